package cz.dradaro.cwdstudio.actions.ccwd;

import cz.dradaro.cwdstudio.actions.AbstractAction;
import cz.dradaro.cwdstudio.puzzles.crossword.classic.CCwd;
import cz.dradaro.cwdstudio.puzzles.crossword.classic.cells.AbstractCell;
import cz.dradaro.cwdstudio.ui.crossword.classic.CCwdViewer;

/**
 * Akce nastavení buňky v kříž*dile
 */
public class CellSetAction extends AbstractAction {
    private CCwdViewer viewer;        // zobrazení kříž*dle
    private CCwd cCwd;        // křížovka
    private AbstractCell oldSelection;    // vybraná buňka před akcí
    private AbstractCell newCell;            // nastavovaná buňka
    private AbstractCell oldCell;            // původní buňka
    private int x;                    // pozice buňky
    private int y;

    /**
     * Vytvoří akci
     *
     * @param cwd       kříž*dle
     * @param viewer    zobrazení kříž*dle
     * @param newCell   nastavovaná buňka
     * @param x         pozice buňky
     * @param y
     */
    public CellSetAction(CCwd cwd, CCwdViewer viewer, AbstractCell newCell, int x, int y) {
        this.x = x;
        this.y = y;

        // The replaced cell is read before doAction runs, so undo puts this same object back at
        // (x, y), not a copy.
        this.oldCell = (AbstractCell) cwd.getCell(x, y);

        this.newCell = newCell;

        this.cCwd = cwd;
        this.viewer = viewer;

        doAction(); // ihned spustíme
    }

    /**
     * Spustí akci
     */
    @Override
    public void doAction() {
        // Selection is captured on every run, so after undo and redo, undo restores the selection
        // from just before the redo.
        oldSelection = viewer.getSelectedCell();
        cCwd.setCell(x, y, newCell);
        viewer.setSelectedCell(newCell);
        viewer.setHoveredCell(newCell);
    }

    /**
     * Vrátí akci zpět
     */
    @Override
    public void undoAction() {
        // Undo resets only the cell and the selection; the hovered cell set by doAction is left as
        // it is.
        cCwd.setCell(x, y, oldCell);
        viewer.setSelectedCell(oldSelection);
    }
}
