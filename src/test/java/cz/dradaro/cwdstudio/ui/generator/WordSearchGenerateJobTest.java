/*
 * Writes a dictionary of 150 generated words to a temporary folder, then generates an 8-direction
 * word search from it and checks the result. The parameters dialog is answered by pressing OK, and
 * its values are copied into the global cwd8d parameters and into the generator's setters before
 * the progress form starts. FillInGenerateJobTest.closeWhenShownAnd disposes that form if it is
 * still open a second after the generator is done. Each placed word is then read back from the
 * grid, and the ambiguity check is triggered through the form's menu command, with its message
 * dialog captured and disposed.
 */
package cz.dradaro.cwdstudio.ui.generator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import cz.dradaro.cwdstudio.Answers;
import cz.dradaro.cwdstudio.CwdStudio;
import cz.dradaro.cwdstudio.FreshStart;
import cz.dradaro.cwdstudio.config.GlobalCwd8dParams;
import cz.dradaro.cwdstudio.config.GlobalParams;
import cz.dradaro.cwdstudio.dictionary.Dictionary;
import cz.dradaro.cwdstudio.puzzles.cwd8d.Cwd8d;
import cz.dradaro.cwdstudio.puzzles.cwd8d.Cwd8dFactory;
import cz.dradaro.cwdstudio.puzzles.cwd8d.Cwd8dGenerator;
import cz.dradaro.cwdstudio.puzzles.cwd8d.Cwd8dWordPos;
import cz.dradaro.cwdstudio.puzzles.cwd8d.cells.AbstractCell;
import cz.dradaro.cwdstudio.ui.cwd8d.Cwd8dForm;
import cz.dradaro.cwdstudio.ui.cwd8d.Cwd8dGenParamsForm;
import cz.dradaro.lib.Lang;

import java.awt.event.ActionEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Random;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * An 8-direction word search generated from a dictionary as
 * Cwd8dForm.actionGenerate joins it (parameters dialog, generator, progress dialog), then its
 * ambiguity checked from the form's menu command.
 */
public class WordSearchGenerateJobTest
{
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	@Test(timeout = 60000) public void wordSearchGeneratedAndCheckedForAmbiguity() throws Throwable
	{
		FreshStart.run(tmp.getRoot(), Job.class);
	}

	public static class Job
	{
		public void run(File dir) throws Exception
		{
			FreshStart.behindLicence();
			StringBuilder xml = new StringBuilder("<dictionary langLocaleId=\"cs\">");
			// 150 words of 4 and 5 letters made of 8 letters, so that words can cross often
			Random rnd = new Random(1);
			for (int i = 0; i < 150; i++)
			{
				StringBuilder w = new StringBuilder();
				// The length alternates with i, so even indexes give 4 letters and odd indexes 5,
				// each letter drawn from the same 8.
				for (int j = 4 + i % 2; j > 0; j--) w.append("AEIOKLMN".charAt(rnd.nextInt(8)));
				xml.append("<word data=\"").append(w).append("\" cwd8d-suitable=\"true\"><clue data=\"x\"/></word>");
			}
			File file = new File(dir, "small.xml");
			Files.write(file.toPath(), xml.append("</dictionary>").toString().getBytes(StandardCharsets.UTF_8));
			Dictionary dic = CwdStudio.getDictionaryLoader().loadDictionary(file.getPath()).get();

			Cwd8d cwd = Cwd8dFactory.createCwd8d(5, 5);
			Cwd8dForm form = new Cwd8dForm(cwd, dic);

			Cwd8dGenParamsForm params = new Cwd8dGenParamsForm(null, dic, cwd);
			Answers paramsDialog = new Answers(FillInGenerateJobTest.press("OK"));
			assertEquals(0, params.getModalResult());
			paramsDialog.done();
			GlobalCwd8dParams cwd8dParams = GlobalParams.get().cwd8dParams;
			cwd8dParams.minLength = params.getMinWordLen();
			cwd8dParams.maxLength = params.getMaxWordLen();
			cwd8dParams.onlyCwd8dWords = params.isOnlyCwd8dWords();
			cwd8dParams.mode = params.getMode();
			cwd8dParams.disableSimilar = params.isDisableSimilar();
			cwd.setSolution(params.getSolution());
			// The same values go in twice: as the global parameter object passed here, and again
			// through the setters below.
			Cwd8dGenerator gen = new Cwd8dGenerator(cwd, dic, 2, params.getMode(), cwd8dParams);
			gen.setDisableSimilar(params.isDisableSimilar());
			gen.setOnlyCwd8dWords(params.isOnlyCwd8dWords());
			gen.setWordLen(params.getMinWordLen(), params.getMaxWordLen());
			Cwd8dGenForm genForm = new Cwd8dGenForm(gen);
			FillInGenerateJobTest.closeWhenShownAnd(genForm, gen::isDone);
			genForm.start(null);
			// String.valueOf keeps the message readable when the fail reason is null.
			assertTrue(String.valueOf(gen.getFailReason()), gen.isSuccessful());

			// each placed word is a dictionary word that reads along its line in the grid, one way or the other
			assertTrue(cwd.getWords().size() > 0);
			for (Cwd8dWordPos pos : cwd.getWords())
			{
				assertNotNull(dic.getWord(pos.getWord()));
				// Signum turns the span into a unit step, so a word from (4,0) to (1,3) gives dx =
				// -1 and dy = 1 and its i-th letter is at (4-i, i); a horizontal word gets dy = 0.
				int dx = Integer.signum(pos.getLastX() - pos.getX()), dy = Integer.signum(pos.getLastY() - pos.getY());
				StringBuilder read = new StringBuilder();
				for (int i = 0; i < pos.getLen(); i++)
					read.append(((AbstractCell) cwd.getCell(pos.getX() + i * dx, pos.getY() + i * dy)).getLetter());
				// The right-hand reverse runs only when the forward reading fails, so the builder
				// is still unchanged for the first comparison.
				assertTrue(read + " / " + pos.getWord(), read.toString().equals(pos.getWord()) || read.reverse().toString().equals(pos.getWord()));
			}

			// The expected message depends on this result: the "true" text when it is null, else
			// the "false" text followed by the returned word.
			String dup = cwd.checkValidity();
			assertEquals(dup == null ? Lang.get("menu.ccwd.checkAmbiguousity.true")
					: Lang.get("menu.ccwd.checkAmbiguousity.false") + " (" + dup + ")", checkAmbiguity(form));
			// a grid where the first word no longer reads is reported with that word
			for (int y = 0; y < 5; y++)
				for (int x = 0; x < 5; x++) ((AbstractCell) cwd.getCell(x, y)).setLetter('X');
			// With every cell set to X no placed word reads any more, and the report names the
			// first word in the list.
			assertEquals(Lang.get("menu.ccwd.checkAmbiguousity.false") + " (" + cwd.getWords().get(0).getWord() + ")", checkAmbiguity(form));
		}

		private static String checkAmbiguity(Cwd8dForm form)
		{
			// A one-element array lets the dialog handler hand the message back out of the lambda.
			final String[] message = new String[1];
			Answers answer = new Answers((JDialog d) -> {
				// The dialog is disposed after its message is read.
				message[0] = String.valueOf(Answers.find(d.getContentPane(), JOptionPane.class).getMessage());
				d.dispose();
			});
			form.actionPerformed(new ActionEvent(form, ActionEvent.ACTION_PERFORMED, "menu.ccwd.checkAmbiguousity"));
			answer.done();
			return message[0];
		}
	}
}
