/*
 * Replaces the cell at one grid position with a given cell and can put the previous cell back,
 * moving the viewer's selection along. The cell at (x, y) is captured in the constructor before
 * the change is applied, so undo restores exactly what was there.
 */
package cz.dradaro.cwdstudio.actions.cwd8d;

import cz.dradaro.cwdstudio.actions.AbstractAction;
import cz.dradaro.cwdstudio.puzzles.cwd8d.Cwd8d;
import cz.dradaro.cwdstudio.puzzles.cwd8d.cells.AbstractCell;
import cz.dradaro.cwdstudio.ui.cwd8d.Cwd8dViewer;

public class CellSetAction extends AbstractAction {

	private Cwd8dViewer viewer;
	private Cwd8d cwd;
	private AbstractCell oldSelection;
	private AbstractCell newCell;
	private AbstractCell oldCell;
	private int x;
	private int y;
	
	public CellSetAction(Cwd8d cwd, Cwd8dViewer viewer, AbstractCell newCell, int x, int y) {
		super();
		this.x = x;
		this.y = y;
		this.oldCell = (AbstractCell) cwd.getCell(x, y);
		this.newCell = newCell;
		this.cwd = cwd;
		this.viewer = viewer;
		// The change takes effect as soon as the action is built.
		doAction();
	}

	@Override
	public void doAction() {
		// The selection is read on each apply, so a redo after an undo records what the viewer
		// shows at that moment.
		oldSelection = viewer.getSelectedCell();
		cwd.setCell(x, y, newCell);
		viewer.setSelectedCell(newCell);
		viewer.setHoveredCell(newCell);
	}

	@Override
	public void undoAction() {
		cwd.setCell(x, y, oldCell);
		viewer.setSelectedCell(oldSelection);
	}

}
