package cz.dradaro.cwdstudio.ui.dictionary;

import static cz.dradaro.cwdstudio.Answers.choose;
import static cz.dradaro.cwdstudio.Answers.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import cz.dradaro.cwdstudio.Answers;
import cz.dradaro.cwdstudio.FreshStart;
import cz.dradaro.cwdstudio.dictionary.Clue;
import cz.dradaro.cwdstudio.dictionary.Dictionary;
import cz.dradaro.cwdstudio.dictionary.Word;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.UIManager;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.XMLOutputter;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The dictionary editor as MainForm opens it (new EditorForm()), driven through
 * its menu and button commands, its file choosers and forms answered as a user would. Save, Save as
 * and the DICT import (and opening a .dict file) take their key from the licence
 * (CwdStudio.getLicence()), so the test takes up after that step: the XML that Save encrypts.
 */
public class DictionaryEditorJobTest
{
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	@Test(timeout = 60000) public void importFindEditAndOpen() throws Throwable
	{
		FreshStart.run(tmp.getRoot(), Job.class);
	}

	public static class Job
	{
		private EditorForm form;
		private final String ok = UIManager.getString("OptionPane.okButtonText");

		public void run(File dir) throws Exception
		{
			FreshStart.behindLicence();
			form = new EditorForm();

			// import CSV (word|clues), DIC and XML; LES comes twice and its clues are merged
			File csv = write(dir, "a.csv", "UTF-8", "kos|pták{OR}černý pták\nles|háj\n");
			command("dicedit.menu.dict.import", choose(csv), d -> {
				Answers.find(d, JComboBox.class).setSelectedIndex(1); // word, then clues
				Answers.find(d, JTextField.class).setText("|"); // column separator
				click("OK").to(d);
			}, click(ok));
			File dic = write(dir, "b.dic", "windows-1250", "<!DICTIONARY DradaRo CZ EncodingVer=\"1.0\">\n"
					+ CODES.substring(0, 32) + "\n" + CODES.substring(32) + "\n" + dicLine("SOVA|NOČNÍ PTÁK{OR}PTÁK|x2") + "\n");
			command("dicedit.menu.dict.import", choose(dic), click(ok));
			File xml = write(dir, "c.xml", "UTF-8", "<dictionary langLocaleId=\"cs\"><word data=\"LES\"><clue data=\"LESÍK\" difficulty=\"2\"/></word>"
					+ "<word data=\"VRBA\" cwd8d-suitable=\"true\"><clue data=\"STROM\"/></word></dictionary>");
			command("dicedit.menu.dict.import", choose(xml), click(ok));
			assertEquals("[KOS: pták, černý pták, LES: háj, LESÍK, SOVA: NOČNÍ PTÁK, PTÁK, VRBA: STROM]", words());
			assertEquals(3, word("SOVA").getClues().get(0).getDifficulty());

			// find first, next, last and previous word starting with ?O
			((JTextField) field("query")).setText("?o");
			((JComboBox<?>) field("where")).setSelectedIndex(1);
			JList<?> wordList = (JList<?>) field("wordList");
			command("findFirst");
			assertEquals("KOS", wordList.getSelectedValue().toString());
			command("findNext");
			assertEquals("SOVA", wordList.getSelectedValue().toString());
			command("findLast");
			assertEquals("SOVA", wordList.getSelectedValue().toString());
			command("findPrevious");
			assertEquals("KOS", wordList.getSelectedValue().toString());

			// add a word and a clue, edit both, delete a clue and a word
			JTextField wordField = (JTextField) field("word");
			ClueList clues = (ClueList) field("clueList");
			wordField.setText("sýkora");
			command("add");
			clue("clueList.add", "ZPĚVNÝ PTÁK", 2);
			clue("clueList.add", "PTÁČEK", 0);
			clues.setSelectedIndex(0);
			clue("clueList.edit", "MALÝ PTÁK", 4);
			clues.setSelectedIndex(1);
			clues.actionPerformed(new ActionEvent(clues, ActionEvent.ACTION_PERFORMED, "clueList.delete"));
			wordList.setSelectedValue(word("KOS"), true);
			wordField.setText("kosíček");
			command("edit");
			wordList.setSelectedValue(word("VRBA"), true);
			command("dicedit.deleteWord");
			assertEquals("[LES: háj, LESÍK, SOVA: NOČNÍ PTÁK, PTÁK, SÝKORA: MALÝ PTÁK, KOSÍČEK: pták, černý pták]", words());
			assertEquals(4, word("SÝKORA").getClues().get(0).getDifficulty());
			// MainForm rebuilds the index once the editor closes; the edited word is the longest now
			dictionary().rebuildIndex();
			assertEquals(word("KOSÍČEK"), dictionary().getWord("KOSÍČEK"));

			// the content Save writes (it then encrypts it with the licence's key), opened again
			File saved = new File(dir, "saved.xml");
			FileOutputStream os = new FileOutputStream(saved);
			new XMLOutputter().output(new Document(dictionary().storeToXML(new Element("dictionary"))), os);
			os.close();
			Object edited = wordList.getModel();
			command("dicedit.menu.dict.open", click(UIManager.getString("OptionPane.noButtonText")), choose(saved));
			for (int i = 0; i < 100 && wordList.getModel() == edited; i++) Thread.sleep(100); // it loads on a thread of its own
			assertEquals(saved, dictionary().getDictionaryFile());
			assertEquals("[LES: háj, LESÍK, SOVA: NOČNÍ PTÁK, PTÁK, SÝKORA: MALÝ PTÁK, KOSÍČEK: pták, černý pták]", words());
			command("findLast");

			// a new dictionary in the chosen language
			command("dicedit.menu.dict.new", click(ok));
			assertEquals("[]", words());
			assertEquals("cs", dictionary().getLangLocaleId());
			assertNull(dictionary().getDictionaryFile());
			// a backward search left at the end of the bigger dictionary starts over in the empty one
			command("findPrevious", click(ok));
			form.dispose();
		}

