package cz.dradaro.cwdstudio.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import cz.dradaro.cwdstudio.Answers;
import cz.dradaro.cwdstudio.CwdStudio;
import cz.dradaro.cwdstudio.FreshStart;
import cz.dradaro.cwdstudio.config.Config;
import cz.dradaro.cwdstudio.dictionary.DictionaryLoader;
import cz.dradaro.lib.Lang;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.krizraj.KrizRajStandIn;

/**
 * The online dictionaries the service lists reach the selector through KrizRajAPI.listDictionaries(),
 * and the chosen one's data is downloaded by DictionaryLoader; the service is the loopback stand-in
 * of stubs/, pointed at by krizraj.api.url. KrizRajAPI reads that setting once, so the job runs in
 * a class loader of its own (FreshStart).
 */
public class DictionarySelectorTest
{
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	@Test(timeout = 30000) public void servedListReachesSelector() throws Throwable
	{
		File served = tmp.newFolder("served");
		Files.write(new File(served, "list-dictionaries.json").toPath(),
				"[{\"id\":\"cs-general\",\"description\":\"Obecný\",\"lang\":\"cs\",\"words\":1200},{\"id\":\"en-basic\",\"lang\":\"en\",\"words\":300}]".getBytes(StandardCharsets.UTF_8));
		new File(served, "dictionaries").mkdir();
		Files.write(new File(served, "dictionaries/en-basic").toPath(), DATA);
		KrizRajStandIn standIn = new KrizRajStandIn(served, 0);
		standIn.start();
		String url = System.getProperty("krizraj.api.url");
		System.setProperty("krizraj.api.url", standIn.getUrl());
		try
		{
			FreshStart.run(tmp.newFolder("home"), Job.class);
		}
		finally
		{
			if (url == null) System.clearProperty("krizraj.api.url"); else System.setProperty("krizraj.api.url", url);
			standIn.stop();
		}
	}

	private static final byte[] DATA = {1, 2, 3, 4};

	public static class Job
	{
		public void run(File home) throws Exception
		{
			FreshStart.behindLicence();
			final DictionarySelector selector = new DictionarySelector(null, null, null);
			@SuppressWarnings("unchecked")
			final JComboBox<Object> combo = Answers.find(selector, JComboBox.class);
			final int[] count = new int[1];
			while (count[0] == 0)
			{
				Thread.sleep(50);
				SwingUtilities.invokeAndWait(new Runnable() { public void run() { count[0] = combo.getItemCount(); } });
			}
			final String[] chosen = new String[1];
			SwingUtilities.invokeAndWait(new Runnable()
			{
				public void run()
				{
					Answers.findAll(selector, JRadioButton.class).get(1).doClick();
					combo.setSelectedIndex(1);
					chosen[0] = selector.getSelectedDictionary();
				}
			});
			assertEquals(2, count[0]);
			assertEquals("online:en-basic", chosen[0]);

			// the chosen dictionary is loaded as a puzzle type does: its data comes from the
			// service's download, then the key step needs the licence and ends in the load error
			Answers warning = new Answers(d -> {
				JOptionPane pane = Answers.find(d, JOptionPane.class);
				assertEquals(Lang.get("error.dicLoadError"), pane.getMessage());
				pane.setValue(JOptionPane.OK_OPTION);
			});
			assertNull(CwdStudio.getDictionaryLoader().loadDictionary(chosen[0]).get());
			warning.done();
			assertArrayEquals(DATA, Files.readAllBytes(new File(Config.ONLINE_DICT_DIR, "en-basic/" + DictionaryLoader.ONLINE_DICT_DATA_FILE).toPath()));
		}
	}
}
