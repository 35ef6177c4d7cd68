/*
 * Builds a generated preview crossword, answers the number-puzzle dialog by typing its first
 * offered word in lower case, and lets createNumberPuzzle fill the crossword's number table. It
 * checks that the help word's letters get 1, 2, 3… in order, and that every letter of the
 * crossword gets its own number from one unbroken run starting at 1. An undo action built from the
 * table taken before creation must empty the same table object, and redo must refill it.
 */
package cz.dradaro.cwdstudio.ui.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.text.JTextComponent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import cz.dradaro.cwdstudio.CwdStudio;
import cz.dradaro.cwdstudio.ProgramRun;
import cz.dradaro.cwdstudio.actions.NumberPuzzleAction;
import cz.dradaro.cwdstudio.puzzles.crossword.NumberPuzzleTable;
import cz.dradaro.cwdstudio.puzzles.crossword.classic.CCwd;

/**
 * Job "number puzzle": what the crossword form's "numbercwd.create" runs once the crossword is
 * generated (the menu item itself hangs on the licence): the dialog, its help word, the table it
 * makes and the undo step.
 */
public class NumberPuzzleDialogJobTest
{
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	@Test(timeout = 60000) public void helpWordNumbersTheLettersAndUndoRedoKeepsTheTable() throws Throwable
	{
		ProgramRun.run(tmp.getRoot(), NumberPuzzleDialogJobTest.class.getName(), "numberPuzzle");
	}

	public static void numberPuzzle(String... args) throws Exception
	{
		CwdStudio.install();
		assertTrue(CwdStudio.init(new String[] {"/nolnf"}));
		CCwd puzzle = CCwd.createPreviewPuzzle();
		assertTrue(puzzle.isGenerated());

		// the user types the first offered word of the crossword as help word (in lower case) and confirms
		final String[] word = new String[1];
		// Registered before the dialog is created so the handler is in place when the dialog
		// appears. The one-element array lets the lambda hand the chosen word back.
		ProgramRun.whenShown(w -> w instanceof NumberPuzzleDialog, w -> {
			JComboBox<?> words = ProgramRun.find(w, JComboBox.class, c -> c.isEditable());
			word[0] = (String) words.getItemAt(0);
			((JTextComponent) words.getEditor().getEditorComponent()).setText(word[0].toLowerCase());
			ProgramRun.find(w, JButton.class, b -> "OK".equals(b.getActionCommand())).doClick();
		});
		NumberPuzzleDialog dlg = new NumberPuzzleDialog(null, puzzle);
		// A result of 0 is what the test expects after OK was clicked.
		assertEquals(0, dlg.getModalResult());
		// Built from the puzzle's table before createNumberPuzzle replaces its contents, so the
		// action has the old state to undo to.
		NumberPuzzleTable oldTable = new NumberPuzzleTable(puzzle.getNumberTable());
		dlg.createNumberPuzzle();
		NumberPuzzleAction action = new NumberPuzzleAction(puzzle, oldTable);

		NumberPuzzleTable table = puzzle.getNumberTable();
		assertNotNull(word[0]);
		assertEquals(word[0], table.getWord());
		// For a help word "ABC" this checks A→1, B→2, C→3.
		for (int i = 0; i < word[0].length(); i++)
			assertEquals(Integer.valueOf(i + 1), table.get(word[0].charAt(i)));
		// If the set is as large as the letter count, no two letters share a number. The loop
		// below then shows those numbers are exactly 1…n, with no gap.
		Set<Integer> numbers = new HashSet<Integer>();
		for (Iterator<Character> letters = puzzle.letters(); letters.hasNext();)
			numbers.add(table.get(letters.next()));
		assertEquals(table.getLettersCount(), numbers.size());
		for (int n = 1; n <= numbers.size(); n++)
			assertTrue("number " + n + " given", numbers.contains(n));

		// Checked on the table object fetched earlier, so undo has to change the table in place
		// instead of swapping in a new one.
		action.undoAction();
		assertTrue(table.isEmpty());
		action.doAction();
		assertEquals(Integer.valueOf(1), table.get(word[0].charAt(0)));
		assertEquals(word[0], table.getWord());
	}
}
