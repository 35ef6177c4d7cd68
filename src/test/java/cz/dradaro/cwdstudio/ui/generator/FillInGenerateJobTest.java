package cz.dradaro.cwdstudio.ui.generator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cz.dradaro.cwdstudio.Answers;
import cz.dradaro.cwdstudio.CwdStudio;
import cz.dradaro.cwdstudio.actions.crossword.WrappedTextCellChangeAction;
import cz.dradaro.cwdstudio.FreshStart;
import cz.dradaro.cwdstudio.dictionary.Dictionary;
import cz.dradaro.cwdstudio.dictionary.Word;
import cz.dradaro.cwdstudio.puzzles.crossword.CrosswordGenerator;
import cz.dradaro.cwdstudio.puzzles.crossword.CwdStructure;
import cz.dradaro.cwdstudio.puzzles.crossword.CwdWord;
import cz.dradaro.cwdstudio.puzzles.crossword.Diagonal;
import cz.dradaro.cwdstudio.puzzles.crossword.SqCrosswordGenerator;
import cz.dradaro.cwdstudio.puzzles.crossword.WordAndClue;
import cz.dradaro.cwdstudio.puzzles.crossword.fillin.Crossword;
import cz.dradaro.cwdstudio.puzzles.crossword.fillin.CrosswordFactory;
import cz.dradaro.cwdstudio.puzzles.crossword.fillin.cells.HelpCell;
import cz.dradaro.cwdstudio.ui.crossword.BareCrosswordForm;
import cz.dradaro.cwdstudio.ui.crossword.WordAndClueData;
import cz.dradaro.cwdstudio.ui.crossword.fillin.HelpFiller;
import cz.dradaro.cwdstudio.ui.dictionary.ClueFiller;
import cz.dradaro.lib.Lang;
import cz.dradaro.lib.gui.components.CheckboxList;
import cz.dradaro.lib.types.Interval;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A fill-in crossword generated from a dictionary as CrosswordForm.actionGenerate
 * joins it (the generator shown in its progress dialog), its clues filled from the dictionary and as
 * anagrams, and the help filler; the square generator as actionGenerateSq starts it. CrosswordForm
 * itself asks the licence in its constructor, so the test starts with the classes it hands on to.
 */
public class FillInGenerateJobTest
{
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	@Test(timeout = 20000) public void crosswordGeneratedCluesAndHelpFilled() throws Throwable
	{
		FreshStart.run(tmp.getRoot(), Job.class);
	}

