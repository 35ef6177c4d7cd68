package cz.dradaro.cwdstudio.ui;

import static org.junit.Assert.assertEquals;

import cz.dradaro.cwdstudio.Answers;
import cz.dradaro.cwdstudio.FreshStart;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.JComboBox;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.krizraj.KrizRajStandIn;

/**
 * The online dictionaries the service lists reach the selector through KrizRajAPI.listDictionaries();
 * the service is the loopback stand-in of stubs/, pointed at by krizraj.api.url. KrizRajAPI reads
 * that setting once, so the selector runs in a class loader of its own (FreshStart).
 */
public class DictionarySelectorTest
{
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	@Test(timeout = 30000) public void servedListReachesSelector() throws Throwable
	{
		File served = tmp.newFolder("served");
		Files.write(new File(served, "list-dictionaries.json").toPath(),
				"[{\"id\":\"cs-general\",\"description\":\"Obecný\",\"lang\":\"cs\",\"words\":1200},{\"id\":\"en-basic\",\"lang\":\"en\",\"words\":300}]".getBytes(StandardCharsets.UTF_8));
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

	public static class Job
	{
		public void run(File home) throws Exception
		{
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
		}
	}
}
