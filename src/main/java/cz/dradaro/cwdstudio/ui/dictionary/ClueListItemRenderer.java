/*
 * Draws each clue row by hand. It paints the background by selection, the clue text from x=16, a
 * smaller gray difficulty label at the right, and a mark icon at the top left for the preferred
 * clue. One instance is reused for every row. getListCellRendererComponent only stores the clue
 * and the selection state that paintComponent reads.
 */
package cz.dradaro.cwdstudio.ui.dictionary;

import cz.dradaro.cwdstudio.dictionary.Clue;
import cz.dradaro.lib.Lang;
import cz.dradaro.lib.Res;
import cz.dradaro.lib.graphics.TextRenderer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;

import javax.swing.ImageIcon;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;

public class ClueListItemRenderer extends JPanel implements ListCellRenderer {
	private static final long serialVersionUID = -1034292391163660756L;
	
	private static final ImageIcon
		markImage = Res.getImage("mark.png");
	
	private static final String
		/** Label za obtížností otázky **/
		diffStr = Lang.get("clueSel.difficulty") + ": %d";
	
	private static final Color
		diffColor = new Color(0x60, 0x60, 0x60);
	private static final Font
		diffFont = UIManager.getFont("List.font").deriveFont(9f);
	
	private static final int
		ICON_SIZE = 16;
	
	protected Clue clue;
	protected Integer diffWidth = null;
	protected boolean isSelected;
	
	public ClueListItemRenderer() {
		setPreferredSize(new Dimension(ICON_SIZE, ICON_SIZE));		
	}
	
	protected void paintComponent(Graphics g) {
		Graphics2D g2d = (Graphics2D)g;
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
		Rectangle bounds = getBounds();
		g.setColor(isSelected ? UIManager.getColor("List.selectionBackground") : UIManager.getColor("List.background"));
		g.fillRect(0, 0, bounds.width, bounds.height);
		g.setColor(diffColor);
		g.setFont(diffFont);
		// The width is measured once and cached for all later rows. It is taken from the format
		// string itself, not from a formatted number.
		if (diffWidth == null) diffWidth = g.getFontMetrics().stringWidth(diffStr);
		TextRenderer.drawString(
				g2d, 
				String.format(diffStr, clue.getDifficulty()), 
				bounds.getWidth() - diffWidth, 
				bounds.getHeight() / 2.0, 
				1, 
				5);
		g.setColor(isSelected ? UIManager.getColor("List.selectionForeground") : UIManager.getColor("List.foreground"));
		g.setFont(UIManager.getFont("List.font"));
		// The clue text starts after the 16px icon area. Its width is limited to the row width
		// minus the difficulty label and 20px more, so it stops short of the label.
		TextRenderer.drawString(
				g2d, 
				clue.getData(), 
				16.0, 
				bounds.getHeight() / 2.0, 
				1, 
				5,
				bounds.width - 20 - diffWidth);
		if (clue.isPreferred()) markImage.paintIcon(null, g, 0, 0); 
	}
	

	public Component getListCellRendererComponent(JList list, Object value,
			int index, boolean isSelected, boolean cellHasFocus) {
		clue = (Clue) value;
		this.isSelected = isSelected;
		return this;
	}

}