	public static class Job
	{
		public void run(File dir) throws Exception
		{
			FreshStart.behindLicence();
			File file = new File(dir, "small.xml");
			Files.write(file.toPath(), ("<dictionary langLocaleId=\"cs\">"
					+ "<word data=\"AB\"><clue data=\"clue AB\" difficulty=\"2\"/></word>"
					+ "<word data=\"CD\"><clue data=\"clue CD\" difficulty=\"3\"/></word>"
					+ "<word data=\"AC\"><clue data=\"clue AC\" difficulty=\"1\"/></word>"
					+ "<word data=\"BD\"><clue data=\"clue BD\" difficulty=\"4\"/></word>"
					+ "</dictionary>").getBytes(StandardCharsets.UTF_8));
			Dictionary dic = CwdStudio.getDictionaryLoader().loadDictionary(file.getPath()).get();

			// the new 3×3 crossword: clue cells in the top row and left column, 2×2 letters
			Crossword cwd = CrosswordFactory.create(3, 3);
			// the generator's parameters as the user confirms them (no number crossword support)
			CwdGenParamsForm params = new CwdGenParamsForm(null, false);
			Answers paramsDialog = new Answers(press("OK"));
			assertEquals(0, params.getModalResult());
			paramsDialog.done();
			CrosswordGenerator generator = new CrosswordGenerator(cwd, dic, 2);
			generator.setLimitedLimit(params.getParams().limitedLimit);
			generator.setRequestedDifficulty(params.getParams().minRequestedDifficulty, params.getParams().maxRequestedDifficulty);
			generator.setUseQualityController(params.getParams().qualityControllerEnabled);
			generator.setRandomWordSelect(params.getParams().enhancedRandom);
			generator.setAllowedDifficulty(params.getParams().minAllowedDifficulty, params.getParams().maxAllowedDifficulty);
			generator.setPriorityInterval(!params.getParams().prioritySelector ? null
					: new Interval<Integer>(params.getParams().minPriorityDifficulty, params.getParams().maxPriorityDifficulty));
			CwdGenForm form = new CwdGenForm(generator);
			// the run ends with the licence's usage count; without a licence the form is closed by hand
			closeWhenShownAnd(form, () -> cwd.isGenerated() || generator.isDone());
			form.start(null);

			CwdStructure struct = cwd.createStructureData();
			Set<String> words = new HashSet<String>();
			for (CwdWord word : struct.getWords())
				assertTrue(word + " is a dictionary word", dic.getWord(word.toString()) != null && words.add(word.toString()));
			assertEquals(4, words.size());

			// anagram clues from the form's own anagram maker: a two-letter word always comes back reversed
			BareCrosswordForm cwdForm = new BareCrosswordForm(cwd, dic);
			for (CwdWord word : struct.getWords())
			{
				String anagram = cwdForm.anagram(word.toString());
				assertEquals(new StringBuilder(word.toString()).reverse().toString(), anagram);
				cwd.getClueCellForWord(word).setText(word.getDirection(), anagram);
			}

			// fill clues (they replace the anagrams): the word list as actionFillClues makes it, "always random" chosen in the clue dialog
			List<String> list = new ArrayList<String>();
			for (CwdWord word : struct.getWords()) list.add(word.toString());
			final List<String> filled = new ArrayList<String>();
			ClueFiller filler = new ClueFiller(null, list, cwd.getLangLocale(), dic);
			filler.addClueFillerListener((w, clues) -> filled.addAll(clues));
			Answers dialogs = new Answers(press("alwaysRandom"));
			filler.start();
			dialogs.done();
			for (int i = 0; i < list.size(); i++)
			{
				assertEquals("clue " + list.get(i), filled.get(i));
				cwd.getClueCellForWord(struct.getWords().get(i)).setText(struct.getWords().get(i).getDirection(), filled.get(i));
			}
			assertTrue(filler.getCluesNotFound().isEmpty());

			// help filler: the used words with their clues, two of them ticked
			List<WordAndClue> used = cwd.getUsedWords(dic);
			assertEquals(4, used.size());
			Vector<WordAndClueData> data = new Vector<WordAndClueData>();
			for (WordAndClue w : used)
			{
				assertEquals("clue " + w.getWord().getData(), w.getClue());
				data.add(new WordAndClueData(cwd.getLangLocale().applyVisualReplacement(w.getWord().toString()), w.getClue()));
			}
			HelpFiller help = new HelpFiller(null, data);
			@SuppressWarnings("unchecked")
			CheckboxList<WordAndClueData> box = Answers.find(help.getContentPane(), CheckboxList.class);
			for (WordAndClueData d : box.getItems().keySet())
				if (d.getWord().equals("CD") || d.getWord().equals("AB")) box.getItems().put(d, Boolean.TRUE);
			assertEquals(Lang.get("export.html.cwd.hint").toUpperCase() + ": AB, CD", help.getHelpText());
			// into the selected help cell as the form's undo step
			HelpCell cell = new HelpCell();
			cwd.setCell(0, 0, cell);
			new WrappedTextCellChangeAction(cell, help.getHelpText());
			assertEquals(help.getHelpText(), cell.getText());

			// the square crossword generator checks the licence before it fills the grid
			Crossword square = CrosswordFactory.create(2, 2);
			SqCrosswordGenerator sq = new SqCrosswordGenerator(square, dic, 1);
			CwdSqGenForm sqForm = new CwdSqGenForm(sq);
			// a run that fails at once may try to close the form before it shows
			closeWhenShownAnd(sqForm, sq::isDone);
			sqForm.start(null);
			assertFalse(sq.isSuccessful());
			assertEquals("License error", sq.getFailReason().getMessage());
			// past that check it searches each line of the square; a line starting with A takes AB or AC
			ExecutorService executor = Executors.newSingleThreadExecutor();
			Diagonal line = new Diagonal(0, 2);
			line.updateCandidates(executor, "A___".toCharArray(), dic);
			Set<String> candidates = new HashSet<String>();
			for (Word w : line.getCandidates()) candidates.add(w.getData());
			executor.shutdown();
			assertEquals(new HashSet<String>(Arrays.asList("AB", "AC")), candidates);
		}
	}

	/**
	 * Closes a generator's modal form the way its "GeneratorStopped" handling does, when that never
	 * comes (a run cut short by the missing licence) or came before the form showed: once the form
	 * shows and the condition holds, and the form is still open a second later.
	 */
	public static void closeWhenShownAnd(final AbstractGenForm form, final BooleanSupplier condition)
	{
		Thread t = new Thread(() -> {
			long end = System.currentTimeMillis() + 20000;
			try
			{
				while ((!form.isShowing() || !condition.getAsBoolean()) && System.currentTimeMillis() < end) Thread.sleep(10);
				Thread.sleep(1000);
			}
			catch (InterruptedException e)
			{
				return;
			}
			if (!form.isShowing()) return;
			form.tooLongNotify.cancel();
			form.updateTimer.cancel();
			SwingUtilities.invokeLater(form::dispose);
		});
		t.setDaemon(true);
		t.start();
	}

	public static Answers.Answer press(final String command)
	{
		return (JDialog d) -> {
			for (AbstractButton b : Answers.findAll(d.getContentPane(), AbstractButton.class))
				if (command.equals(b.getActionCommand())) { b.doClick(); return; }
			throw new AssertionError("no button " + command);
		};
	}
}
