/*
 * Runs the program twice through ProgramRun with the same folder. In the first run, choose opens
 * OptionsForm, flips the language and the update check, saves the options and the configuration,
 * and returns its picks joined by a comma. In the second run, readBack starts the program again
 * and checks that a new OptionsForm shows those picks.
 */
package cz.dradaro.cwdstudio.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import cz.dradaro.cwdstudio.CwdStudio;
import cz.dradaro.cwdstudio.ProgramRun;
import cz.dradaro.cwdstudio.config.GlobalParams;

/**
 * Job "options dialog saved and read back", as MainForm.actionOptions runs it and actionExit saves
 * the configuration (the main window hangs on the licence): another language and the update check
 * are chosen, and the next start comes up with them.
 */
public class OptionsFormJobTest
{
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	@Test(timeout = 60000) public void chosenLanguageAndUpdateCheckComeBackOnNextStart() throws Throwable
	{
		// ProgramRun.run returns an Object, which here is the "language,true|false" string that
		// choose builds.
		String chosen = (String) ProgramRun.run(tmp.getRoot(), OptionsFormJobTest.class.getName(), "choose");
		// Splitting on ',' hands readBack the language as chosen[0] and the check box state as
		// chosen[1].
		ProgramRun.run(tmp.getRoot(), OptionsFormJobTest.class.getName(), "readBack", chosen.split(","));
	}

	public static String choose(String... args) throws Exception
	{
		CwdStudio.install();
		assertTrue(CwdStudio.init(new String[] {"/nolnf"}));
		final String[] chosen = new String[2];
		// The handler is registered before the form is built, because getModalResult is read as
		// soon as the constructor returns, so the dialog has to be answered while it is showing.
		ProgramRun.whenShown(w -> w instanceof OptionsForm, w -> {
			JComboBox<?> lang = ProgramRun.find(w, JComboBox.class, c -> true);
			// Index 0 becomes 1 and any other index becomes 0, so the new language always differs
			// from the current one.
			lang.setSelectedIndex(lang.getSelectedIndex() == 0 ? 1 : 0);
			JCheckBox checkUpdates = ProgramRun.find(w, JCheckBox.class, c -> true);
			// doClick toggles the box, so the next start must show the opposite of whatever was
			// saved before.
			checkUpdates.doClick();
			chosen[0] = (String) lang.getSelectedItem();
			chosen[1] = String.valueOf(checkUpdates.isSelected());
			ProgramRun.find(w, JButton.class, b -> "OK".equals(b.getActionCommand())).doClick();
		});
		String before = GlobalParams.get().lang;
		OptionsForm opt = new OptionsForm(null);
		assertEquals(JOptionPane.YES_OPTION, opt.getModalResult());
		// saveOptions runs only after the OK result, and saveConfigs then writes the configuration
		// that the second run reads.
		opt.saveOptions();
		assertNotEquals(before, chosen[0]);
		assertTrue(CwdStudio.saveConfigs());
		return chosen[0] + "," + chosen[1];
	}

	public static void readBack(String... chosen) throws Exception
	{
		CwdStudio.install();
		assertTrue(CwdStudio.init(new String[] {"/nolnf"}));
		OptionsForm opt = new OptionsForm(null);
		// find with c -> true returns the first combo box and the first check box, which are the
		// same ones choose changed.
		assertEquals(chosen[0], ProgramRun.find(opt, JComboBox.class, c -> true).getSelectedItem());
		assertEquals(Boolean.valueOf(chosen[1]), ProgramRun.find(opt, JCheckBox.class, c -> true).isSelected());
		opt.dispose();
	}
}
