/*
 * Edits the arrow settings of a WordsParams: arrow color, arrow width and height, and two switches
 * for drawing arrows and their border, then repaints the puzzle viewer. Every control reports to
 * stateChanged, which enables or disables the arrow controls from the draw-arrow checkbox and then
 * calls save unless load is running. Sizes are stored as fractions but edited as percentages.
 */
package cz.dradaro.cwdstudio.ui.paramspanels.crossword;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import cz.dradaro.cwdstudio.config.cwd.WordsParams;
import cz.dradaro.cwdstudio.ui.PuzzleViewer;
import cz.dradaro.cwdstudio.ui.paramspanels.ParamsFormPanel;
import cz.dradaro.lib.Lang;
import cz.dradaro.lib.gui.components.MultiColorChooser;

import java.awt.FlowLayout;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class WordArrowPanel extends ParamsFormPanel implements ChangeListener {
	public static final long serialVersionUID = 9135327809726914794l;

	private MultiColorChooser chooser;
	private JPanel panel;
	private JSpinner arrowWidth, arrowHeight;
	private JCheckBox drawArrow, drawBorder;
	private WordsParams params;
	private PuzzleViewer viewer;
	/**
	 * Set during load so that filling the controls doesn't trigger save with partly loaded values.
	 */
	private boolean disableChanges = false;

	public WordArrowPanel(WordsParams params, PuzzleViewer viewer){
        // initGUI doesn't touch params, so it can run before params and viewer are assigned.
        initGUI();
		this.params = params;
		this.viewer = viewer;
	}

	private void initGUI(){
		chooser = new MultiColorChooser();
		chooser.addChangeListener(this);
		// Width and height are edited as whole percentages from 0 to 100; a stored 0.25 shows as
		// 25.
		arrowWidth = new JSpinner(new SpinnerNumberModel(25d, 0d, 100d, 1d));
		arrowWidth.addChangeListener(this);
		arrowHeight = new JSpinner(new SpinnerNumberModel(25d, 0d, 100d, 1d));
		arrowHeight.addChangeListener(this);
		drawArrow = new JCheckBox(Lang.get("paramForm.cwd.cells.solution.drawArrow"));
		drawArrow.addChangeListener(this);
		drawBorder = new JCheckBox(Lang.get("paramForm.cwd.cells.solution.drawBorder"));
		drawBorder.addChangeListener(this);
		
		FormLayout layout = new FormLayout(
				"p",
				"p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p, p"

		);
		PanelBuilder builder = new PanelBuilder(layout);
		builder.setDefaultDialogBorder();
		CellConstraints cc = new CellConstraints();
		
		builder.addSeparator(Lang.get("paramForm.cwd.cells.solution.arrowColor"), cc.xy(1, 1));
		builder.add(chooser, cc.xy(1, 3));
		
		builder.addSeparator(Lang.get("paramForm.cwd.cells.solution.arrowSize"), cc.xy(1, 5));
		JPanel p = new JPanel(new FlowLayout());
		p.add(arrowWidth);
		p.add(new JLabel("\u00d7"));
		p.add(arrowHeight);
		p.add(new JLabel(Lang.get("paramForm.sizeUnit")));
		builder.add(p, cc.xy(1, 7));
		
		builder.addSeparator(Lang.get("paramForm.switches"), cc.xy(1, 9));
		builder.add(drawBorder, cc.xy(1, 11));
		builder.add(drawArrow, cc.xy(1, 12));
		
		panel = builder.getPanel();
	}


	public void stateChanged(ChangeEvent e) {
		// The border switch, sizes and color only apply when arrows are drawn, so they are
		// disabled while the draw-arrow box is cleared. This runs before the disableChanges check
		// so it also follows the value set by load.
		drawBorder.setEnabled(drawArrow.isSelected());
		arrowWidth.setEnabled(drawArrow.isSelected());
		arrowHeight.setEnabled(drawArrow.isSelected());
		chooser.setEnabled(drawArrow.isSelected());
		if (disableChanges) return;
		save();
	}
	public JComponent getComponent(){
		return panel;
	}


	public void load() {
		disableChanges = true;
		chooser.setColor(params.arrowColor);
		// Stored fractions are scaled to percentages for the spinners; save divides by 100 again.
		arrowWidth.setValue(params.arrowWidth*100d);
		arrowHeight.setValue(params.arrowHeight*100d);
		drawArrow.setSelected(params.drawArrows);
		drawBorder.setSelected(params.drawArrowStroke);
		disableChanges = false;
	}

	public void save(){
		// Every field is written on each call, including those whose controls are currently
		// disabled.
		params.arrowColor = chooser.getColor();
		params.arrowWidth = ((Double)arrowWidth.getValue()) / 100d;
		params.arrowHeight = ((Double)arrowHeight.getValue()) / 100d;
		params.drawArrows = drawArrow.isSelected();
		params.drawArrowStroke = drawBorder.isSelected();
		viewer.repaint();
	}
}
