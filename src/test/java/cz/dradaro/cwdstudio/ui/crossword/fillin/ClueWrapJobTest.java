package cz.dradaro.cwdstudio.ui.crossword.fillin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cz.dradaro.cwdstudio.Answers;
import cz.dradaro.cwdstudio.CwdStudio;
import cz.dradaro.cwdstudio.FreshStart;
import cz.dradaro.cwdstudio.actions.crossword.CellSetAction;
import cz.dradaro.cwdstudio.puzzles.crossword.fillin.Crossword;
import cz.dradaro.cwdstudio.puzzles.crossword.fillin.CrosswordFactory;
import cz.dradaro.cwdstudio.puzzles.crossword.fillin.cells.ClueCell;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;

import javax.swing.JTextArea;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A clue typed into a clue cell with the cell editor is wrapped at word
 * boundaries and, where a word is wider than the cell, hyphenated with the patterns of the
 * puzzle's language (the installed cs.hyph) when the crossword is drawn.
 */
public class ClueWrapJobTest
{
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	@Test(timeout = 60000) public void clueIsWrappedAndHyphenated() throws Throwable
	{
		FreshStart.run(tmp.getRoot(), Job.class);
	}

	public static class Job
	{
		public void run(File dir) throws Exception
		{
			FreshStart.behindLicence();
			// what CrosswordPuzzleType.createPuzzle does with the grid the licence hands it
			Crossword cwd = CrosswordFactory.create(4, 4);
			cwd.setLangLocale(CwdStudio.getLangLocales().getDefaultProfile());
			CrosswordViewer viewer = new CrosswordViewer(cwd);
			viewer.setSize(400, 400);

			// CrosswordForm.actionEditCell: the editor works on a clone, OK puts it in the grid
			final String text = "NEJPODIVUHODNĚJŠÍ VÝTVOR PŘÍRODY";
			Answers dialogs = new Answers(d -> {
				Answers.find(d, JTextArea.class).setText(text);
				Answers.click(cz.dradaro.lib.Lang.get("OK")).to(d);
			});
			CellEditor editor = new CellEditor(null, ((ClueCell) cwd.getCell(1, 0)).clone(), 0);
			assertEquals(0, editor.getModalResult());
			dialogs.done();
			new CellSetAction(cwd, viewer, editor.getCell(), 1, 0);

			viewer.paint(new BufferedImage(400, 400, BufferedImage.TYPE_INT_RGB).createGraphics());
			ClueCell cell = (ClueCell) cwd.getCell(1, 0);
			List<String> lines = cell.getTextWrapper(0).getLines();
			assertTrue(lines.size() > 2);
			assertTrue(lines.get(0).endsWith("-"));
			assertEquals(text, String.join(" ", lines).replace("- ", ""));
			assertFalse(cell.hasTextOverflow());
		}
	}
}
