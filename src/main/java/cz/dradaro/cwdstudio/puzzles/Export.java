package cz.dradaro.cwdstudio.puzzles;

import java.io.IOException;
import java.util.HashMap;

/**
 * Base of the puzzle exports: holds the puzzle and a set of named parameters that the export
 * forms fill in before export writes the file.
 */
public abstract class Export {
	protected Puzzle puzzle;
	protected HashMap<String, Object> params = new HashMap<String, Object>();

	public void setPuzzle(Puzzle puzzle) {
		this.puzzle = puzzle;
	}

	public Object getParam(String name) {
		return params.get(name);
	}

	/**
	 * Values keep their type (String or Boolean), as export casts them back.
	 */
	public void setParam(String name, Object value) {
		params.put(name, value);
	}

	public abstract void export(String filename) throws IOException;
}
