/*
 * Subclasses implement load to fill puzzle and puzzleForm, and the getters return those fields, so
 * call them after load succeeds.
 */
package cz.dradaro.cwdstudio.puzzles;

import cz.dradaro.cwdstudio.ui.PuzzleForm;

import java.io.IOException;

public abstract class Importer {
	protected Puzzle puzzle;
	protected PuzzleForm puzzleForm;

	public abstract void load() throws IOException;

	public Puzzle getPuzzle() {
		return puzzle;
	}

	public PuzzleForm getPuzzleForm() {
		return puzzleForm;
	}
}
