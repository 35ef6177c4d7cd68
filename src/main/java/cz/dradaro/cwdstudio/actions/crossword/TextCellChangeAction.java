package cz.dradaro.cwdstudio.actions.crossword;

import cz.dradaro.cwdstudio.actions.AbstractAction;
import cz.dradaro.cwdstudio.puzzles.crossword.fillin.cells.TextCell;

/**
 * Akce změny obsahu TextCell
 */
public class TextCellChangeAction extends AbstractAction {
    private TextCell cell;    // text cella
    private String oldText;    // původní text
    private String newText;    // nastavení text

    /**
     * Vytvoří akci
     *
     * @param cell cell
     * @param text nastavení text
     */
    public TextCellChangeAction(TextCell cell, String text) {
        this.cell = cell;
        this.newText = text;
        // The old text is read before doAction runs, so undo returns the cell to its text from
        // before this action.
        this.oldText = cell.getText();
        doAction(); // ihned spustíme
    }

    /**
     * Spustí akci
     */
    @Override
    public void doAction() {
        cell.setText(newText);
    }

    /**
     * Vrátí akci zpět
     */
    @Override
    public void undoAction() {
        cell.setText(oldText);
    }
}
