/*
 * Undoable replacement of a number puzzle's table: the caller passes a table taken before the
 * change, and the constructor copies the table as it is now, so building it performs nothing. Both
 * methods clear the live table and refill it from a stored one.
 */
package cz.dradaro.cwdstudio.actions;

import cz.dradaro.cwdstudio.puzzles.crossword.NumberPuzzle;
import cz.dradaro.cwdstudio.puzzles.crossword.NumberPuzzleTable;

public class NumberPuzzleAction extends AbstractAction {

	private NumberPuzzle numberPuzzle;
	private NumberPuzzleTable oldTable, newTable;

	public NumberPuzzleAction(NumberPuzzle numberPuzzle, NumberPuzzleTable oldTable) {
		super();
		this.numberPuzzle = numberPuzzle;
		this.oldTable = oldTable;
		this.newTable = new NumberPuzzleTable(numberPuzzle.getNumberTable());
	}

	@Override
	public void undoAction() {
		numberPuzzle.getNumberTable().clear();
		numberPuzzle.getNumberTable().addAll(oldTable);
	}

	@Override
	public void doAction() {
		numberPuzzle.getNumberTable().clear();
		numberPuzzle.getNumberTable().addAll(newTable);
	}
}
