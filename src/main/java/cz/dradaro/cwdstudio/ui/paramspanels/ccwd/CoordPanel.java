/*
 * Edits whether coordinates are shown around a classic crossword, and for each axis its margin and
 * number style. The values are written straight into a shared Coords object. Widget listeners call
 * save(), which copies all five values into params and repaints the viewer. load() goes the other
 * way under the disableChanges flag, so filling the widgets does not write half-loaded values
 * back. Toggling the checkbox also enables or disables the four axis controls, and every change
 * event asks the puzzle to recompute its cell shapes.
 */
package cz.dradaro.cwdstudio.ui.paramspanels.ccwd;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import cz.dradaro.cwdstudio.config.ccwd.Coords;
import cz.dradaro.cwdstudio.puzzles.crossword.classic.CCwd;
import cz.dradaro.cwdstudio.ui.PuzzleViewer;
import cz.dradaro.cwdstudio.ui.paramspanels.ParamsFormPanel;
import cz.dradaro.lib.Lang;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Panel pro editaci souradnic v ramecku krizovky
 */
public class CoordPanel extends ParamsFormPanel implements ChangeListener, ItemListener {

	public static final long serialVersionUID = 9135327809726914794L;
	/**
	 * The position in this array is what gets stored as horEncoding or vertEncoding, so the
	 * entries must keep their order. Both combos are built from it, each with its own model and
	 * selection.
	 */
	private final String[] encoding = new String[]{
		Lang.get("paramForm.ccwd.coords.enc.arabic"),
		Lang.get("paramForm.ccwd.coords.enc.roman"),
		Lang.get("paramForm.ccwd.coords.enc.letteruc"),
		Lang.get("paramForm.ccwd.coords.enc.letterlc"),
		Lang.get("paramForm.ccwd.coords.enc.hex"),
		Lang.get("paramForm.ccwd.coords.enc.bin")};
	private JPanel panel;
	private JSpinner vertMargin, horMargin;
	private JCheckBox showCoords;
	private JComboBox vertEnc, horEnc;
	private Coords params;
	private PuzzleViewer viewer;
	private boolean disableChanges = false;

	/**
	 * initGUI runs before params and viewer are assigned, so nothing during construction may reach
	 * save(), which uses both.
	 */
	public CoordPanel(Coords params, PuzzleViewer viewer) {
		initGUI();
		this.params = params;
		this.viewer = viewer;
	}

	private void initGUI() {

		showCoords = new JCheckBox(Lang.get("paramForm.ccwd.coords.enable"));
		showCoords.addChangeListener(this);

		vertEnc = new JComboBox(encoding);
		vertEnc.addItemListener(this);

		horEnc = new JComboBox(encoding);
		horEnc.addItemListener(this);

		// This is an integer model, so save() can cast getValue() to Integer.
		vertMargin = new JSpinner(new SpinnerNumberModel(40, 0, 200, 1));
		vertMargin.addChangeListener(this);

		horMargin = new JSpinner(new SpinnerNumberModel(40, 0, 200, 1));
		horMargin.addChangeListener(this);

		// FORM LAYOUT  

		FormLayout layout = new FormLayout(
			"right:pref,3dlu,pref,20dlu," + "right:pref,3dlu,pref",
			"p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p, p");

		final PanelBuilder builder = new PanelBuilder(layout);

		// Keeps label columns 1 and 5, and control columns 3 and 7, at equal widths so the
		// horizontal and vertical blocks line up. Column 4 is a fixed 20dlu gap.
		layout.setColumnGroups(new int[][]{{1, 5}, {3, 7}});
		builder.setDefaultDialogBorder();
		CellConstraints cc = new CellConstraints();

		builder.add(showCoords, cc.xyw(1, 1, 7));

		builder.addSeparator(Lang.get("paramForm.ccwd.coords.horizontal"), cc.xyw(1, 3, 3));
		builder.addSeparator(Lang.get("paramForm.ccwd.coords.vertical"), cc.xyw(5, 3, 3));

		builder.addLabel(Lang.get("paramForm.ccwd.coords.margin"), cc.xy(1, 5));
		builder.addLabel(Lang.get("paramForm.ccwd.coords.margin"), cc.xy(5, 5));

		builder.addLabel(Lang.get("paramForm.ccwd.coords.encoding"), cc.xy(1, 7));
		builder.addLabel(Lang.get("paramForm.ccwd.coords.encoding"), cc.xy(5, 7));

		builder.add(horMargin, cc.xy(3, 5));
		builder.add(vertMargin, cc.xy(7, 5));
		builder.add(horEnc, cc.xy(3, 7));
		builder.add(vertEnc, cc.xy(7, 7));

		panel = builder.getPanel();
	}

	// FORMDATA METHODS --------------------------------------------------------

	@Override
	public void stateChanged(ChangeEvent e) {
		// A JCheckBox change listener fires on rollover and press as well as on selection, so this
		// method can run several times per click and has to give the same result each time.
		if (e.getSource().equals(showCoords)) {
			vertEnc.setEnabled(showCoords.isSelected());
			horEnc.setEnabled(showCoords.isSelected());
			vertMargin.setEnabled(showCoords.isSelected());
			horMargin.setEnabled(showCoords.isSelected());
		}
		// The enable step above sits outside this guard, so during load() the axis controls still
		// follow the loaded visibility. The shape update below also runs while loading, and runs
		// after save() so it sees the new values. It needs the viewer's puzzle to be a CCwd.
		if (!disableChanges) {
			save();
		}
		((CCwd) viewer.getPuzzle()).updateCellShapes();
	}

	@Override
	public void itemStateChanged(ItemEvent e) {
		// A combo change sends both a deselect and a select event, so save() may run twice. It
		// only copies values, so the second run repeats the first.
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
		// Without the flag, a showCoords change would call save() and overwrite horSpace and the
		// other fields with the spinners' default of 40 before they were loaded.
		disableChanges = true;
		showCoords.setSelected(params.visible);
		horMargin.setValue(params.horSpace);
		vertMargin.setValue(params.vertSpace);
		horEnc.setSelectedIndex(params.horEncoding);
		vertEnc.setSelectedIndex(params.vertEncoding);
		disableChanges = false;
	}

	@Override
	public void save() {
		// Writes every field whichever widget changed, then repaints.
		params.visible = showCoords.isSelected();
		params.horSpace = (Integer) horMargin.getValue();
		params.vertSpace = (Integer) vertMargin.getValue();
		params.horEncoding = horEnc.getSelectedIndex();
		params.vertEncoding = vertEnc.getSelectedIndex();
		viewer.repaint();
	}
}
