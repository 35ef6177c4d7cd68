package cz.dradaro.cwdstudio.actions.ccwd;

import cz.dradaro.cwdstudio.actions.AbstractAction;
import cz.dradaro.cwdstudio.puzzles.crossword.classic.cells.AbstractCell;

/**
 * Akce otočení řezu
 */
public class EdgeChangeAction extends AbstractAction {
    private AbstractCell cell;            // buňka
    private int direction;

    /**
     * Vytvoří akci
     *
     * @param cell       buňka řezu
     * @param direction směr rezu
     */
    public EdgeChangeAction(AbstractCell cell, int direction) {
        this.cell = cell;
        this.direction = direction;
        doAction(); // ihned spustíme
    }

    /**
     * Spustí akci
     */
    public void doAction() {
        cell.changeStop(direction);
    }

    /**
     * Vrátí akci zpět
     */
    @Override
    public void undoAction() {
        // Undo makes the same changeStop call as doAction. This only restores the previous state
        // if changeStop toggles the stop, so that two calls cancel out.
        cell.changeStop(direction);
    }
}
