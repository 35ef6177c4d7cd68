package cz.dradaro.cwdstudio.actions.crossword;

import cz.dradaro.cwdstudio.actions.AbstractAction;
import cz.dradaro.cwdstudio.puzzles.crossword.fillin.Crossword;
import cz.dradaro.cwdstudio.puzzles.crossword.fillin.cells.AbstractCell;
import cz.dradaro.cwdstudio.ui.crossword.fillin.CrosswordViewer;

/**
 * Akce nastavení buňky v kříž*dle
 */
public class CellSetAction extends AbstractAction {
    private CrosswordViewer viewer;        // zobrazení kříž*dle
    private Crossword crossword;        // křížovka
    private AbstractCell oldSelection;    // vybraná buňka před akcí
    private AbstractCell newCell;            // nastavovaná buňka
    private CellData[] oldCell;            // původní buňky
    private int x;                    // pozice buňky
    private int y;

    /**
     * Vytvoří akci
     *
     * @param crossword   kříž*dle
     * @param viewer      zobrazení kříž*dle
     * @param newCell     nastavovaná buňka
     * @param x           pozice buňky
     * @param y
     */
    public CellSetAction(Crossword crossword, CrosswordViewer viewer, AbstractCell newCell, int x, int y) {
        this.viewer = viewer;
        this.crossword = crossword;
        this.x = x;
        this.y = y;

        // Deleting (null) saves only the cell at (x, y). Placing a cell saves every position its
        // rowSpan × colSpan covers; a 2×3 cell saves 6 entries.
        if (newCell == null) {
            oldCell = new CellData[1];
            oldCell[0] = new CellData((AbstractCell) crossword.getCell(x, y), x, y);
        } else {
            oldCell = new CellData[newCell.getRowSpan() * newCell.getColSpan()];
            int idx = 0;
            // Rows (h) run in the outer loop and columns (w) in the inner one. undoAction walks
            // the same order, so idx matches each entry.
            for (int h = 0; h < newCell.getRowSpan(); h++)
                for (int w = 0; w < newCell.getColSpan(); w++)
                    oldCell[idx++] = new CellData((AbstractCell) crossword.getCell(x + w, y + h), x + w, y + h);
        }

        this.newCell = newCell;

        doAction(); // ihned spustíme
    }

    /**
     * Spustí akci
     */
    @Override
    public void doAction() {
        // Selection is captured on every run, so after a redo, undo restores the selection from
        // just before it.
        oldSelection = viewer.getSelectedCell();
        crossword.setCell(x, y, newCell);
    }

    /**
     * Vrátí akci zpět
     */
    @Override
    public void undoAction() {
        int idx = 0;
        // Positions come from the saved CellData, not from x + w, y + h. For a non-null old cell,
        // CellData took them from the cell itself.
        if (newCell != null) {
            for (int h = 0; h < newCell.getRowSpan(); h++)
                for (int w = 0; w < newCell.getColSpan(); w++) {
                    crossword.setCell(oldCell[idx].x, oldCell[idx].y, oldCell[idx].cell);
                    idx++;
                }
        } else {
            // smazaná buňka - obnovíme původní
            crossword.setCell(oldCell[0].x, oldCell[0].y, oldCell[0].cell);
        }
        viewer.setSelectedCell(oldSelection);
    }
}
