/*
 * Undoable change of a cell's letter, applied in the constructor; doAction records the current
 * letter before setting the new one, so undo restores the latest prior value.
 */
package cz.dradaro.cwdstudio.actions;

import cz.dradaro.cwdstudio.puzzles.cells.LetterCell;

public class LetterCellChangeAction extends AbstractAction {

	private LetterCell cell;
	private Character oldLetter, newLetter;

	public LetterCellChangeAction(LetterCell cell, Character newLetter) {
		super();
		this.cell = cell;
		this.newLetter = newLetter;

		doAction();
	}

	@Override
	public void doAction() {
		oldLetter = cell.getLetter();
		cell.setLetter(newLetter);
	}

	@Override
	public void undoAction() {
		cell.setLetter(oldLetter);
	}
}
