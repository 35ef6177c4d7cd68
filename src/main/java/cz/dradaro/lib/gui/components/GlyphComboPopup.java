package cz.dradaro.lib.gui.components;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.plaf.basic.BasicComboPopup;

/**
 * Vytahovací menu komponenty výběru grafému.
 *
 */
class GlyphComboPopup extends BasicComboPopup {

	private static final long serialVersionUID = -2871549499869928881L;

	/**
	 * Vytvoří nové menu pro GlyphComboBox.
	 * @param combo rodičovský GlyphComboBox
	 */
	public GlyphComboPopup(JComboBox combo) {
		super(combo);
	}

	/**
	 * Vytvoří nový prvek seznamu grafémů s daným rozložením zobrazeného grafému.
	 */
	@Override
	protected JList createList() {
		// The combo box must be a GlyphCombobox or this cast fails.
		GlyphCombobox gcombo = (GlyphCombobox) comboBox;
		JList list = new JList(gcombo.getGlyphs());
		list.setLayoutOrientation(JList.HORIZONTAL_WRAP);
		list.setFixedCellHeight(gcombo.getCellHeight());
		list.setFixedCellWidth(gcombo.getCellWidth());
		// Rounds glyphs per column count up, e.g. 10 glyphs in 4 columns give 3 rows; columns must
		// be positive.
		list.setVisibleRowCount((gcombo.getGlyphs().length - 1) / gcombo.getColumns() + 1);
		return list;
	}

	/**
	 * Vrátí výšku menu podle počtu zobrazovaných řad položek.
	 */
	@Override
	protected int getPopupHeightForRowCount(int lines) {
		GlyphCombobox gcombo = (GlyphCombobox) comboBox;
		// Exactly the rows' height, with no allowance for insets.
		return gcombo.getCellHeight() * lines;
	}
}
