package cz.dradaro.cwdstudio.actions.crossword;

import cz.dradaro.cwdstudio.actions.AbstractAction;
import cz.dradaro.cwdstudio.puzzles.crossword.fillin.Crossword;
import cz.dradaro.cwdstudio.puzzles.crossword.fillin.cells.AbstractCell;

import java.util.Vector;

/**
 * Akce změny celého obsahu kříž*dle (před a po změně musí být voláno upozornění)
 */
public class CrosswordContentChangeAction extends AbstractAction {
    private Crossword puzzle;                    // kříž*dle
    private Vector<Data> oldContentData;        // obsah před akcí
    private Vector<Data> newContentData;    // obsah po akci


    /**
     * Vytvoří akci
     *
     * @param puzzle kříž*dle
     */
    public CrosswordContentChangeAction(Crossword puzzle) {
        this.puzzle = puzzle;
        // Only the before-state is captured. saveNewState must be called after the edits and
        // before doAction, or newContentData is still null.
        this.oldContentData = internalSaveState();
    }


    private Vector<Data> internalSaveState() {
        Vector<Data> res = new Vector<>();
        // Only cells with hasContent() are recorded, so cells without content are never restored
        // by either snapshot.
        for (AbstractCell entry : puzzle)
            if (entry.hasContent())
                res.add(new Data(entry, entry.getContent()));
        return res;
    }


    private void internalAction(Vector<Data> contentData) {
        // hasContent is checked again when restoring. A cell that has lost content since the
        // snapshot is skipped instead of being written to.
        for (Data entry : contentData)
            if (entry.cell.hasContent())
                entry.cell.setContent(entry.content);
    }


    /**
     * Volá se po provedení změn v kříž*dli
     */
    public void saveNewState() {
        newContentData = internalSaveState();
    }

    /**
     * Spustí akci
     */
    public void doAction() {
        internalAction(newContentData);
    }


    /**
     * Vrátí akci zpět
     */
    @Override
    public void undoAction() {
        internalAction(oldContentData);
    }

    /**
     * data asociovaná s buňkou
     */
    private static class Data {
        protected AbstractCell cell;        // buňka
        protected Object content;        // asociovaný obsah buňky

        /**
         * Vytvoří data
         *
         * @param cell    buňka
         * @param content asociovaný obsah buňky
         */
        public Data(AbstractCell cell, Object content) {
            this.cell = cell;
            this.content = content;
        }
    }
}
