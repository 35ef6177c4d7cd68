package cz.dradaro.cwdstudio.actions.crossword;

import cz.dradaro.cwdstudio.actions.AbstractAction;
import cz.dradaro.cwdstudio.puzzles.crossword.fillin.cells.ClueCell;

/**
 * Akce změny obsahu ClueCell
 */
public class ClueCellChangeAction extends AbstractAction {
    private ClueCell cell;    // text cella
    private String oldText;    // původní text
    private String newText;    // nastavení text
    private int direction;    // směr vepisu

    /**
     * Vytvoří akci
     *
     * @param cell cell
     * @param text nastavení text
     * @param direction    směr vepisu
     */
    public ClueCellChangeAction(ClueCell cell, String text, int direction) {
        this.cell = cell;
        this.newText = text;
        // Only the text for this direction is saved and restored; text in other directions is left
        // alone. The constructor applies newText immediately.
        this.oldText = cell.getText(direction);
        this.direction = direction;
        doAction(); // ihned spustíme
    }

    /**
     * Spustí akci
     */
    @Override
    public void doAction() {
        cell.setText(direction, newText);
    }

    /**
     * Vrátí akci zpět
     */
    @Override
    public void undoAction() {
        cell.setText(direction, oldText);
    }
}
