package cz.dradaro.cwdstudio.puzzles.cwd8d;

import java.util.ArrayList;

/**
 * The cells of a structure that have the same score. A cell is held at most once, so adding a
 * cell that is already in the group changes nothing.
 */
@SuppressWarnings("serial")
public class CellScoreGroup extends ArrayList<Cwd8dCell> {

	/**
	 * The score every cell of the group has.
	 */
	private final int score;

	public CellScoreGroup(int score) {
		this.score = score;
	}

	@Override
	public boolean add(Cwd8dCell cell) {
		if (contains(cell)) {
			return false;
		}
		return super.add(cell);
	}
}
