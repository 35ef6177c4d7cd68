package cz.dradaro.cwdstudio.actions.ccwd;

import cz.dradaro.cwdstudio.actions.AbstractAction;
import cz.dradaro.cwdstudio.puzzles.crossword.CrosswordContants;
import cz.dradaro.cwdstudio.puzzles.crossword.classic.CCwd;
import cz.dradaro.cwdstudio.puzzles.crossword.classic.cells.AbstractCell;

import java.util.Vector;

/**
 * Akce změny řezů celé kříž*dle (před a po změně musí být voláno upozornění)
 */
public class EdgesChangeAction extends AbstractAction {
    private CCwd puzzle;                        // kříž*dle
    private Vector<Data> oldContentData;        // řezy před akcí
    private Vector<Data> newContentData;    // řezy po akci

    /**
     * Vytvoří akci
     *
     * @param puzzle kříž*dle
     */
    public EdgesChangeAction(CCwd puzzle) {
        this.puzzle = puzzle;
        // Only the before-state is taken here. saveNewState must run after the edits and before
        // doAction, or newContentData is still null.
        this.oldContentData = internalSaveState();
    }


    private Vector<Data> internalSaveState() {
        Vector<Data> res = new Vector<>();
        for (AbstractCell entry : puzzle)
            res.add(new Data(entry, entry.getStop(CrosswordContants.DIR_HOR), entry.getStop(CrosswordContants.DIR_VER)));
        return res;
    }


    /**
     * Both stops of every recorded cell are overwritten, so do and undo replace the whole set, not
     * just the stops that changed.
     */
    private void internalAction(Vector<Data> contentData) {
        for (Data entry : contentData) {
            entry.cell.setStop(CrosswordContants.DIR_HOR, entry.horizontal);
            entry.cell.setStop(CrosswordContants.DIR_VER, entry.vertical);
        }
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
        protected AbstractCell cell;    // buňka
        protected boolean horizontal;   // horizontal tag
        protected boolean vertical;     // vertical tag

        /**
         * Vytvoří data
         *
         * @param cell buňka
         * @param horizontal horizontal tag
         * @param vertical vertical tag
         */
        public Data(AbstractCell cell, boolean horizontal, boolean vertical) {
            this.cell = cell;
            this.horizontal = horizontal;
            this.vertical = vertical;
        }
    }

}
