/*
 * Base panel for choosing a shape kind (rectangle, rounded rectangle or ellipse) and, for rounded
 * rectangles, its x and y arc sizes; subclasses provide load and save. setShape maps a shape onto
 * the controls, and getShape builds a new shape from them. Every selection or radius change calls
 * save, and a selection change also enables the radius spinners only for the rounded choice.
 */
package cz.dradaro.cwdstudio.ui.paramspanels;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import cz.dradaro.lib.Lang;
import cz.dradaro.lib.Res;
import cz.dradaro.lib.gui.components.ImageCombobox;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RectangularShape;
import java.awt.geom.RoundRectangle2D;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public abstract class ShapePanel extends ParamsFormPanel implements ItemListener, ChangeListener {

	public static final long serialVersionUID = 9135327809726914794L;

	private ImageCombobox chooser;
	private JPanel panel;
	/**
	 * These are double-valued spinners from 0 to 100, starting at 20, which is why getShape can
	 * cast their values to Double.
	 */
	private JSpinner xRadius, yRadius;

	public ShapePanel() {
		initGUI();
	}

	private void initGUI() {
		chooser = new ImageCombobox(
				new ImageIcon[]{
						Res.getImage("shape_rect.png"),
						Res.getImage("shape_roundrect.png"),
						Res.getImage("shape_ellipse.png")
				}
		);
		chooser.addItemListener(this);

		xRadius = new JSpinner(new SpinnerNumberModel(20.0, 0.0, 100.0, 1.0));
		xRadius.addChangeListener(this);
		yRadius = new JSpinner(new SpinnerNumberModel(20.0, 0.0, 100.0, 1.0));
		yRadius.addChangeListener(this);

		FormLayout layout = new FormLayout(
				"p, 3dlu, p, 32px, p, 3dlu, p",
				"p, 3dlu, p, 3dlu, p, 3dlu, p");
		PanelBuilder builder = new PanelBuilder(layout);
		builder.setDefaultDialogBorder();
		CellConstraints cc = new CellConstraints();

		builder.addSeparator(Lang.get("paramForm.shape"), cc.xyw(1, 1, 7));
		builder.add(chooser, cc.xyw(1, 3, 7));
		builder.addSeparator(Lang.get("paramForm.radius"), cc.xyw(1, 5, 7));
		builder.addLabel("x:", cc.xy(1, 7));
		builder.add(xRadius, cc.xy(3, 7));
		builder.addLabel("y:", cc.xy(5, 7));
		builder.add(yRadius, cc.xy(7, 7));

		panel = builder.getPanel();

		// Applies the enablement rule once for the starting selection, since no item event has
		// fired yet.
		setEnabledControls();
	}

	public void setShape(RectangularShape shape) {
		// A RoundRectangle2D(0, 0, 10, 10, 8, 12) selects index 1 and sets the spinners to 8 and
		// 12; the other kinds leave the radius spinners unchanged.
		if (shape instanceof Rectangle2D) {
			chooser.setSelectedIndex(0);
		} else if (shape instanceof RoundRectangle2D) {
			chooser.setSelectedIndex(1);
			xRadius.setValue(((RoundRectangle2D) shape).getArcWidth());
			yRadius.setValue(((RoundRectangle2D) shape).getArcHeight());
		} else if (shape instanceof Ellipse2D) {
			chooser.setSelectedIndex(2);
		} else {
			throw new IllegalArgumentException("Unsupported shape");
		}
	}

	public RectangularShape getShape() {
		switch(chooser.getSelectedIndex()) {
			case 0:
				// Shapes come back with zero position and size; only the kind and, for index 1,
				// the arc width and height carry information.
				return new Rectangle2D.Double();
			case 1:
				return new RoundRectangle2D.Double(0, 0, 0, 0,
						(Double) xRadius.getValue(), (Double) yRadius.getValue());
			case 2:
				return new Ellipse2D.Double();
			default:
				throw new IllegalArgumentException("Illegal shape chooser state");
		}
	}

	@Override
	public JComponent getComponent() {
		return panel;
	}

	@Override
	public void itemStateChanged(ItemEvent e) {
		save();
		setEnabledControls();
	}

	private void setEnabledControls() {
		xRadius.setEnabled(chooser.getSelectedIndex() == 1);
		yRadius.setEnabled(chooser.getSelectedIndex() == 1);
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		save();
	}
}
