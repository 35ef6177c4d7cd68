/*
 * A dialog for CSV export options: field and clue separators, encoding, cell symbols, quoting and
 * solution flags. loadParams fills the controls from a CSVExportParams and saveParams writes them
 * back. The two separators are shown with tabs and newlines escaped so they can be edited in a
 * single-line field. The constructor can disable the four options that only apply to a crossword
 * grid.
 */
package cz.dradaro.cwdstudio.ui.common;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import cz.dradaro.cwdstudio.config.CSVExportParams;
import cz.dradaro.lib.Lang;
import cz.dradaro.lib.gui.components.BasicDialog;

import java.awt.BorderLayout;
import java.awt.Window;
import java.nio.charset.Charset;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTextField;

public class CSVExportForm extends BasicDialog {

	private static final long serialVersionUID = -5869778932937092181L;

	private JTextField separator, symbol, noCell, clueSep;
	private JCheckBox quotas, solutionNumbering, solutionMark, ignoreLineBreaks;
	private JComboBox encoding;

	public CSVExportForm(Window parent, boolean cwdEnable) {
		super(parent);
		initGUI();
		// The fields only exist after initGUI, so the enablement has to come after that call. When
		// cwdEnable is false, the symbol, solution mark, solution numbering and line-break options
		// are disabled, but their values are still read by saveParams.
		symbol.setEnabled(cwdEnable);
		solutionMark.setEnabled(cwdEnable);
		solutionNumbering.setEnabled(cwdEnable);
		ignoreLineBreaks.setEnabled(cwdEnable);
		pack();
	}

	private void initGUI() {
		setTitle(Lang.get("export.title"));
		separator = new JTextField();
		symbol = new JTextField();
		noCell = new JTextField();
		clueSep = new JTextField();
		quotas = new JCheckBox();
		solutionNumbering = new JCheckBox();
		solutionMark = new JCheckBox();
		ignoreLineBreaks = new JCheckBox();
		// Lists the charset names the JVM supports, in sorted order. The first name is selected
		// until loadParams runs.
		encoding = new JComboBox(Charset.availableCharsets().keySet().toArray());

		FormLayout layout = new FormLayout(
				"right:pref, 3dlu, pref",
				"p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p, p, p, p");
		PanelBuilder builder = new PanelBuilder(layout);
		builder.setDefaultDialogBorder();
		CellConstraints cc = new CellConstraints();

		builder.addLabel(Lang.get("csvExport.separator") + ":", cc.xy(1, 1));
		builder.add(separator, cc.xy(3, 1));
		builder.addLabel(Lang.get("csvExport.clueSep") + ":", cc.xy(1, 3));
		builder.add(clueSep, cc.xy(3, 3));
		builder.addLabel(Lang.get("export.clues.encoding") + ":", cc.xy(1, 5));
		builder.add(encoding, cc.xy(3, 5));
		builder.addLabel(Lang.get("csvExport.symbol") + ":", cc.xy(1, 7));
		builder.add(symbol, cc.xy(3, 7));
		builder.addLabel(Lang.get("csvExport.noCell") + ":", cc.xy(1, 9));
		builder.add(noCell, cc.xy(3, 9));
		builder.addLabel(Lang.get("csvExport.quotas") + ":", cc.xy(1, 11));
		builder.add(quotas, cc.xy(3, 11));
		builder.addLabel(Lang.get("csvExport.solutionNumbering") + ":", cc.xy(1, 12));
		builder.add(solutionNumbering, cc.xy(3, 12));
		builder.addLabel(Lang.get("csvExport.solutionMark") + ":", cc.xy(1, 13));
		builder.add(solutionMark, cc.xy(3, 13));
		builder.addLabel(Lang.get("csvExport.ignoreLineBreaks") + ":", cc.xy(1, 14));
		builder.add(ignoreLineBreaks, cc.xy(3, 14));
		getContentPanel().add(builder.getPanel(), BorderLayout.CENTER);
	}

	/**
	 * Turns a real tab or newline into a backslash followed by t or n. For example, a tab
	 * separator is shown as the two characters backslash and t.
	 */
	public String escape(String str) {
		return str.replace("\t", "\\t").replace("\n", "\\n");
	}

	/**
	 * Reverses escape. Any typed backslash followed by t or n always becomes a tab or newline, so
	 * those two characters cannot be exported literally.
	 */
	public String unescape(String str) {
		return str.replace("\\t", "\t").replace("\\n", "\n");		
	}

	public String getSeparator() {
		return unescape(separator.getText());
	}

	public String getNoCell() {
		return noCell.getText();
	}

	public String getSymbol() {
		return symbol.getText();
	}

	public boolean isQuotas() {
		return quotas.isSelected();
	}

	public boolean isSolutionNumbering() {
		return solutionNumbering.isSelected();
	}

	public boolean isSolutionMark() {
		return solutionMark.isSelected();
	}

	public boolean isIgnoreLineBreaks() {
		return ignoreLineBreaks.isSelected();
	}

	public String getEncoding() {
		return encoding.getSelectedItem().toString();
	}

	public String getClueSep() {
		return unescape(clueSep.getText());
	}

	/**
	 * Only the separator and the clue separator go through unescape. The noCell and symbol texts
	 * are stored exactly as typed.
	 */
	public void saveParams(CSVExportParams params) {
		params.noCell = getNoCell();
		params.separator = getSeparator();
		params.symbCell = getSymbol();
		params.quotas = isQuotas();
		params.solutionNumbering = isSolutionNumbering();
		params.solutionMark = isSolutionMark();
		params.encoding = getEncoding();
		params.clueSep = getClueSep();
		params.ignoreLineBreaks = isIgnoreLineBreaks();
	}

	public void loadParams(CSVExportParams params) {
		noCell.setText(params.noCell);
		separator.setText(escape(params.separator));
		symbol.setText(params.symbCell);
		quotas.setSelected(params.quotas);
		solutionNumbering.setSelected(params.solutionNumbering);
		solutionMark.setSelected(params.solutionMark);
		// If the saved encoding is not in the list, the non-editable combo keeps its current
		// selection, and saveParams will then write that selection instead.
		encoding.setSelectedItem(params.encoding);
		clueSep.setText(escape(params.clueSep));
		ignoreLineBreaks.setSelected(params.ignoreLineBreaks);
	}

}
