/*
 * An abstract form for creating a crossword. It builds spinners for width and height, combos for
 * language locale and style, a dictionary selector and a fixed-size style preview. Subclasses set
 * the size bounds, the styles list, and optionally rowOptionsMod and paramsTitle, and then call
 * initGUI. initGUI sets the puzzle's locale, builds the preview and nests the form returned by
 * initLangStyleSizeOptions. The panel listens to both combos through itemStateChanged, which is
 * left to subclasses.
 */
package cz.dradaro.cwdstudio.ui.common;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import cz.dradaro.cwdstudio.CwdStudio;
import cz.dradaro.cwdstudio.config.AbstractNamedProfile;
import cz.dradaro.cwdstudio.config.Config;
import cz.dradaro.cwdstudio.config.LangLocale;
import cz.dradaro.cwdstudio.dictionary.Dictionary;
import cz.dradaro.cwdstudio.puzzles.LocalizedPuzzle;
import cz.dradaro.cwdstudio.puzzles.Puzzle;
import cz.dradaro.cwdstudio.ui.DictionarySelector;
import cz.dradaro.cwdstudio.ui.PuzzleViewer;
import cz.dradaro.lib.Lang;
import cz.dradaro.lib.config.ProfileList;
import cz.dradaro.lib.gui.layouts.VerticalLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ItemListener;
import java.io.IOException;
import java.text.ParseException;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

public abstract class AbstractCwdParamPanel extends JPanel implements ItemListener {

	private static final long serialVersionUID = 2537122486561812578L;

	private static int PREVIEW_SIZE = 160;

	/**
	 * initLangStyleSizeOptions reads these bounds when it builds the spinner models, so subclasses
	 * must assign them before initGUI runs.
	 */
	protected int defaultWidth, defaultHeight, minWidth, minHeight, maxWidth, maxHeight;

	protected JSpinner widthEdit, heightEdit;
	protected JComboBox styleCombo, langLocaleCombo;
	protected DictionarySelector dictionarySelector;
	protected PuzzleViewer preview;
	protected ProfileList<LangLocale> langLocales;
	protected ProfileList<? extends AbstractNamedProfile> styles;
	/**
	 * This text is appended to the row specification so subclasses can add their own rows below
	 * the style row of the returned builder.
	 */
	protected String rowOptionsMod = "";
	protected String paramsTitle = "new.cwd.options";

	public AbstractCwdParamPanel() {
		super();
		langLocales = CwdStudio.getLangLocales();
	}

	protected PanelBuilder initLangStyleSizeOptions() {
		// The default is clamped into the range from min to max. For example, min 5, max 30 and
		// default 40 give a start value of 30, and default 2 gives 5. SpinnerNumberModel throws if
		// the minimum is greater than the maximum.
		widthEdit = new JSpinner(new SpinnerNumberModel(
				Math.min(Math.max(minWidth, defaultWidth), maxWidth), 
				minWidth, maxWidth, 1));
		heightEdit = new JSpinner(new SpinnerNumberModel(
				Math.min(Math.max(defaultHeight, minHeight), maxHeight), 
				minHeight, maxHeight, 1));
		styleCombo = new JComboBox(styles.toArray());
		styleCombo.setSelectedItem(styles.getDefaultProfile());
		langLocaleCombo = new JComboBox(langLocales.toArray());
		langLocaleCombo.setSelectedItem(langLocales.getDefaultProfile());
		styleCombo.addItemListener(this);
		langLocaleCombo.addItemListener(this);

		FormLayout layout = new FormLayout(
				"right:pref, 3dlu, pref, 3dlu, pref, 3dlu, pref",
				"p, 1dlu, p, 3dlu, p, 3dlu, p" + rowOptionsMod);
		// Columns 3 and 7 hold the width and height controls and are kept the same width.
		layout.setColumnGroups(new int[][]{{3, 7}});
		PanelBuilder builder = new PanelBuilder(layout);
		builder.setDefaultDialogBorder();
		CellConstraints cc = new CellConstraints();
		builder.addLabel(Lang.get("new.width"), cc.xy(3, 1, "c,c"));
		builder.addLabel(Lang.get("new.height"), cc.xy(7, 1, "c,c"));
		builder.addLabel(Lang.get("new.cwd.size") + ":", cc.xy(1, 3));
		builder.add(widthEdit, cc.xy(3, 3));
		builder.addLabel("\u00d7", cc.xy(5, 3));
		builder.add(heightEdit, cc.xy(7, 3));
		builder.addLabel(Lang.get("new.cwd.langLocale") + ":", cc.xy(1, 5));
		builder.add(langLocaleCombo, cc.xyw(3, 5, 5));
		builder.addLabel(Lang.get("new.cwd.style") + ":", cc.xy(1, 7));
		builder.add(styleCombo, cc.xyw(3, 7, 5));
		return builder;
	}

