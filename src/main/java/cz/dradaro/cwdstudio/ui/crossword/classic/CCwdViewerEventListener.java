/*
 * Callbacks a CCwdViewer sends for cell and edge hover and clicks and for keys on the selected
 * cell; the cell may be null, and direction is 0 for horizontal stop areas, 1 for vertical.
 */
package cz.dradaro.cwdstudio.ui.crossword.classic;

import cz.dradaro.cwdstudio.puzzles.crossword.classic.cells.AbstractCell;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

public interface CCwdViewerEventListener {
	public void cellClicked(MouseEvent mouseEvent, AbstractCell cell, int x, int y);
	public void cellHovered(AbstractCell cell, int x, int y);
	public void edgeClicked(MouseEvent mouseEvent, AbstractCell cell, int direction);
	public void edgeHovered(AbstractCell cell, int direction);
	public void cellKeyTyped(KeyEvent keyEvent, AbstractCell cell);
	public void cellKeyPressed(KeyEvent keyEvent, AbstractCell cell);
}
