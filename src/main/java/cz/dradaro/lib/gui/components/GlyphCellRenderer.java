/*
 * Paints each cell of the glyph popup as a filled glyph outline. getListCellRendererComponent
 * stores the shape and selection flag on this one shared panel, and paintComponent then draws with
 * them. Selected cells get the selection colours, a frame and a full-size glyph; other cells get a
 * smaller glyph, both centred.
 */
package cz.dradaro.lib.gui.components;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;

/**
 * Renderer položky v rozbalovacím seznamu grafémů.
 *
 */
class GlyphCellRenderer extends JPanel implements ListCellRenderer {

	/**
	 * Unselected glyphs are drawn at 80 %, e.g. a 20 px wide glyph shrinks to 16 px.
	 */
	private static final double scale = 0.8;							///< zmenšení nevybraného grafému
	private static final long serialVersionUID = -722775420581567570L;
	private Shape shape;												///< vykreslovaný grafém
	private boolean isSelected;											///< zda je daný grafém vybraný

	/**
	 * Vykreslí preview daného grafému v komponentě.
	 */
	@Override
	protected void paintComponent(Graphics g) {
		Graphics2D g2d = (Graphics2D) g;
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		Rectangle bounds = getBounds();
		g.setColor(isSelected ? UIManager.getColor("List.selectionBackground") : UIManager.getColor("List.background"));
		g.fillRect(0, 0, bounds.width, bounds.height);
		if (isSelected) {
			g.setColor(UIManager.getColor("List.dropLineColor"));
			// Width and height minus one keep the frame inside the cell.
			g.drawRect(0, 0, bounds.width - 1, bounds.height - 1);
		}
		g.setColor(isSelected ? UIManager.getColor("List.selectionForeground") : UIManager.getColor("List.foreground"));
		Rectangle sb = shape.getBounds();
		if (isSelected)
			g2d.translate((bounds.width-sb.width)/2, (bounds.height-sb.height)/2); 
		else {
			// Translation comes before scaling so the offset stays in cell pixels: a 30 px cell
			// with a 20 px glyph gives (30 - 16) / 2 = 7.
			g2d.translate((bounds.width-(sb.width * scale))/2, (bounds.height-(sb.height * scale))/2);
			g2d.scale(scale, scale);
		}
		g2d.fill(shape);
	}

	/**
	 * Zjistí, jaký grafém má být vykreslen a zda je vybrán.
	 */
	@Override
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
		// The list model holds Shape outlines, so the cast holds for its items.
		shape = (Shape) value;
		this.isSelected = isSelected;
		return this;
	}
}
