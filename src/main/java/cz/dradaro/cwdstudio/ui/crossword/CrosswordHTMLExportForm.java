/*
 * Builds the parameter panel of the crossword HTML export dialog and copies the user's choices
 * back into the shared Export object. initParamPanel prefills the controls from the export's id,
 * symbol content, solved and separated-clue values, and fills the style combo from the .css files
 * that initStyles finds. The constructor then calls adjustForm to lock or unlock controls by
 * export type, and setExportParams writes the values back under the same keys.
 */
package cz.dradaro.cwdstudio.ui.crossword;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import cz.dradaro.cwdstudio.puzzles.Export;
import cz.dradaro.cwdstudio.ui.common.HTMLExportForm;
import cz.dradaro.lib.Lang;
import cz.dradaro.lib.utils.FileUtils;

import java.awt.Window;
import java.io.File;
import java.io.FilenameFilter;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class CrosswordHTMLExportForm extends HTMLExportForm {

	private static final long serialVersionUID = 2167632258393965530L;

	private JTextField title, id, symbol;
	private JCheckBox solved, fullLegend;
	private JComboBox style;
	private Vector<String> styles;
	
	public CrosswordHTMLExportForm(Window parent, Export export, String type) {
		super(parent, export, type);
		// Relies on fullLegend and symbol already existing, so initParamPanel must have run by
		// now. These fields have no initializers, so values assigned while the superclass
		// constructor runs are not reset afterwards.
		adjustForm(type);
	}

	private Vector<String> initStyles() {
		Vector<String> styles = new Vector<String>();
		File cwdExport = FileUtils.getFile(type, webExportDir.getAbsolutePath());
		// File.list returns null when the path is not a readable directory, and the null check
		// below turns that into an empty style list. The extension test ignores case, and the last
		// four characters are cut off, so Blue.CSS becomes the style Blue.
		String[] list = cwdExport.list(new FilenameFilter() {
			public boolean accept(File dir, String name) {
				return FileUtils.getExtension(name).toLowerCase().equals("css");
			}
		});
		// style name is the file name without the ".css" suffix
		if (list != null) for (String style:list) styles.add(style.substring(0, style.length() - 4));
		return styles;
	}
	
	/**
	 * Only the two named types change anything. ccwd forces the full legend on and disables it and
	 * the symbol field, crossword re-enables both, and any other type leaves the controls as
	 * initParamPanel set them.
	 */
	private void adjustForm(String type) {
		if (type.equals("ccwd")) {
			fullLegend.setSelected(true);
			fullLegend.setEnabled(false);
			symbol.setEnabled(false);
		}
		if (type.equals("crossword")) {
			fullLegend.setEnabled(true);
			symbol.setEnabled(true);
		}
	}

	protected JPanel initParamPanel() {
		title = new JTextField(16);
		title.setText(Lang.get("export.html.cwd.title.default"));
		id = new JTextField(export.getParam("id").toString());
		symbol = new JTextField(export.getParam("symbolContent").toString());
		solved = new JCheckBox(Lang.get("export.html.cwd.solved"));
		solved.setSelected((Boolean)export.getParam("solved"));
		fullLegend = new JCheckBox(Lang.get("export.html.cwd.fullLegend"));
		fullLegend.setSelected((Boolean)export.getParam("separatedClue"));
		styles = initStyles();
		style = new JComboBox(styles);
		FormLayout layout = new FormLayout(
				"right:pref, 3dlu, pref",
				"p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p, p, p");
		PanelBuilder builder = new PanelBuilder(layout);
		builder.setDefaultDialogBorder();

		CellConstraints cc = new CellConstraints();
		builder.addLabel(Lang.get("export.html.cwd.title")+":", cc.xy(1, 1));
		builder.add(title, cc.xy(3, 1));
		builder.addLabel(Lang.get("export.html.cwd.id")+":", cc.xy(1, 3));
		builder.add(id, cc.xy(3, 3));
		builder.addLabel(Lang.get("export.html.cwd.symbol")+":", cc.xy(1, 5));
		builder.add(symbol, cc.xy(3, 5));
		builder.addLabel(Lang.get("export.html.cwd.style")+":", cc.xy(1, 7));
		builder.add(style, cc.xy(3, 7));
		builder.add(solved, cc.xyw(1, 9, 3));
		builder.add(fullLegend, cc.xyw(1, 10, 3));
		builder.add(showOnComplete, cc.xyw(1, 11, 3));
		return builder.getPanel();
	}

	protected void setExportParams() {
		// An empty id is replaced by cwd in the field itself, before any param is stored, so the
		// export and the dialog show the same value.
		if (id.getText().length() == 0) id.setText("cwd");
		export.setParam("title", title.getText());
		// With no .css files the combo is empty and its selection is null, so no style param is
		// written.
		if (style.getSelectedItem() != null) export.setParam("style", style.getSelectedItem().toString());
		export.setParam("solved", solved.isSelected());
		export.setParam("separatedClue", fullLegend.isSelected());
		export.setParam("symbolContent",symbol.getText());
		export.setParam("id",id.getText());
	}
	
}
