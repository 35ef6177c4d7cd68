/*
 * Callback contract for Cwd8dViewer: clicks and hovers pass the cell, or null, plus grid
 * coordinates, and key events pass the viewer's selected cell, which may be null.
 */
package cz.dradaro.cwdstudio.ui.cwd8d;

import cz.dradaro.cwdstudio.puzzles.cwd8d.cells.AbstractCell;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

public interface Cwd8dViewerEventListener {
  public void cellClicked(MouseEvent mouseEvent, AbstractCell cell, int cursorX, int cursorY);
  public void cellHovered(AbstractCell cell, int cursorX, int cursorY);
  public void cellKeyTyped(KeyEvent keyEvent, AbstractCell selectedCell);
  public void cellKeyPressed(KeyEvent keyEvent, AbstractCell selectedCell);
}
