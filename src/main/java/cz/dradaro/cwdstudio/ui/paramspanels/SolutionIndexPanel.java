/*
 * Edits the settings for showing solution indexes: whether to show the index and a circle, the
 * circle size and an x/y position, held in a SolutionIndexParams object. load copies the params
 * into the controls under a disableChanges guard, and save writes them back and repaints the
 * viewer. Both checkboxes and all three spinners report through stateChanged, which also enables
 * the circle, size and position controls only while showIndex is ticked.
 */
package cz.dradaro.cwdstudio.ui.paramspanels;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import cz.dradaro.cwdstudio.config.SolutionIndexParams;
import cz.dradaro.cwdstudio.ui.PuzzleViewer;
import cz.dradaro.lib.Lang;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class SolutionIndexPanel extends ParamsFormPanel implements ChangeListener, ItemListener {

	public static final long serialVersionUID = 9135327809726914794L;

	private JPanel panel;
	private JSpinner posX, posY, circleSize;
	private JCheckBox showIndex, showCircle;

	private SolutionIndexParams params;
	private PuzzleViewer viewer;
	private boolean disableChanges = false;

	public SolutionIndexPanel(SolutionIndexParams params, PuzzleViewer viewer) {
		initGUI();
		this.params = params;
		this.viewer = viewer;
	}

	private void initGUI() {
		showIndex = new JCheckBox();
		// A checkbox's change events come from its button model, which also fires on rollover and
		// press, so save can run several times per click; repeated runs just write the same values
		// again.
		showIndex.addChangeListener(this);

		showCircle = new JCheckBox();
		showCircle.addChangeListener(this);

		// Positions range from 0 to 100, starting at 18; circle size ranges from 1 to 100,
		// starting at 15.
		posX = new JSpinner(new SpinnerNumberModel(18, 0, 100, 1));
		posX.addChangeListener(this);
		posY = new JSpinner(new SpinnerNumberModel(18, 0, 100, 1));
		posY.addChangeListener(this);

		circleSize = new JSpinner(new SpinnerNumberModel(15, 1, 100, 1));
		circleSize.addChangeListener(this);

		FormLayout layout = new FormLayout(
				"right:pref,3dlu,pref",
				"p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p"
		);

		PanelBuilder builder = new PanelBuilder(layout);
		builder.setDefaultDialogBorder();
		CellConstraints cc = new CellConstraints();

		builder.addLabel(Lang.get("paramForm.cwd.showIndex") + ":",
				cc.xy(1, 1));
		builder.add(showIndex, cc.xy(3, 1));

		builder.addLabel(Lang.get("paramForm.cwd.showCircle") + ":",
				cc.xy(1, 3));
		builder.add(showCircle, cc.xy(3, 3));

		builder.addLabel(Lang.get("paramForm.cwd.circleSize") + ":",
				cc.xy(1, 5));
		builder.add(circleSize, cc.xy(3, 5));

		builder.addLabel(Lang.get("paramForm.cwd.posX") + ":",
				cc.xy(1, 7));
		builder.add(posX, cc.xy(3, 7));

		builder.addLabel(Lang.get("paramForm.cwd.posY") + ":",
				cc.xy(1, 9));
		builder.add(posY, cc.xy(3, 9));

		panel = builder.getPanel();
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		// The enablement update comes before the disableChanges check, so when load sets
		// showIndex, the dependent controls are still greyed out or re-enabled.
		if (e.getSource().equals(showIndex)) {
			posX.setEnabled(showIndex.isSelected());
			posY.setEnabled(showIndex.isSelected());
			circleSize.setEnabled(showIndex.isSelected());
			showCircle.setEnabled(showIndex.isSelected());
		}
		if (disableChanges)
			return;
		save();
	}

	@Override
	public JComponent getComponent() {
		return panel;
	}

	@Override
	public void load() {
		disableChanges = true;
		showIndex.setSelected(params.showIndexes);
		showCircle.setSelected(params.showCircle);
		posX.setValue(params.posX);
		posY.setValue(params.posY);
		circleSize.setValue(params.circleSize);
		disableChanges = false;
	}

	@Override
	public void save() {
		params.showCircle = showCircle.isSelected();
		params.showIndexes = showIndex.isSelected();
		// The Integer casts hold because each spinner uses an integer SpinnerNumberModel.
		params.posX = (Integer) posX.getValue();
		params.posY = (Integer) posY.getValue();
		params.circleSize = (Integer) circleSize.getValue();
		viewer.repaint();
	}

	@Override
	public void itemStateChanged(ItemEvent e) {
		if (disableChanges)
			return;
		save();
	}
}
