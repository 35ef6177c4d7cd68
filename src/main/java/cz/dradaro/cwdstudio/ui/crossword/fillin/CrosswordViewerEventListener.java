/*
 * Callbacks through which the crossword viewer reports clicks, hovers and keystrokes together with
 * the affected cell, which may be null, and the grid coordinates for mouse events.
 */
package cz.dradaro.cwdstudio.ui.crossword.fillin;

import cz.dradaro.cwdstudio.puzzles.crossword.fillin.cells.AbstractCell;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

public interface CrosswordViewerEventListener {

	abstract void cellClicked(MouseEvent mouseEvent, AbstractCell cell, int x, int y);

	abstract void cellHovered(AbstractCell cell, int x, int y);
	
	abstract void cellKeyTyped(KeyEvent keyEvent, AbstractCell cell);

	abstract void cellKeyPressed(KeyEvent keyEvent, AbstractCell cell);
}
