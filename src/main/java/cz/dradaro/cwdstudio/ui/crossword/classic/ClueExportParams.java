/*
 * Builds the clue export settings panel: three radio buttons choose no export, clipboard or file,
 * and a separator field, encoding list, sort list and file name field sit beside them. initGUI
 * fills the controls from GlobalParams exportParams, and saveParams writes the current choices
 * back there. The getters give the caller the same values for the export itself. Selecting a radio
 * button fires stateChanged, which enables only the controls the chosen mode uses.
 */
package cz.dradaro.cwdstudio.ui.crossword.classic;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import cz.dradaro.cwdstudio.config.GlobalParams;
import cz.dradaro.lib.Lang;
import cz.dradaro.lib.gui.components.FilenameField;

import java.awt.BorderLayout;
import java.io.File;
import java.nio.charset.Charset;

import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ClueExportParams extends JPanel implements ChangeListener {
	/**
	 * Export mode codes, stored in exportParams.clueExport and returned by getExportType.
	 */
	public static final int EXPORT_NONE = 0;
	public static final int EXPORT_CLIPBOARD = 1;
	public static final int EXPORT_FILE = 2;
	
	private static final long serialVersionUID = -6725255924176697738L;
	
	private JRadioButton exportNone, exportClipboard, exportFile;
	private JTextField separator;
	private JComboBox encoding;
	private FilenameField filename;
	private JComboBox sort;
	
	public ClueExportParams() {
		super(new BorderLayout(0, 0));
		initGUI();
	}
	
	private void initGUI() {
		FormLayout layout = new FormLayout("pref, 20dlu, right:pref, 3dlu, pref", "p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p");
		PanelBuilder builder = new PanelBuilder(layout);
		builder.setDefaultDialogBorder();
		CellConstraints cc = new CellConstraints();
		
		sort = new JComboBox(new String[] {Lang.get("export.clues.sort.random"), 
				Lang.get("export.clues.sort.alphabet"), Lang.get("export.clues.sort.length")});
		// The stored sort value is the combo index plus one, so 2 selects index 1 (alphabetical);
		// 0 leaves the first item, random, selected.
		if (GlobalParams.get().exportParams.wordSort>0)
			sort.setSelectedIndex(GlobalParams.get().exportParams.wordSort-1);
		ButtonGroup group = new ButtonGroup();
		group.add(exportNone = new JRadioButton(Lang.get("export.clues.none")));
		group.add(exportClipboard = new JRadioButton(Lang.get("export.clues.clipboard")));
		group.add(exportFile = new JRadioButton(Lang.get("export.clues.file")));
		// Listeners are attached before the stored mode is selected at the end of initGUI, so that
		// selection runs stateChanged and sets the initial enabled state.
		exportNone.addChangeListener(this);
		exportClipboard.addChangeListener(this);
		exportFile.addChangeListener(this);
		
		// Lists the names of all charsets the running JVM supports, taken from the keys of
		// Charset.availableCharsets.
		encoding = new JComboBox(Charset.availableCharsets().keySet().toArray());
		encoding.setSelectedItem(GlobalParams.get().exportParams.encoding);
		separator = new JTextField(GlobalParams.get().exportParams.clueSeparator);
		
		filename = new FilenameField(getParent(), "", new String[] {"txt|"+Lang.get("export.textfile")}, 2);
		
		builder.addSeparator(Lang.get("export.clues"), cc.xyw(1, 1, 5));
		builder.add(exportNone, cc.xy(1, 3));
		builder.add(exportClipboard, cc.xy(1, 5));
		builder.add(exportFile, cc.xy(1, 7));
		builder.addLabel(Lang.get("export.clues.separator")+":", cc.xy(3, 3));
		builder.add(separator, cc.xy(5, 3));
		builder.addLabel(Lang.get("export.clues.encoding")+":", cc.xy(3, 5));
		builder.add(encoding, cc.xy(5, 5));
		builder.addLabel(Lang.get("export.clues.sort")+":", cc.xy(3, 7));
		builder.add(sort, cc.xy(5, 7));
		builder.add(filename, cc.xyw(1, 9, 5));
		
		add(builder.getPanel(), BorderLayout.CENTER);
		if (GlobalParams.get().exportParams.clueExport==EXPORT_NONE)
			exportNone.setSelected(true);
		if (GlobalParams.get().exportParams.clueExport==EXPORT_CLIPBOARD)
			exportClipboard.setSelected(true);
		if (GlobalParams.get().exportParams.clueExport==EXPORT_FILE)
			exportFile.setSelected(true);
	}
	
	public void stateChanged(ChangeEvent arg0) {
		// File name and encoding are used only for file export, while the separator is used for
		// both clipboard and file export.
		filename.setEnabled(exportFile.isSelected());
		encoding.setEnabled(exportFile.isSelected());
		separator.setEnabled(!exportNone.isSelected());
	}
	
	/**
	 * Ulozeni hodnot do konfigu
	 */
	public void saveParams() {
		// The separator is saved exactly as typed, with escape sequences left as they are; only
		// getSeparator converts them.
		GlobalParams.get().exportParams.clueExport = getExportType();
		GlobalParams.get().exportParams.encoding = encoding.getSelectedItem().toString();
		GlobalParams.get().exportParams.clueSeparator = separator.getText();
		GlobalParams.get().exportParams.wordSort = getSort();
	}
	
	/**
	 * Nastaveni nazvu souboru
	 */
	public void setFilename(String filename) {
		this.filename.setFile(new File(filename));
	}
	
	public int getExportType() {
		if (exportNone.isSelected())
			return EXPORT_NONE;
		if (exportClipboard.isSelected())
			return EXPORT_CLIPBOARD;
		if (exportFile.isSelected())
			return EXPORT_FILE;
		// Reached only when no button of the group is selected, which happens if the stored mode
		// matched none of the three codes in initGUI.
		throw new InternalError();
	}
	
	/**
	 * povoleni/zakazani razeni
	 */
	public void setSortEnable(boolean value) {
		sort.setEnabled(value);
	}
	
	/**
	 * Separator tajenek
	 */
	public String getSeparator() {
		// Turns the two-character sequences backslash-n and backslash-t typed in the field into
		// the platform line separator and a tab, so typing ;\n yields a semicolon followed by a
		// line break.
		return separator.getText().replace("\\n", System.getProperty("line.separator"))
			.replace("\\t", "\t");
	}
	
	/**
	 * Soubor, kam se exportuje
	 */
	public File getExportFile() {
		return filename.getFile();
	}
	
	/**
	 * Encoding exportu
	 */
	public String getEncoding() {
		return encoding.getSelectedItem().toString();
	}
	
	/**
	 * Typ razeni
	 */
	public int getSort() {
		// Shifts the index by one, so random gives 1, alphabetical 2 and by length 3, matching the
		// decrement in initGUI.
		return sort.getSelectedIndex()+1;
	}
}
