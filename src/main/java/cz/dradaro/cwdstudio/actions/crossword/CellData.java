package cz.dradaro.cwdstudio.actions.crossword;

import cz.dradaro.cwdstudio.puzzles.crossword.fillin.cells.AbstractCell;

/**
 * struktura buňky pro uložení
 */
class CellData {
    public int x;                    // pozice buňky - x
    public int y;                    // pozice buňky - y
    public AbstractCell cell;        // buňka


    public CellData(AbstractCell cell, int x, int y) {
        this.cell = cell;
        // A null cell has no position of its own, so the given x/y are kept. A non-null cell's own
        // getX/getY override the arguments.
        if (cell == null) {
            this.x = x;
            this.y = y;
        } else {
            this.x = cell.getX();
            this.y = cell.getY();
        }
    }
}
