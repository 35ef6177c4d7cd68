/*
 * Builds fill-in crossword grids. create fills row 0 and column 0 with clue cells, puts a symbol
 * cell in the corner and blank cells elsewhere, then binds every cell to the new crossword. resize
 * starts from such a grid and moves the old cells onto it.
 */
package cz.dradaro.cwdstudio.puzzles.crossword.fillin;

import cz.dradaro.cwdstudio.puzzles.crossword.fillin.cells.AbstractCell;
import cz.dradaro.cwdstudio.puzzles.crossword.fillin.cells.BlankCell;
import cz.dradaro.cwdstudio.puzzles.crossword.fillin.cells.ClueCell;
import cz.dradaro.cwdstudio.puzzles.crossword.fillin.cells.SymbolCell;

import java.io.IOException;

public class CrosswordFactory {

	public static Crossword create(int width, int height) {
		Crossword cwd = new Crossword(width, height);

		// control bunky
		for (int i = 1; i < width; i++)
			cwd.setCell(i, 0, new ClueCell());
		for (int i = 1; i < height; i++)
			cwd.setCell(0, i, new ClueCell());
		cwd.setCell(0, 0, new SymbolCell());
		// ostatní bunky
		for (int y = 1; y < height; y++) {
			for (int x = 1; x < width; x++) {
				cwd.setCell(x, y, new BlankCell());
			}
		}
		// naplnìní køí¾ovkou
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				((AbstractCell)cwd.getCell(x, y)).setCrossword(cwd);
			}
		}
		return cwd;
	}

	public static Crossword resize(Crossword old, int width, int height) {
		// Cells in the overlap are the old objects themselves, rebound to the new crossword, and a
		// null old cell replaces the created one. Resizing 5x4 to 3x6 keeps a 3x4 block, and rows
		// 4 and 5 stay as created.
		Crossword cwd = create(width, height);
		int cWidth = Math.min(width, old.getWidth());
		int cHeight = Math.min(height, old.getHeight());
		AbstractCell cell;
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				if ((y < cHeight) && (x < cWidth)) {
					cell = (AbstractCell) old.getCell(x, y);
				} else {
					// Cells outside the old area keep the cells made by create,
					// so row 0 and column 0 stay clue cells.
					continue;
				}
				cwd.setCell(x, y, cell);
				if (cell != null)
					cell.setCrossword(cwd);
			}
		}
		cwd.setVisualParams(old.getVisualParams());
		// A failed locale change is only printed, and the resize still returns the new grid.
		try {
			cwd.setLangLocale(old.getLangLocale());
		} catch (IOException e) {
			e.printStackTrace();
		}
		return cwd;
	}
}
