/*
 * Collects a stroke's colour, width, end cap and line join in one form, and converts the width
 * spinner and the two icon combos into a BasicStroke and back. Each change in the colour chooser,
 * the spinner or either combo is passed on to save() through stateChanged or itemStateChanged. The
 * form lives on a separate panel, and getComponent returns that panel rather than this object.
 */
package cz.dradaro.cwdstudio.ui.paramspanels;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import cz.dradaro.lib.Lang;
import cz.dradaro.lib.Res;
import cz.dradaro.lib.gui.components.ImageCombobox;
import cz.dradaro.lib.gui.components.MultiColorChooser;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Stroke;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public abstract class StrokePanel extends ParamsFormPanel implements ChangeListener, ItemListener {

	public static final long serialVersionUID = 9135327809726914794L;
	private MultiColorChooser chooser;
	private JPanel panel;
	private JSpinner strokeWidth;
	private ImageCombobox caps;
	private ImageCombobox joins;

	public StrokePanel() {
		initGUI();
	}

	private void initGUI() {

		chooser = new MultiColorChooser();
		chooser.addChangeListener(this);

		// All four arguments widen to double, so the model holds Double values, which getStroke
		// relies on for its cast. The floor of 0 keeps BasicStroke from getting a negative width,
		// which it rejects.
		strokeWidth = new JSpinner(new SpinnerNumberModel(1D, 0, 100, 0.1F));
		strokeWidth.addChangeListener(this);

		// One column: odd rows hold a heading or its controls, and even rows are 3dlu gaps.
		FormLayout layout = new FormLayout("p", "p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p");
		final PanelBuilder builder = new PanelBuilder(layout);
		builder.setDefaultDialogBorder();
		CellConstraints cc = new CellConstraints();

		builder.addSeparator(Lang.get("paramForm.strokeColor"), cc.xy(1, 1));
		builder.add(chooser, cc.xy(1, 3));

		builder.addSeparator(Lang.get("paramForm.strokeWidth"), cc.xy(1, 5));
		JPanel p = new JPanel(new FlowLayout());

		p.add(strokeWidth);
		p.add(new JLabel(Lang.get("paramForm.sizeUnit")));

		builder.add(p, cc.xy(1, 7));

		builder.addSeparator(Lang.get("paramForm.strokeCapsAndJoins"), cc.xy(1, 9));

		p = new JPanel(new FlowLayout(FlowLayout.CENTER, 16, 0));
		// The icon order must match BasicStroke's CAP_BUTT, CAP_ROUND and CAP_SQUARE values (0, 1,
		// 2), because the selected index is passed straight on as the cap.
		caps = new ImageCombobox(new ImageIcon[]{
			Res.getImage("line_caps_butt.png"),
			Res.getImage("line_caps_round.png"),
			Res.getImage("line_caps_square.png")
		});
		caps.addItemListener(this);
		p.add(caps);

		// This list is likewise ordered as JOIN_MITER, JOIN_ROUND and JOIN_BEVEL (0, 1, 2), so the
		// index serves as the join constant.
		joins = new ImageCombobox(new ImageIcon[]{
			Res.getImage("line_joins_miter.png"),
			Res.getImage("line_joins_round.png"),
			Res.getImage("line_joins_bevel.png")
		});
		joins.addItemListener(this);
		p.add(joins);

		builder.add(p, cc.xy(1, 11));

		panel = builder.getPanel();
	}

	/**
	 * Nastavi barvu, ktera se bude editovat
	 */
	public void setColor(Color color) {
		chooser.setColor(color);
	}

	/**
	 * Vrati barvu zmenenou uzivatelem
	 */
	public Color getColor() {
		return chooser.getColor();
	}

	/**
	 * Vrati aktualni zvoleny BasicStroke
	 */
	public Stroke getStroke() {
		// Builds a new stroke from the widgets on each call. For example, width 2.5 with the
		// second cap icon and the third join icon gives a 2.5-wide stroke with round caps and
		// bevel joins.
		return new BasicStroke(((Double) strokeWidth.getValue()).floatValue(), caps.getSelectedIndex(), joins.getSelectedIndex());
	}

	/**
	 * Nastavi zobrazene ovladaci prvky podle daneho stroku
	 */
	public void setStroke(BasicStroke stroke) {
		// Each of these setters can fire the widget's listener and so call save(), which may then
		// run while only part of the stroke has been copied in.
		strokeWidth.setValue((double) stroke.getLineWidth());
		caps.setSelectedIndex(stroke.getEndCap());
		joins.setSelectedIndex(stroke.getLineJoin());
	}

	// FORM METHODS -----------------  

	@Override
	public void stateChanged(ChangeEvent e) {
		save();
	}

	@Override
	public void itemStateChanged(ItemEvent e) {
		save();
	}

	@Override
	public JComponent getComponent() {
		return panel;
	}
}