		private void command(String cmd, Answers.Answer... answers)
		{
			Answers dialogs = new Answers(answers);
			form.actionPerformed(new ActionEvent(form, ActionEvent.ACTION_PERFORMED, cmd));
			dialogs.done();
		}

		private void clue(String cmd, final String text, final int difficulty)
		{
			ClueList clues = (ClueList) field("clueList");
			Answers dialogs = new Answers(d -> {
				Answers.find(d, JTextField.class).setText(text);
				if (difficulty > 0) Answers.findAll(d, JRadioButton.class).get(difficulty - 1).setSelected(true);
				click("OK").to(d);
			});
			clues.actionPerformed(new ActionEvent(clues, ActionEvent.ACTION_PERFORMED, cmd));
			dialogs.done();
		}

		private Object field(String name)
		{
			try
			{
				java.lang.reflect.Field f = EditorForm.class.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(form);
			}
			catch (ReflectiveOperationException e)
			{
				throw new AssertionError(e);
			}
		}

		private Dictionary dictionary()
		{
			return (Dictionary) field("dictionary");
		}

		private Word word(String data)
		{
			for (Word w : dictionary().getWords()) if (w.getData().equals(data)) return w;
			return null;
		}

		/** The words in the editor's list, each with its clues. */
		private String words()
		{
			JList<?> list = (JList<?>) field("wordList");
			List<String> res = new ArrayList<String>();
			for (int i = 0; i < list.getModel().getSize(); i++)
			{
				Word w = (Word) list.getModel().getElementAt(i);
				List<String> clues = new ArrayList<String>();
				for (Clue c : w.getClues()) clues.add(c.getData());
				res.add(w + ": " + String.join(", ", clues));
			}
			return res.toString();
		}
	}

	private static final String CODES = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";

	/** A line of a .dic file: windows-1250 bytes, three to four code characters, the last one highest. */
	static String dicLine(String text) throws Exception
	{
		byte[] b = text.getBytes("windows-1250");
		StringBuilder res = new StringBuilder();
		for (int i = 0; i < b.length; i += 3)
		{
			int c = (b[i] & 255) << 16 | (i + 1 < b.length ? b[i + 1] & 255 : 0) << 8 | (i + 2 < b.length ? b[i + 2] & 255 : 0);
			for (int j = 0; j < 4; j++) res.append(CODES.charAt(c >> (6 * j) & 63));
		}
		return res.toString();
	}

	static File write(File dir, String name, String charset, String text) throws Exception
	{
		File file = new File(dir, name);
		Files.write(file.toPath(), text.getBytes(Charset.forName(charset)));
		return file;
	}
}
