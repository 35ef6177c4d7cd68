/*
 * Base for parameter panels that edit a single fill colour with a MultiColorChooser under a titled
 * separator. Subclasses supply load and save, and every change reported by the chooser calls save.
 */
package cz.dradaro.cwdstudio.ui.paramspanels;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import cz.dradaro.lib.Lang;
import cz.dradaro.lib.gui.components.MultiColorChooser;

import java.awt.Color;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public abstract class FillPanel extends ParamsFormPanel implements ChangeListener {

	public static final long serialVersionUID = 9135327809726914794L;

	private MultiColorChooser chooser;
	private JPanel panel;

	public FillPanel() {
		initGUI();
	}

	private void initGUI() {
		chooser = new MultiColorChooser();
		chooser.addChangeListener(this);

		FormLayout layout = new FormLayout(
				"p",
				"p, 3dlu, p");
		PanelBuilder builder = new PanelBuilder(layout);
		builder.setDefaultDialogBorder();
		CellConstraints cc = new CellConstraints();

		builder.addSeparator(Lang.get("paramForm.fillColor"), cc.xy(1, 1));
		builder.add(chooser, cc.xy(1, 3));

		// getComponent returns this built panel, not the FillPanel itself, so this panel is what
		// callers place on screen.
		panel = builder.getPanel();
	}

	public void setColor(Color color) {
		chooser.setColor(color);
	}

	public Color getColor() {
		return chooser.getColor();
	}

	/**
	 * Each chooser change is saved at once; there is no separate apply step.
	 */
	@Override
	public void stateChanged(ChangeEvent e) {
		save();
	}

	@Override
	public JComponent getComponent() {
		return panel;
	}
}
