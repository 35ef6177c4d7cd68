/*
 * Shows an options dialog with a language choice and an update-check checkbox, both set from
 * GlobalParams. Language names come from files in the language directory with a "lang" extension,
 * with that suffix removed. saveOptions copies the current choices back into GlobalParams, and the
 * caller decides when to call it.
 */
package cz.dradaro.cwdstudio.ui;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import cz.dradaro.cwdstudio.config.Config;
import cz.dradaro.cwdstudio.config.GlobalParams;
import cz.dradaro.lib.Lang;
import cz.dradaro.lib.gui.components.BasicDialog;
import cz.dradaro.lib.utils.FileUtils;

import java.awt.BorderLayout;
import java.awt.Window;
import java.io.File;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;

public class OptionsForm extends BasicDialog  {
	private static final long serialVersionUID = 1955907206947548979L;

	private JComboBox lang;
	private JCheckBox checkUpdates;

	public OptionsForm(Window parent) {
		super(parent);
		this.initGUI();
		this.pack();
	}

	/**
	 * Accepts the "lang" extension in any case but strips only a lowercase ".lang" suffix, so
	 * "en.lang" yields "en" while "EN.LANG" is kept whole.
	 */
	private Vector<String> getAvailableLangs() {
		Vector<String> res = new Vector<String>();

		File langDir = Config.LANG_DIR;

		File files[] = langDir.listFiles();
		for (File file : files) {
			if (file.isFile() && FileUtils.getExtension(file.getAbsolutePath()).toLowerCase().equals("lang")) {
				String name = file.getName();

				if (name.endsWith(".lang")) {
					name = name.substring(0, name.indexOf(".lang"));
				}
				res.add(name);
			}
		}

		return res;
	}

	private void initGUI() {
		this.setTitle(Lang.get("options"));
		
		this.lang = new JComboBox(this.getAvailableLangs());
		this.lang.setSelectedItem(GlobalParams.get().lang);
		// If the saved language is not in the list, the first entry is selected instead.
		if (this.lang.getSelectedItem() == null) {
			this.lang.setSelectedIndex(0);
		}

		this.checkUpdates = new JCheckBox();
		this.checkUpdates.setSelected(GlobalParams.get().checkUpdates);

		FormLayout layout = new FormLayout(
				"right:pref, 3dlu, pref",
				"p, 3dlu, p"
		);
		PanelBuilder builder = new PanelBuilder(layout);
		builder.setDefaultDialogBorder();

		CellConstraints cc = new CellConstraints();

		builder.addLabel(Lang.get("options.lang") + ":", cc.xy(1, 1));
		builder.add(this.lang, cc.xy(3, 1));

		builder.addLabel(Lang.get("options.checkUpdates") + ":", cc.xy(1, 3));
		builder.add(this.checkUpdates, cc.xy(3, 3));

		this.add(builder.getPanel(), BorderLayout.CENTER);
	}
	
	public void saveOptions() {
		// Stores the selected entry's text, which is a file name without its suffix.
		GlobalParams.get().lang = this.lang.getSelectedItem().toString();
		GlobalParams.get().checkUpdates = this.checkUpdates.isSelected();
	}

}
