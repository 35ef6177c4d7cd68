package cz.dradaro.lib.gui.components;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Shape;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.UIManager;

/**
 * Rozbalovací seznam pro výběr grafémů.
 *
 */
public class GlyphCombobox extends JComboBox {

	private static final int SKIP_FIRST = 3;							///< počet zanedbaných grafémů na začátku (nesouvisí s nastaveními fontu)
	private static final long serialVersionUID = 4537184375850579131L;
	private Font font;													///< fotnu pro náhledy grafémů
	private Shape[] glyphs;												///< vykreslované grafémy
	private double maxWidth = 0, maxHeight = 0;							///< šířka a výška nejvyššího a nejširšího grafému
	private int columns;												///< počet sloupců menu ve výběru

	/**
	 * Vytvoří nový rozbalovací seznam pro výběr z daného fontu.
	 * @param font fotrn grafémů k výběru
	 * @param columns počet sloupců rozbalovacího seznamu
	 */
	public GlyphCombobox(Font font, int columns) {
		// Columns are set first because setGlyphFont uses them for the preferred width.
		setColumns(columns);
		setGlyphFont(font);
		setRenderer(new GlyphCellRenderer());
	}

	/**
	 * Nastaví počet sloupců pro seznam.
	 * @param columns počet sloupců
	 */
	public void setColumns(int columns) {
		this.columns = columns;
	}

	/**
	 * Nastaví fotnu ze kterého se berou grafémy k výběru.
	 * @param font nový font
	 */
	public void setGlyphFont(Font font) {
		// An equal font keeps the glyphs already built; a null font throws here.
		if (font.equals(this.font))
			return;
		maxWidth = 0;
		maxHeight = 0;
		this.font = font;
		// načtení grafémů
		FontRenderContext frc = new FontRenderContext(new AffineTransform(), true, true);
		// List index i holds glyph code i + SKIP_FIRST; a font with fewer than SKIP_FIRST glyphs
		// makes the array size negative.
		glyphs = new Shape[font.getNumGlyphs() - SKIP_FIRST];
		GlyphVector[] gv = new GlyphVector[glyphs.length];
		for (int i = 0; i < glyphs.length; i++) {
			gv[i] = font.createGlyphVector(frc, new int[]{i + SKIP_FIRST});
			Rectangle2D bounds = gv[i].getVisualBounds();
			if (bounds.getWidth() > maxWidth)
				maxWidth = bounds.getWidth();
			if (bounds.getHeight() > maxHeight)
				maxHeight = bounds.getHeight();
		}
		// Every cell gets the largest glyph's size plus 2 px.
		maxHeight += 2;
		maxWidth += 2;
		for (int i = 0; i < glyphs.length; i++) {
			Rectangle2D bounds = gv[i].getVisualBounds();
			// Outlines are shifted so their visual bounds start at 0,0, which the renderer's
			// centering relies on.
			glyphs[i] = gv[i].getOutline((float) -bounds.getMinX(), (float) -bounds.getMinY());
		}
		if (isMaximumSizeSet()) {
			// Columns are recomputed to fit a set maximum width, e.g. 200 - 17 - 1 = 182 px with 20
			// px cells gives 9.
			int maxComboWidth = getMaximumSize().width - UIManager.getInt("ScrollBar.width") - 1;
			setColumns(maxComboWidth / (int) maxWidth);
		}
		setPreferredSize(new Dimension((int) (maxWidth * columns + UIManager.getInt("ScrollBar.width") + 1), (int) maxHeight));
		// setUI comes after setModel so the new popup list is built from the new glyphs.
		setModel(new DefaultComboBoxModel(glyphs));
		setUI(new GlyphComboUI());
	}

	public Font getGlyphFont() {
		return font;
	}

	protected Shape[] getGlyphs() {
		return glyphs;
	}

	public int getCellWidth() {
		return (int) maxWidth;
	}

	public int getCellHeight() {
		return (int) maxHeight;
	}

	public int getColumns() {
		return columns;
	}

	/**
	 * Nastaví daný grafém jako vybraný.
	 * @param code kód daného grafému
	 */
	public void setGlyphCode(int code) {
		// Codes past the end select the last glyph; code SKIP_FIRST - 1 clears the selection and
		// lower codes make setSelectedIndex throw.
		if (getItemCount() > code - SKIP_FIRST)
			setSelectedIndex(code - SKIP_FIRST);
		else
			setSelectedIndex(getItemCount() - 1);
	}

	/**
	 * Vrátí kód vybraného grafému.
	 * @return kód vybraného grafému
	 */
	public int getGlyphCode() {
		// With nothing selected this returns SKIP_FIRST - 1.
		return getSelectedIndex() + SKIP_FIRST;
	}

}
