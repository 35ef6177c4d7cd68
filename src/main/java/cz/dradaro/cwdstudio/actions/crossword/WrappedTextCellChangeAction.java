package cz.dradaro.cwdstudio.actions.crossword;

import cz.dradaro.cwdstudio.actions.AbstractAction;
import cz.dradaro.cwdstudio.puzzles.crossword.fillin.cells.AbstractWrappedTextCell;

/**
 * Akce změny obsahu AbstractWrappedTextCell
 */
public class WrappedTextCellChangeAction extends AbstractAction {
    private AbstractWrappedTextCell cell;    // text cella
    private String oldText;    // původní text
    private String newText;    // nastavení text

    /**
     * Vytvoří akci
     *
     * @param cell cell
     * @param text nastavení text
     */
    public WrappedTextCellChangeAction(AbstractWrappedTextCell cell, String text) {
        this.cell = cell;
        this.newText = text;
        // The old text is read before doAction applies newText, so undo restores the text the cell
        // held when the action was created.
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
