/*
 * Sets up the panel used to choose parameters for a new fill-in crossword. It takes its default,
 * minimum and maximum grid sizes and the "empty template" flag from the global configuration. A
 * licence value can lower the maximum size. It builds a preview crossword in the default style and
 * hands it to the inherited GUI setup. Style and language combo changes are then applied to that
 * preview and redrawn.
 */
package cz.dradaro.cwdstudio.ui.crossword.fillin;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;

import cz.dradaro.cwdstudio.CwdStudio;
import cz.dradaro.cwdstudio.config.GlobalParams;
import cz.dradaro.cwdstudio.config.LangLocale;
import cz.dradaro.cwdstudio.config.cwd.CrosswordParams;
import cz.dradaro.cwdstudio.licence.NotSupportedByLicence;
import cz.dradaro.cwdstudio.puzzles.crossword.fillin.Crossword;
import cz.dradaro.cwdstudio.ui.common.AbstractCwdParamPanel;
import cz.dradaro.lib.Lang;

import java.awt.Window;
import java.awt.event.ItemEvent;
import java.io.IOException;

import javax.swing.JCheckBox;
import javax.swing.JOptionPane;

public class CrosswordParamsPanel extends AbstractCwdParamPanel {

	private static final long serialVersionUID = 7459193050196244397L;
	
	private JCheckBox empty = new JCheckBox(Lang.get("emptyTemplate"));

	public CrosswordParamsPanel(Window parentWindow) {
		defaultWidth = GlobalParams.get().cwdParams.width;
		defaultHeight = GlobalParams.get().cwdParams.height;
		minWidth = GlobalParams.get().cwdParams.minWidth;
		minHeight = GlobalParams.get().cwdParams.minHeight;
		maxWidth = GlobalParams.get().cwdParams.maxWidth;
		maxHeight = GlobalParams.get().cwdParams.maxHeight;
		empty.setSelected(GlobalParams.get().cwdParams.empty);
		this.styles = CwdStudio.getCrosswordStyles();
		// Adds a gap row and a preferred-height row to the inherited row spec; the empty-template
		// checkbox placed at row 9 in initLangStyleSizeOptions depends on these extra rows.
		rowOptionsMod += ",3dlu,p";
		try {
			// The licence value must pass one of two divisibility tests. Failing both, or a
			// licence that does not support the query, limits the grid to 8x8. Passing the second
			// test caps it at 25x25, and passing only the first keeps the configured maximum.
			if (!(CwdStudio.getLicence().getInt((byte) 5) % 11953 == 0 || CwdStudio.getLicence().getInt((byte) 5) % 9859 == 0)) {
				maxWidth = 8;
				maxHeight = 8;
			} else {
				if (CwdStudio.getLicence().getInt((byte) 5) % 9859 == 0) {
					maxWidth = 25;
					maxHeight = 25;
				}
			}
		} catch (NotSupportedByLicence e) {
			maxWidth = 8;
			maxHeight = 8;
		}

		// The preview puzzle is created and styled before initGUI, because initGUI receives it and
		// the listeners later read it back through preview.getPuzzle().
		Crossword cwd = Crossword.createPreviewPuzzle();
		cwd.setVisualParams((CrosswordParams) styles.getDefaultProfile());
		initGUI(cwd, GlobalParams.get().cwdParams.dictionary, parentWindow);
	}
	
	public boolean isEmptyTemplate() {
		return empty.isSelected();
	}

	/**
	 * A style that is not in the list clears the combo selection (index -1), yet the preview is
	 * still given that style.
	 */
	public void setStyle(CrosswordParams style) {
		if (styles.indexOf	(style)   < 0) {
			styleCombo.setSelectedIndex(-1);
		} else {
			styleCombo.setSelectedItem(style);
		}
		Crossword cwd = (Crossword)preview.getPuzzle();
		cwd.setVisualParams(style);
	}
	
	public CrosswordParams getStyle() {
		return (CrosswordParams)styleCombo.getSelectedItem();
	}

	@Override
	protected PanelBuilder initLangStyleSizeOptions() {
		PanelBuilder res = super.initLangStyleSizeOptions();
		CellConstraints cc = new CellConstraints();
		// Column 3, row 9, spanning 5 columns.
		res.add(empty, cc.xyw(3, 9, 5));
		return res;
	}
	
	@Override
	public void itemStateChanged(ItemEvent e) {
		// Either combo can be empty, for example while its items are still being filled in, so
		// there is nothing to apply yet.
		if (styleCombo.getSelectedItem() == null || langLocaleCombo.getSelectedItem() == null) {
			return;
		}
		Crossword cwd = (Crossword)preview.getPuzzle();

		if (styleCombo.getSelectedItem() != null) {
			cwd.setVisualParams((CrosswordParams)styleCombo.getSelectedItem());
		}
		// The locale is reloaded only when the language combo fired the event. If loading fails, a
		// warning is shown and the method still goes on to redraw.
		if (e.getSource().equals(langLocaleCombo)) {
			try {
				cwd.setLangLocale((LangLocale)langLocaleCombo.getSelectedItem());
			} catch (IOException ex) {
				ex.printStackTrace();
				JOptionPane.showMessageDialog(this, Lang.get("error.hyphLoadError"),	Lang.get("Warning"), JOptionPane.WARNING_MESSAGE);
			}
		}
		// Cell shapes depend on the style and locale just set, so they are recomputed before the
		// repaint.
		cwd.updateCellShapes();
		preview.repaint();
	}

}