	protected void initGUI(Puzzle cwd, String dict, Window parentWindow) {
		// A null or empty dictionary path falls back to the absolute path of the configured
		// dictionary directory.
		if (dict == null || dict.length() == 0) dict = Config.DICT_DIR.getAbsolutePath();
		dictionarySelector = new DictionarySelector(null, dict, parentWindow);
		dictionarySelector.setBorder(BorderFactory.createTitledBorder(Lang.get("new.cwd.dictionary")));
		// The puzzle must be a LocalizedPuzzle or the cast throws. A failed hyphenation load only
		// shows a warning, and the panel is still built.
		try {
			((LocalizedPuzzle) cwd).setLangLocale(langLocales.getDefaultProfile());
		} catch (IOException e) {
			JOptionPane.showMessageDialog(this, Lang.get("error.hyphLoadError"), 
					Lang.get("Warning"), JOptionPane.WARNING_MESSAGE);
		}
		preview = new PuzzleViewer(cwd);
		setLayout(new BorderLayout(0, 0));

		FormLayout layout = new FormLayout(
				"pref, 6dlu, pref:g",
				"fill:p, 3dlu, p");
		PanelBuilder builder = new PanelBuilder(layout);
		builder.setDefaultDialogBorder();
		CellConstraints cc = new CellConstraints();
		JPanel previewPane = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
		previewPane.setBorder(BorderFactory.createTitledBorder(Lang.get("new.cwd.stylePreview")));
		previewPane.add(preview);
		// This overrides the render-sized preferred size that the PuzzleViewer constructor set,
		// giving a square of 160 by 160.
		preview.setPreferredSize(new Dimension(PREVIEW_SIZE, PREVIEW_SIZE));

		JPanel p = new JPanel(new VerticalLayout(0, 0, 0));
		p.setBorder(BorderFactory.createTitledBorder(Lang.get(paramsTitle)));
		p.add(initLangStyleSizeOptions().getPanel());

		builder.add(p, cc.xy(1, 1));
		builder.add(dictionarySelector, cc.xyw(1, 3, 3));
		builder.add(previewPane, cc.xy(3, 1));
		add(builder.getPanel(), BorderLayout.CENTER);

	}

	public String getSelectedDictionary() {
		return dictionarySelector.getSelectedDictionary();
	}

	public Integer getCrosswordWidth() {
		return (Integer) widthEdit.getValue();
	}

	public Integer getCrosswordHeight() {
		return (Integer) heightEdit.getValue();
	}

	public LangLocale getLangLocale() {
		return (LangLocale) langLocaleCombo.getSelectedItem();
	}

	public void setCrosswordSize(int width, int height) {
		widthEdit.setValue(width);
		heightEdit.setValue(height);
	}

	public void setDictionary(Dictionary dictionary) {
		dictionarySelector.setDictionary(dictionary);
	}

	public void setLangLocale(LangLocale langLocale) {
		langLocaleCombo.setSelectedItem(langLocale);
	}

	/**
	 * Pushes any text still being typed in the spinners into their models. Unparsable text is
	 * ignored, and the spinner keeps its previous value.
	 */
	public void exitEditing() {
		try {
			widthEdit.commitEdit();
			heightEdit.commitEdit();
		} catch (ParseException e) {}
	}

}
