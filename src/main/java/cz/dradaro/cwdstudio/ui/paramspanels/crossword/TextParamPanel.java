/*
 * Edits a TextParams object, covering text alignment, margins, font shrinking, typographic
 * switches, line spacing and letter spacing, and repaints the puzzle viewer after each change.
 * Spinners and checkboxes report to stateChanged and the two alignment comboboxes report to
 * itemStateChanged. Both call save unless load is filling the controls. save rewrites every field
 * from the controls on each call. Some values are shown in a different form from how they are
 * stored: alignments as combobox indices, margins as percentages.
 */
package cz.dradaro.cwdstudio.ui.paramspanels.crossword;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import cz.dradaro.cwdstudio.config.cwd.TextParams;
import cz.dradaro.cwdstudio.ui.PuzzleViewer;
import cz.dradaro.cwdstudio.ui.paramspanels.ParamsFormPanel;
import cz.dradaro.lib.Lang;
import cz.dradaro.lib.Res;
import cz.dradaro.lib.gui.components.ImageCombobox;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class TextParamPanel extends ParamsFormPanel implements ChangeListener, ItemListener {
	public static final long serialVersionUID = 9135327809726914794l;

	private JPanel panel;
	private JSpinner horMargin, vertMargin, shrinkValue, lineSpacing, tracking;
	private ImageCombobox horAlign, vertAlign;
	private JCheckBox shrinkCheck, typoTouchs, hyphCheck, kerning;
	private TextParams params;
	private PuzzleViewer viewer;
	/**
	 * True only while load runs, so the events fired by setting control values don't call save
	 * with partly loaded state.
	 */
	private boolean disableChanges = false;

	public TextParamPanel(TextParams params, PuzzleViewer viewer){
        // initGUI doesn't read params, so building the controls before params is assigned is fine.
        initGUI();
		this.params = params;
		this.viewer = viewer;
	}

	private void initGUI(){
		// Margins are edited as percentages from 0 to 100 in steps of 0.5; load and save convert
		// to and from the stored fraction.
		horMargin = new JSpinner(new SpinnerNumberModel(5.d, 0.d, 100.d, 0.5d));
		horMargin.addChangeListener(this);
		vertMargin = new JSpinner(new SpinnerNumberModel(5.d, 0.d, 100.d, 0.5d));
		vertMargin.addChangeListener(this);
		shrinkCheck = new JCheckBox(Lang.get("paramForm.cwd.text.shrinkText"));
		shrinkCheck.addChangeListener(this);
		shrinkValue = new JSpinner(new SpinnerNumberModel(5.d, 0.d, 100.d, 0.5d));
		shrinkValue.addChangeListener(this);
		// Line spacing coefficient from -1 to 3 in steps of 0.01, stored without conversion.
		lineSpacing = new JSpinner(new SpinnerNumberModel(1.d, -1.d, 3.d, 0.01d));
		lineSpacing.addChangeListener(this);
		horAlign = new ImageCombobox(new ImageIcon[]{
				Res.getImage("text_align_left.png"),
				Res.getImage("text_align_center.png"),
				Res.getImage("text_align_right.png")});
		horAlign.addItemListener(this);
		vertAlign = new ImageCombobox(new ImageIcon[]{
				Res.getImage("text_align_top.png"),
				Res.getImage("text_align_middle.png"),
				Res.getImage("text_align_bottom.png")});
		vertAlign.addItemListener(this);
		typoTouchs = new JCheckBox(Lang.get("paramForm.cwd.text.typoTouchs"));
		typoTouchs.addChangeListener(this);
		hyphCheck = new JCheckBox(Lang.get("paramForm.cwd.text.hyphenation"));
		hyphCheck.addChangeListener(this);
		// Tracking from -0.1 to 0.3 in steps of 0.01, stored as entered.
		tracking = new JSpinner(new SpinnerNumberModel(0.0, -0.1, 0.3, 0.01));
		tracking.addChangeListener(this);
		kerning = new JCheckBox(Lang.get("paramForm.cwd.text.kerning"));
		kerning.addChangeListener(this);
		
		FormLayout layout = new FormLayout(
				"right:p, 3dlu, p, 1dlu, p, 9dlu, right:p, 3dlu, p, 1dlu, p",
				"p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p, p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p"
		);
		PanelBuilder builder = new PanelBuilder(layout);
		builder.setDefaultDialogBorder();
		CellConstraints cc = new CellConstraints(); 

		builder.addSeparator(Lang.get("paramForm.cwd.text.align"), cc.xyw(1, 1, 11));
		builder.addLabel(Lang.get("paramForm.cwd.text.horizontal")+":", cc.xy(1, 3));
		builder.add(horAlign, cc.xy(3, 3));
		builder.addLabel(Lang.get("paramForm.cwd.text.vertical")+":", cc.xy(7, 3));
		builder.add(vertAlign, cc.xy(9, 3));

		builder.addSeparator(Lang.get("paramForm.cwd.text.margins"), cc.xyw(1, 5, 11));
		builder.addLabel(Lang.get("paramForm.cwd.text.horizontal")+":", cc.xy(1, 7));
		builder.add(horMargin, cc.xy(3, 7));
		builder.addLabel(Lang.get("paramForm.sizeUnit.short"), cc.xy(5, 7));
		builder.addLabel(Lang.get("paramForm.cwd.text.vertical")+":", cc.xy(7, 7));
		builder.add(vertMargin, cc.xy(9, 7));
		builder.addLabel(Lang.get("paramForm.sizeUnit.short"), cc.xy(11, 7));
		
		builder.addSeparator(Lang.get("paramForm.cwd.text.shrink"), cc.xyw(1, 9, 11));
		builder.add(shrinkCheck, cc.xyw(1, 11, 11));
		builder.addLabel(Lang.get("paramForm.cwd.text.shrink.max"), cc.xy(1, 13));
		builder.add(shrinkValue, cc.xy(3, 13));
		builder.addLabel(Lang.get("paramForm.sizeUnit"), cc.xyw(5, 13, 6));
		
		builder.addSeparator(Lang.get("paramForm.cwd.text.shrink"), cc.xyw(1, 15, 11));
		builder.add(typoTouchs, cc.xyw(1, 17, 11));
		builder.add(hyphCheck, cc.xyw(1, 18, 11));

		builder.addSeparator(Lang.get("paramForm.cwd.text.lineSpacing"), cc.xyw(1, 20, 11));
		builder.add(lineSpacing, cc.xy(3, 22));
		
		builder.addSeparator(Lang.get("paramForm.cwd.text.letterSpacing"), cc.xyw(1, 24, 11));
		builder.add(kerning, cc.xyw(1, 26, 11));
		builder.addLabel(Lang.get("paramForm.cwd.text.tracking"), cc.xy(1, 28));
		builder.add(tracking, cc.xy(3, 28));

		panel = builder.getPanel();
	}


	public void stateChanged(ChangeEvent e) {
		// Runs before the disableChanges check so the shrink limit spinner is enabled exactly when
		// shrinking is on, including while load sets the checkbox.
		shrinkValue.setEnabled(shrinkCheck.isSelected());
		if (disableChanges) return;
		save();
	}
	public JComponent getComponent(){
		return panel;
	}


	public void load(){
		disableChanges = true;
		// Stored horizontal codes 1 to 3 map to indices 0 to 2 (left, center, right by icon). A
		// code outside that range leaves the current selection unchanged.
		switch (params.horizontalTextAlign){
		case 1: horAlign.setSelectedIndex(0); break;
		case 2: horAlign.setSelectedIndex(1); break;
		case 3: horAlign.setSelectedIndex(2); break;
		}
		// Vertical codes run from 4 to 6 rather than 1 to 3; for example, 5 selects index 1, the
		// middle icon.
		switch (params.verticalTextAlign){
		case 4: vertAlign.setSelectedIndex(0); break;
		case 5: vertAlign.setSelectedIndex(1); break;
		case 6: vertAlign.setSelectedIndex(2); break;
		}
		// A stored margin of 0.05 shows as 5.0 in the spinner.
		horMargin.setValue(params.horizontalTextMargin*100);
		vertMargin.setValue(params.verticalTextMargin*100);
		shrinkCheck.setSelected(params.shrinkFont);
		// The shrink limit is copied as is, with no percent conversion, even though its label uses
		// the size unit.
		shrinkValue.setValue(params.shrinkFontLimit);
		typoTouchs.setSelected(params.typographicTouch);
		hyphCheck.setSelected(params.textHyphenation);
		lineSpacing.setValue(params.getLineSpacingCoef());
		kerning.setSelected(params.kerning);
		tracking.setValue(params.tracking);
		disableChanges = false;
	}

	public void save(){
		// Inverse of the mapping in load: index 0, 1, 2 becomes code 1, 2, 3 horizontally and 4,
		// 5, 6 vertically.
		switch (horAlign.getSelectedIndex()){
		case 0: params.horizontalTextAlign = 1; break;
		case 1: params.horizontalTextAlign = 2; break;
		case 2: params.horizontalTextAlign = 3; break;
		}
		switch (vertAlign.getSelectedIndex()){
		case 0: params.verticalTextAlign = 4; break;
		case 1: params.verticalTextAlign = 5; break;
		case 2: params.verticalTextAlign = 6; break;
		}
		// The spinner models are double based, so getValue returns a Double; 5.0 is stored as
		// 0.05.
		params.horizontalTextMargin = (Double)horMargin.getValue() / 100.d;
		params.verticalTextMargin = (Double)vertMargin.getValue() / 100.d ;
		params.typographicTouch = typoTouchs.isSelected();
		params.textHyphenation = hyphCheck.isSelected();
		params.shrinkFont = shrinkCheck.isSelected();
		params.shrinkFontLimit = (Double)shrinkValue.getValue();
		params.lineSpacingCoef = (Double)lineSpacing.getValue();
		params.tracking = (Double)tracking.getValue();
		params.kerning = kerning.isSelected();
		viewer.repaint();
	}
	
	public void itemStateChanged(ItemEvent e){
		// Only the alignment comboboxes report here; the enabled-state update in stateChanged
		// isn't needed for them.
		if (disableChanges) return;
		save();
	}
}
