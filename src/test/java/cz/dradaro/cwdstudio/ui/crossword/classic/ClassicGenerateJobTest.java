package cz.dradaro.cwdstudio.ui.crossword.classic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cz.dradaro.cwdstudio.Answers;
import cz.dradaro.cwdstudio.CwdStudio;
import cz.dradaro.cwdstudio.FreshStart;
import cz.dradaro.cwdstudio.dictionary.Dictionary;
import cz.dradaro.cwdstudio.puzzles.crossword.CrosswordGenerator;
import cz.dradaro.cwdstudio.puzzles.crossword.CwdStructure;
import cz.dradaro.cwdstudio.puzzles.crossword.CwdWord;
import cz.dradaro.cwdstudio.puzzles.crossword.classic.CCwd;
import cz.dradaro.cwdstudio.puzzles.crossword.classic.Clue;
import cz.dradaro.cwdstudio.puzzles.crossword.classic.Clues;
import cz.dradaro.cwdstudio.ui.dictionary.ClueFiller;
import cz.dradaro.cwdstudio.ui.generator.CwdGenForm;
import cz.dradaro.cwdstudio.ui.generator.CwdGenParamsForm;
import cz.dradaro.cwdstudio.ui.generator.FillInGenerateJobTest;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;


import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A classic crossword generated from a dictionary and given its clues, as
 * CCwdForm.actionGenerate and actionFillClues join it. CCwdForm asks the licence in its
 * constructor, so the test starts with the classes it hands the job to.
 */
public class ClassicGenerateJobTest
{
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	@Test(timeout = 30000) public void classicCrosswordGeneratedWithClues() throws Throwable
	{
		FreshStart.run(tmp.getRoot(), Job.class);
	}

	public static class Job
	{
		public void run(File dir) throws Exception
		{
			FreshStart.behindLicence();
			File file = new File(dir, "small.xml");
			// the rows and columns of OKO / SAL / ALE, each with an easy and a hard clue
			StringBuilder xml = new StringBuilder("<dictionary langLocaleId=\"cs\">");
			for (String w : new String[] {"OKO", "SAL", "ALE", "OSA", "KAL", "OLE"})
				xml.append("<word data=\"" + w + "\"><clue data=\"hard " + w + "\" difficulty=\"4\"/><clue data=\"easy " + w + "\" difficulty=\"1\"/></word>");
			Files.write(file.toPath(), xml.append("</dictionary>").toString().getBytes(StandardCharsets.UTF_8));
			Dictionary dic = CwdStudio.getDictionaryLoader().loadDictionary(file.getPath()).get();

			// a new 3×3 classic crossword of blank cells; the generator parameters confirmed as offered
			CCwd cwd = new CCwd(3, 3);
			CwdGenParamsForm params = new CwdGenParamsForm(null, false);
			Answers paramsDialog = new Answers(FillInGenerateJobTest.press("OK"));
			assertEquals(0, params.getModalResult());
			paramsDialog.done();
			CrosswordGenerator generator = new CrosswordGenerator(cwd, dic, 2);
			generator.setUseQualityController(params.getParams().qualityControllerEnabled);
			generator.setAllowedDifficulty(params.getParams().minAllowedDifficulty, params.getParams().maxAllowedDifficulty);
			CwdGenForm form = new CwdGenForm(generator);
			// the run ends with the licence's usage count; without a licence the form is closed by hand
			FillInGenerateJobTest.closeWhenShownAnd(form, () -> cwd.isGenerated() || generator.isDone());
			form.start(null);

			CwdStructure struct = cwd.createStructureData();
			List<String> words = new ArrayList<String>();
			for (CwdWord word : struct.getWords())
			{
				assertTrue(word + " is a dictionary word", dic.getWord(word.toString()) != null && !words.contains(word.toString()));
				words.add(word.toString());
			}
			assertEquals(6, words.size());

			// fill clues: "always the easiest" chosen in the clue dialog, each clue put where actionFillClues puts it
			final List<String> texts = new ArrayList<String>();
			ClueFiller filler = new ClueFiller(null, words, cwd.getLangLocale(), dic);
			filler.addClueFillerListener((w, clues) -> texts.addAll(clues));
			Answers dialogs = new Answers(FillInGenerateJobTest.press("alwaysEasiest"));
			filler.start();
			dialogs.done();
			for (int i = 0; i < words.size(); i++)
			{
				CwdWord word = struct.getWords().get(i);
				assertEquals("easy " + words.get(i), texts.get(i));
				cwd.getClues().addClue(new Clue(words.get(i), texts.get(i), false), word.getLetterParams(0).getX(), word.getLetterParams(0).getY(), word.getDirection());
			}

			// the clue editor shows the same clues and keeps them when confirmed
			ClueEditor editor = new ClueEditor(null, cwd);
			Answers editorDialog = new Answers(FillInGenerateJobTest.press("OK"));
			assertEquals(0, editor.getModalResult());
			editorDialog.done();
			Clues clues = cwd.getClues();
			for (int i = 0; i < 3; i++)
			{
				assertEquals("easy " + clues.getClues(i, 0).get(0).getWord(), clues.getClues(i, 0).get(0).getText());
				assertEquals("easy " + clues.getClues(i, 1).get(0).getWord(), clues.getClues(i, 1).get(0).getText());
			}
		}
	}
}
