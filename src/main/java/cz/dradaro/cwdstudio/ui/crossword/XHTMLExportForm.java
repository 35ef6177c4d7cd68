/*
 * Collects an id and an email address for the XHTML export and writes both into the shared Export
 * object. The id field is prefilled from the export's current id, and the email field starts
 * empty.
 */
package cz.dradaro.cwdstudio.ui.crossword;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import cz.dradaro.cwdstudio.puzzles.Export;
import cz.dradaro.cwdstudio.ui.common.HTMLExportForm;
import cz.dradaro.lib.Lang;

import java.awt.Window;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class XHTMLExportForm extends HTMLExportForm {

	private static final long serialVersionUID = 2167632258393965530L;

	private JTextField id, email;
	
	public XHTMLExportForm(Window parent, Export export, String type) {
		super(parent, export, type);
	}

	protected JPanel initParamPanel() {
		id = new JTextField(export.getParam("id").toString());
		email = new JTextField();
		FormLayout layout = new FormLayout(
				"right:pref, 3dlu, pref",
				"p, 3dlu, p");
		PanelBuilder builder = new PanelBuilder(layout);
		builder.setDefaultDialogBorder();

		CellConstraints cc = new CellConstraints();
		builder.addLabel(Lang.get("export.html.cwd.id")+":", cc.xy(1, 1));
		builder.add(id, cc.xy(3, 1));
		builder.addLabel(Lang.get("export.html.email")+":", cc.xy(1, 3));
		builder.add(email, cc.xy(3, 3));
		return builder.getPanel();
	}

	protected void setExportParams() {
		// An empty id becomes cwd, which is also written into the field, so the stored id is never
		// empty.
		if (id.getText().length() == 0) id.setText("cwd");
		export.setParam("email", email.getText());
		export.setParam("id",id.getText());
	}
	
}
