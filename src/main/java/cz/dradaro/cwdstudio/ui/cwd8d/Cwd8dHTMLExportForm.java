/*
 * Cwd8d-specific HTML export dialog built on HTMLExportForm. Its overrides initParamPanel and
 * setExportParams supply the parameter panel and copy its values into the Export. The style combo
 * lists the .css files found in the cwd8d folder of the web export directory, and the chosen name,
 * without extension, is stored as the style parameter.
 */
package cz.dradaro.cwdstudio.ui.cwd8d;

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

public class Cwd8dHTMLExportForm extends HTMLExportForm {

	private static final long serialVersionUID = 2167632258393965530L;
	
	private JTextField title;
	private JTextField id;
	private JCheckBox solved;
	private JComboBox style;
	private Vector<String> styles;
	
	public Cwd8dHTMLExportForm(Window parent, Export export) {
		super(parent, export, "cwd8d");
	}

	/**
	 * Returns an empty list when the folder cannot be listed, since File.list then returns null.
	 * Dropping four characters removes the ".css" suffix, e.g. blue.css gives blue; the extension
	 * is matched case-insensitively, so BLUE.CSS gives BLUE.
	 */
	private Vector<String> initStyles() {
		Vector<String> styles = new Vector<String>();
		File cwdExport = FileUtils.getFile("cwd8d", webExportDir.getAbsolutePath());
		String[] list = cwdExport.list(new FilenameFilter() {
			@Override
			public boolean accept(File dir, String name) {
				return FileUtils.getExtension(name).toLowerCase().equals("css");
			}
		});
		if (list != null) {
			for (String style : list) {
				styles.add(style.substring(0, style.length() - 4));
			}
		}
		return styles;
	}
		
	@Override
	protected JPanel initParamPanel() {
		title = new JTextField(16);
		title.setText(Lang.get("export.html.cwd8d.title.default"));
		// The id and solved values start from the Export's current parameters; showOnComplete is
		// inherited from HTMLExportForm.
		id = new JTextField(export.getParam("id").toString());
		solved = new JCheckBox(Lang.get("export.html.cwd.solved"));
		solved.setSelected((Boolean) export.getParam("solved"));
		
		styles = initStyles();
		style = new JComboBox(styles);

		FormLayout layout = new FormLayout(
				"right:pref, 3dlu, pref",
				"p, 3dlu, p, 3dlu, p, 3dlu, p, p"
		);

		PanelBuilder builder = new PanelBuilder(layout);
		builder.setDefaultDialogBorder();

		CellConstraints cc = new CellConstraints();

		builder.addLabel(Lang.get("export.html.cwd.title") + ":", cc.xy(1, 1));
		builder.add(title, cc.xy(3, 1));
		
		builder.addLabel(Lang.get("export.html.cwd.id") + ":", cc.xy(1, 3));
		builder.add(id, cc.xy(3, 3));
		
		builder.addLabel(Lang.get("export.html.cwd.style") + ":", cc.xy(1, 5));
		builder.add(style, cc.xy(3, 5));
		
		builder.add(solved, cc.xyw(1, 7, 3));
		builder.add(showOnComplete, cc.xyw(1, 8, 3));
		
		return builder.getPanel();
	}

	@Override
	protected void setExportParams() {
		// An empty id is replaced with "cwd" in the field itself before being stored; style stays
		// unset when the combo is empty, as when no style files exist.
		if (id.getText().length() == 0) id.setText("cwd");
		export.setParam("title", title.getText());
		if (style.getSelectedItem() != null) export.setParam("style", style.getSelectedItem().toString());
		export.setParam("solved", solved.isSelected());
		export.setParam("id", id.getText());
	}
}
