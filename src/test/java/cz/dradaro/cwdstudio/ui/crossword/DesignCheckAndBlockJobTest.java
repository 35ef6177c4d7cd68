package cz.dradaro.cwdstudio.ui.crossword;

import static org.junit.Assert.assertEquals;

import cz.dradaro.cwdstudio.Answers;
import cz.dradaro.cwdstudio.CwdStudio;
import cz.dradaro.cwdstudio.FreshStart;
import cz.dradaro.cwdstudio.dictionary.Dictionary;
import cz.dradaro.cwdstudio.dictionary.Word;
import cz.dradaro.cwdstudio.puzzles.crossword.DesignAssist;
import cz.dradaro.cwdstudio.puzzles.crossword.fillin.Crossword;
import cz.dradaro.cwdstudio.puzzles.crossword.fillin.CrosswordFactory;
import cz.dradaro.cwdstudio.puzzles.crossword.fillin.cells.SymbolCell;
import cz.dradaro.lib.Lang;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * On a fill-in crossword, the design assistant's verdict as the form's status bar
 * takes it, then the duplicate-word check, blocking the used words and unblocking them from the
 * crossword forms' menu actions.
 */
public class DesignCheckAndBlockJobTest
{
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	@Test(timeout = 30000) public void designAssistedDuplicatesFoundWordsBlockedAndUnblocked() throws Throwable
	{
		FreshStart.run(tmp.getRoot(), Job.class);
	}

	public static class Job
	{
		public void run(File dir) throws Exception
		{
			FreshStart.behindLicence();
			File file = new File(dir, "small.xml");
			Files.write(file.toPath(), ("<dictionary langLocaleId=\"cs\"><word data=\"AB\"/><word data=\"AA\"/><word data=\"BB\"/><word data=\"CD\"/></dictionary>")
					.getBytes(StandardCharsets.UTF_8));
			Dictionary dic = CwdStudio.getDictionaryLoader().loadDictionary(file.getPath()).get();

			// rows AB and AB, columns AA and BB, clue cells on the top and left
			Crossword cwd = CrosswordFactory.create(3, 3);
			cwd.setLetter(1, 1, 'A'); cwd.setLetter(2, 1, 'B');
			cwd.setLetter(1, 2, 'A'); cwd.setLetter(2, 2, 'B');
			BareCrosswordForm form = new BareCrosswordForm(cwd, dic);

			DesignAssist assist = new DesignAssist();
			assist.setCrossword(cwd);
			assist.inspect(cwd.createStructureData());
			assertEquals(DesignAssist.NEUTRAL, assist.getResult());
			// the first row's clue cell turned into a symbol: its word has no clue any more
			cwd.setCell(0, 1, new SymbolCell());
			assist.setCrossword(cwd);
			assist.inspect(cwd.createStructureData());
			assertEquals(DesignAssist.BAD, assist.getResult());
			form.getViewer().setMask(assist.getMask());
			assertEquals(0x40, form.getViewer().getMask()[1 + 3] & 0x40);
			assertEquals(0x40, form.getViewer().getMask()[2 + 3] & 0x40);
			assertEquals(0, form.getViewer().getMask()[1 + 6] & 0x40);

			assertEquals(Lang.get("wordDuplicits.found") + "\nAB", answer(form, () -> form.actionCheckDuplicitWords()));
			for (int i : new int[] {4, 5, 7, 8}) assertEquals(4096, form.getViewer().getMask()[i] & 4096);

			assertEquals(Lang.get("menu.dict.blockUsedWords.done"), answer(form, () -> form.actionBlockUsedWords()));
			assertEquals("[CD]", words(dic));
			assertEquals(Lang.get("menu.dict.unblockWords.done"), answer(form, () -> form.actionUnblockWords()));
			assertEquals("[AB, AA, BB, CD]", words(dic));
		}

		private static String words(Dictionary dic)
		{
			List<String> res = new ArrayList<String>();
			for (Word w : dic.getWordsByLength(2)) res.add(w.getData());
			return res.toString();
		}

		/** Runs the action and returns the text of the message it shows, closing the message. */
		private static String answer(BareCrosswordForm form, Runnable action)
		{
			final String[] message = new String[1];
			Answers answer = new Answers((JDialog d) -> {
				message[0] = String.valueOf(Answers.find(d.getContentPane(), JOptionPane.class).getMessage());
				d.dispose();
			});
			action.run();
			answer.done();
			return message[0];
		}
	}
}
