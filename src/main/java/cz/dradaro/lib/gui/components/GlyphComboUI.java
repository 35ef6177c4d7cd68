package cz.dradaro.lib.gui.components;

import javax.swing.plaf.basic.BasicComboBoxUI;
import javax.swing.plaf.basic.ComboPopup;

/**
 * UI pro grafémy.
 *
 */
class GlyphComboUI extends BasicComboBoxUI {

	/**
	 * Vytvoří nové menu seznamu prvků.
	 * @return nové menu pro GlyphCombobox (implementace ComboPopup)
	 */
	@Override
	protected ComboPopup createPopup() {
		// Replaces the default popup so the list lays glyphs out in a grid.
		return new GlyphComboPopup(comboBox);
	}

}
