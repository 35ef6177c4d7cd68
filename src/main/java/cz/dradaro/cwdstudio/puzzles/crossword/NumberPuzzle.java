/*
 * Declares what a number puzzle supplies: its table and grid, its letters, its parameters and its
 * maximum width and height.
 */
package cz.dradaro.cwdstudio.puzzles.crossword;

import cz.dradaro.cwdstudio.config.NumberCwdParams;

import java.util.Iterator;

public interface NumberPuzzle {

	public NumberPuzzleTable getNumberTable();
	
	public Iterator<Character> letters();
	
	public NumberPuzzleGrid getNumberPuzzleGrid();

	public NumberCwdParams getNumberCwdParams();

	public double getMaxWidth();
	
	public double getMaxHeight();
}
