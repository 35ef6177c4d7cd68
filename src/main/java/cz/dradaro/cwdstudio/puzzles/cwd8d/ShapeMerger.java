/*
 * A timer task that unions the shapes of all BlankCell cells and of all HlgCell cells of a Cwd8d
 * into two Areas. It then hands both Areas to the Cwd8d, sets areaMerged and fires a repaint.
 */
package cz.dradaro.cwdstudio.puzzles.cwd8d;

import cz.dradaro.cwdstudio.puzzles.cwd8d.cells.AbstractCell;
import cz.dradaro.cwdstudio.puzzles.cwd8d.cells.BlankCell;
import cz.dradaro.cwdstudio.puzzles.cwd8d.cells.HlgCell;

import java.awt.geom.Area;
import java.util.HashSet;
import java.util.TimerTask;

class ShapeMerger extends TimerTask {
	private Cwd8d cwd;

	public ShapeMerger(Cwd8d cwd) {
		super();
		this.cwd = cwd;
	}

	@Override
	public void run() {
		Area blankArea = new Area();
		Area hlgArea = new Area();

		HashSet<AbstractCell> set;
		// The cell set is copied while its lock is held, so the slower Area unions run afterwards
		// without holding cellsSet.
		synchronized(cwd.cellsSet) {
			set = new HashSet<AbstractCell>();
			set.addAll(cwd.cellsSet);
		}

		for(AbstractCell cell: set) {
			if(cell instanceof BlankCell) {
				blankArea.add(new Area(cell.getShape()));
			}
			// This is a separate test rather than an else, so a cell that is an instance of both
			// classes is added to both areas.
			if(cell instanceof HlgCell) {
				hlgArea.add(new Area(cell.getShape()));
			}
		}

		cwd.setBlankArea(blankArea);
		cwd.setHlgArea(hlgArea);
		cwd.areaMerged = true;
		cwd.fireRepaint();
	}

}
