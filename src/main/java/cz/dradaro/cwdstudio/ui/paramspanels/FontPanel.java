/*
 * Base panel for editing text colour, font and, optionally, horizontal alignment; subclasses
 * provide load and save. Each control reports to this panel, and every colour, font or alignment
 * change calls save. Alignment is kept as an Integer code, which setAlign and getAlign translate
 * to and from the combo box index.
 */
package cz.dradaro.cwdstudio.ui.paramspanels;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import cz.dradaro.lib.Lang;
import cz.dradaro.lib.Res;
import cz.dradaro.lib.gui.components.FontChooser;
import cz.dradaro.lib.gui.components.ImageCombobox;
import cz.dradaro.lib.gui.components.MultiColorChooser;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public abstract class FontPanel extends ParamsFormPanel implements ChangeListener, ItemListener {

	private static final long serialVersionUID = 3303110843892128126L;

	private MultiColorChooser colorChooser;
	private FontChooser fontChooser;
	private JPanel panel;
	private ImageCombobox horAlign;
	/**
	 * Fixed by the constructor. When false, the alignment row is left out of the layout, though
	 * the combo box is still built and getAlign still reads it.
	 */
	private boolean alignEnabled;

	public FontPanel(boolean align) {
		this.alignEnabled = align;
		initGUI();
	}

	private void initGUI() {
		colorChooser = new MultiColorChooser();
		colorChooser.addChangeListener(this);

		fontChooser = new FontChooser(false, false);
		fontChooser.addChangeListener(this);

		// Index 0 is the "none" entry and 1 to 3 are left, centre and right, matching the codes
		// used by setAlign and getAlign.
		horAlign = new ImageCombobox(
				new ImageIcon[]{Res.getImage("cross.png"),
						Res.getImage("text_align_left.png"),
						Res.getImage("text_align_center.png"),
						Res.getImage("text_align_right.png")}
		);
		horAlign.addItemListener(this);

		// The base rows hold two separators and two choosers on rows 1, 3, 5 and 7; with alignment
		// on, a gap row and row 9 are appended for the label and combo box.
		FormLayout layout = new FormLayout(
				"r:p, 3dlu, fill:p:g",
				"p, 3dlu, p, 3dlu, p, 3dlu, p"
						+ (alignEnabled ? ",3dlu,p" : ""));
		PanelBuilder builder = new PanelBuilder(layout);
		builder.setDefaultDialogBorder();
		CellConstraints cc = new CellConstraints();

		builder.addSeparator(Lang.get("paramForm.fontColor"), cc.xyw(1, 1, 3));
		builder.add(colorChooser, cc.xyw(1, 3, 3));
		builder.addSeparator(Lang.get("paramForm.font"), cc.xyw(1, 5, 3));
		builder.add(fontChooser, cc.xyw(1, 7, 3));

		if (alignEnabled) {
			builder.addLabel(Lang.get("paramForm.cwd.text.horizontal"), cc.xy(1, 9));
			builder.add(horAlign, cc.xy(3, 9));
		}

		panel = builder.getPanel();
	}

	@Override
	public JComponent getComponent() {
		return panel;
	}

	public void setColor(Color color) {
		colorChooser.setColor(color);
	}

	public Color getColor() {
		return colorChooser.getColor();
	}

	public void setSelectedFont(Font font) {
		fontChooser.setSelectedFont(font);
	}

	public Font getSelectedFont() {
		return fontChooser.getSelectedFont();
	}

	// Alignment codes: 1 = left, 2 = center, 3 = right, null = none
	public void setAlign(Integer align) {
		if (align != null) {
			// Any non-null code other than 1 or 3 selects centre, so both 2 and 7 give index 2.
			switch (align) {
				case 1:
					horAlign.setSelectedIndex(1);
					break;
				case 3:
					horAlign.setSelectedIndex(3);
					break;
				default:
					horAlign.setSelectedIndex(2);
			}
		} else {
			horAlign.setSelectedIndex(0);
		}
	}

	public Integer getAlign() {
		// Index 0, or -1 when nothing is selected, falls to the default and gives null.
		int idx = horAlign.getSelectedIndex();
		switch (idx) {
			case 1:
				return 1;
			case 2:
				return 2;
			case 3:
				return 3;
			default:
				return null;
		}
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		save();
	}

	@Override
	public void itemStateChanged(ItemEvent e) {
		save();
	}

}
