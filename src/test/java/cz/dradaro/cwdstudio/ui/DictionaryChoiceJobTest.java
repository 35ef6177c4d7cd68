package cz.dradaro.cwdstudio.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import cz.dradaro.cwdstudio.Answers;
import cz.dradaro.cwdstudio.CwdStudio;
import cz.dradaro.cwdstudio.FreshStart;
import cz.dradaro.cwdstudio.config.GlobalParams;
import cz.dradaro.cwdstudio.dictionary.Dictionary;
import cz.dradaro.lib.Lang;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Choosing the dictionary of a puzzle: the dialog AbstractCrosswordForm opens
 * for it shows the puzzle's dictionary, the user browses to another file, and confirming loads
 * that file with the program's DictionaryLoader.
 */
public class DictionaryChoiceJobTest
{
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	@Test(timeout = 60000) public void anotherDictionaryIsChosenAndLoaded() throws Throwable
	{
		// the selector asks for the online list in the background; here a local port refuses it
		String url = System.getProperty("krizraj.api.url");
		System.setProperty("krizraj.api.url", "http://localhost:9/cwd-studio-api");
		try
		{
			FreshStart.run(tmp.getRoot(), Job.class);
		}
		finally
		{
			if (url == null) System.clearProperty("krizraj.api.url"); else System.setProperty("krizraj.api.url", url);
		}
	}

	public static class Job
	{
		public void run(File dir) throws Exception
		{
			FreshStart.behindLicence();
			File current = write(dir, "current.xml", "<dictionary langLocaleId=\"cs\"><word data=\"LES\"><clue data=\"HÁJ\"/></word></dictionary>");
			File other = write(dir, "other.csv", "\"KOS\",\"PTÁK\"\n\"SOVA\",\"NOČNÍ PTÁK\"\n\"KOS\",\"ČERNÝ PTÁK\"\n");
			Dictionary puzzleDictionary = CwdStudio.getDictionaryLoader().loadDictionary(current.getPath()).get();

			DictionarySelector selector = new DictionarySelectorDialog(puzzleDictionary, GlobalParams.get().cwdParams.dictionary).getDictionarySelector();
			assertEquals(current.getAbsolutePath(), selector.getSelectedDictionary());

			Answers dialogs = new Answers(Answers.choose(other));
			javax.swing.SwingUtilities.invokeAndWait(() -> {
				for (javax.swing.JButton b : Answers.findAll(selector, javax.swing.JButton.class))
					if (b.getText().equals(Lang.get("Browse"))) b.doClick();
			});
			dialogs.done();

			// what the dialog's confirmation does with the choice
			Dictionary chosen = CwdStudio.getDictionaryLoader().loadDictionary(selector.getSelectedDictionary()).get();
			assertNotSame(puzzleDictionary, chosen);
			// the loader indexed the words by length; KOS's two lines became one word with two clues
			assertEquals("KOS", chosen.getWordsByLength(3).get(0).getData());
			assertEquals(2, chosen.getWordsByLength(3).get(0).getClues().size());
			assertEquals("SOVA", chosen.getWordsByLength(4).get(0).getData());
			assertEquals("cs", chosen.getLangLocale().getId());
			assertSame(chosen, CwdStudio.getDictionaryLoader().loadDictionary(other.getAbsolutePath()).get());
		}
	}

	static File write(File dir, String name, String text) throws Exception
	{
		File file = new File(dir, name);
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
		return file;
	}
}
