/*
 * Crossword HTML export dialog. initParamPanel builds a two-row form holding a title field and the
 * inherited showOnComplete control. setExportParams passes the field's text to the export as its
 * "title" parameter, so the panel must be built before the parameters are set.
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

public class BasicHTMLExportForm extends HTMLExportForm
{
	private static final long	serialVersionUID	= 2167632258393965530L;

	private JTextField			title;

	public BasicHTMLExportForm(Window parent, Export export)
	{
		super(parent, export, "crossword");
	}

	@Override
	protected JPanel initParamPanel()
	{
		title = new JTextField(16);
		title.setText(Lang.get("export.html.cwd.title.default"));

		// Columns are a right-aligned label, a 3dlu gap and the field. Rows are the title and the
		// showOnComplete control, with a 3dlu gap between them.
		FormLayout layout = new FormLayout("right:pref, 3dlu, pref", "p,3dlu,p");
		PanelBuilder builder = new PanelBuilder(layout);
		builder.setDefaultDialogBorder();
		CellConstraints cc = new CellConstraints();

		builder.addLabel(Lang.get("export.html.cwd.title") + ":", cc.xy(1, 1));
		builder.add(title, cc.xy(3, 1));

		// The control spans all three columns, starting at column 1.
		builder.add(showOnComplete, cc.xyw(1, 3, 3));
		return builder.getPanel();
	}

	@Override
	protected void setExportParams()
	{
		export.setParam("title", title.getText());
	}
}
