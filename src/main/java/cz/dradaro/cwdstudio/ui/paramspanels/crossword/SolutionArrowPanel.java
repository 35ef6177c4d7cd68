/*
 * Edits how the solution arrow is drawn: its colour, its size, whether it has an outline and
 * whether it is drawn at all, all held in a SolutionCellParams object. The chooser, the spinner
 * and both checkboxes report through stateChanged. It first enables or disables the dependent
 * controls from the draw-arrow box, then, unless load() is running, calls save() to copy
 * everything back and repaint. The size is shown as a percentage but stored as a fraction.
 */
package cz.dradaro.cwdstudio.ui.paramspanels.crossword;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import cz.dradaro.cwdstudio.config.cwd.SolutionCellParams;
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

/**
 * Panel editace parametru plipky reseni
 */
public class SolutionArrowPanel extends ParamsFormPanel implements ChangeListener {

	public static final long serialVersionUID = 9135327809726914794L;
	private MultiColorChooser chooser;
	private JPanel panel;
	private JSpinner arrowSize;
	private JCheckBox drawArrow;
	private JCheckBox drawBorder;
	private SolutionCellParams params;
	private boolean disableChanges = false;
	private PuzzleViewer viewer;

	public SolutionArrowPanel(SolutionCellParams params, PuzzleViewer viewer) {
		initGUI();
		this.params = params;
		this.viewer = viewer;
	}

	private void initGUI() {

		chooser = new MultiColorChooser();
		chooser.addChangeListener(this);

		// The size is shown in percent, from 0 to 100, starting at 25.
		arrowSize = new JSpinner(new SpinnerNumberModel(25D, 0D, 100D, 1D));
		arrowSize.addChangeListener(this);

		drawArrow = new JCheckBox(Lang.get("paramForm.cwd.cells.solution.drawArrow"));
		drawArrow.addChangeListener(this);

		drawBorder = new JCheckBox(Lang.get("paramForm.cwd.cells.solution.drawBorder"));
		drawBorder.addChangeListener(this);

		// Rows: 1 colour heading, 3 chooser, 5 size heading, 7 spinner, 9 switches heading, and 11
		// and 12 the two checkboxes with no gap between them.
		FormLayout layout = new FormLayout("p", "p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p, p");
		final PanelBuilder builder = new PanelBuilder(layout);
		builder.setDefaultDialogBorder();
		CellConstraints cc = new CellConstraints();

		builder.addSeparator(Lang.get("paramForm.cwd.cells.solution.arrowColor"), cc.xy(1, 1));
		builder.add(chooser, cc.xy(1, 3));

		builder.addSeparator(Lang.get("paramForm.cwd.cells.solution.arrowSize"), cc.xy(1, 5));
		JPanel p = new JPanel(new FlowLayout());

		p.add(arrowSize);
		p.add(new JLabel(Lang.get("paramForm.sizeUnit")));
		builder.add(p, cc.xy(1, 7));

		builder.addSeparator(Lang.get("paramForm.switches"), cc.xy(1, 9));

		builder.add(drawBorder, cc.xy(1, 11));
		builder.add(drawArrow, cc.xy(1, 12));

		panel = builder.getPanel();
	}

	// FORMDATA METHODS --------------------------------------------------------
	@Override
	public void stateChanged(ChangeEvent e) {
		// This runs before the guard, so the controls also follow the checkbox during load(). With
		// drawing off, the outline switch, size and colour are disabled.
		drawBorder.setEnabled(drawArrow.isSelected());
		arrowSize.setEnabled(drawArrow.isSelected());
		chooser.setEnabled(drawArrow.isSelected());
		if (disableChanges) {
			return;
		}
		save();
	}

	@Override
	public JComponent getComponent() {
		return panel;
	}

	@Override
	public void load() {
		disableChanges = true;
		drawArrow.setSelected(params.drawSolutionArrow);
		drawBorder.setSelected(params.drawSolutionArrowStroke);
		chooser.setColor(params.solutionArrowColor);
		// The stored fraction is shown times 100, so 0.25 appears as 25.0.
		arrowSize.setValue(params.arrowSize * 100.0);

		disableChanges = false;
	}

	@Override
	public void save() {
		params.drawSolutionArrowStroke = drawBorder.isSelected();
		params.drawSolutionArrow = drawArrow.isSelected();
		params.solutionArrowColor = chooser.getColor();
		// Reverses the scaling in load(), so 40 in the spinner stores 0.4.
		params.arrowSize = (Double) arrowSize.getValue() / 100;
		viewer.repaint();
	}
}
