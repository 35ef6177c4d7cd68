package cz.dradaro.cwdstudio.actions.ccwd;

import cz.dradaro.cwdstudio.actions.AbstractAction;
import cz.dradaro.cwdstudio.puzzles.crossword.classic.CCwd;
import cz.dradaro.cwdstudio.puzzles.crossword.classic.Clues;
import cz.dradaro.cwdstudio.puzzles.crossword.classic.cells.AbstractCell;

import java.util.Vector;

/**
 * Akce změny celého obsahu kříž*dle (před a po změně musí být voláno upozornění)
 */
public class CrosswordContentChangeAction extends AbstractAction {
    private CCwd puzzle;                        // kříž*dle
    private Vector<Data> oldContentData;        // obsah před akcí
    private Vector<Data> newContentData;    // obsah po akci
    private boolean saveClues;
    private Clues oldClues = null;
    private Clues newClues = null;


    /**
     * Vytvoří akci
     *
     * @param puzzle kříž*dle
     */
    public CrosswordContentChangeAction(CCwd puzzle, boolean saveClues) {
        this.puzzle = puzzle;
        this.saveClues = saveClues;
        // Only the before-state is captured here. The caller must edit the puzzle and then call
        // saveNewState before doAction, or newContentData is still null when doAction iterates it.
        this.oldContentData = internalSaveState();
        // With saveClues false, oldClues and newClues stay null and neither doAction nor
        // undoAction touches the clues.
        if (saveClues)
            oldClues = puzzle.getClues().clone();
    }


    /**
     * Each entry pairs a cell object with its letter. Restoring writes into those same objects, so
     * a cell replaced in the grid meanwhile is not updated.
     */
    private Vector<Data> internalSaveState() {
        Vector<Data> res = new Vector<>();
        for (AbstractCell entry : puzzle)
            res.add(new Data(entry, entry.getLetter()));
        return res;
    }


    private void internalAction(Vector<Data> contentData) {
        for (Data entry : contentData)
            entry.cell.setLetter(entry.letter);
    }


    /**
     * Volá se po provedení změn v kříž*dli
     */
    public void saveNewState() {
        newContentData = internalSaveState();
        if (saveClues) newClues = puzzle.getClues().clone();
    }

    /**
     * Spustí akci
     */
    public void doAction() {
        internalAction(newContentData);
        if (saveClues) puzzle.setClues(newClues);
    }


    /**
     * Vrátí akci zpět
     */
    @Override
    public void undoAction() {
        internalAction(oldContentData);
        if (saveClues) puzzle.setClues(oldClues);
    }

    /**
     * data asociovaná s buňkou
     */
    private static class Data {
        protected AbstractCell cell;        // buňka
        protected Character letter;         // asociovaný obsah buňky

        /**
         * Vytvoří data
         *
         * @param cell buňka
         * @param letter asociovaný obsah buňky
         */
        public Data(AbstractCell cell, Character letter) {
            this.cell = cell;
            this.letter = letter;
        }
    }

}
