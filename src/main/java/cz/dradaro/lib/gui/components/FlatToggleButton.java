/*
 * Toggle button drawn as its icon alone. A translucent dark rounded rectangle and outline are laid
 * over the icon when it is selected (alpha 64) or, when not selected, while the mouse is over it
 * (alpha 128). Hover is tracked from mouse enter and exit events.
 */
package cz.dradaro.lib.gui.components;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;

import javax.swing.JToggleButton;

public class FlatToggleButton extends JToggleButton {

	private static final long serialVersionUID = -4020194862123989550L;

	private static final Color BORDER_COLOR = new Color(64, 64, 64);
	private static final Color FILL_COLOR = new Color(BORDER_COLOR.getRed(), BORDER_COLOR.getGreen(), BORDER_COLOR.getBlue(), 64);
	private static final Color HOVER_COLOR = new Color(BORDER_COLOR.getRed(), BORDER_COLOR.getGreen(), BORDER_COLOR.getBlue(), 128);
	
	private boolean hovered = false;
	
	public FlatToggleButton() {
		setBorderPainted(false);
		setOpaque(false);
	}
	
	/**
	 * An icon must be set before painting. The default button painting is not called, so only the
	 * icon and the overlay appear; the icon is centred and shifted one pixel right and down.
	 */
	@Override
	protected void paintComponent(Graphics g) {
		Graphics2D g2d = (Graphics2D)g;
		getIcon().paintIcon(this, g2d, (getWidth() - getIcon().getIconWidth()) / 2 + 1, (getHeight() - getIcon().getIconHeight()) / 2 + 1);

		if (isSelected()) {
			g2d.setColor(FILL_COLOR);
			g2d.fillRoundRect(1, 1, getWidth() - 2, getHeight() - 2, 5, 5);
			g2d.setColor(BORDER_COLOR);
			g2d.drawRoundRect(1, 1, getWidth() - 2, getHeight() - 2, 5, 5);
		} else if (hovered) {
			g2d.setColor(HOVER_COLOR);
			g2d.fillRoundRect(1, 1, getWidth() - 2, getHeight() - 2, 5, 5);
			g2d.setColor(BORDER_COLOR);
			g2d.drawRoundRect(1, 1, getWidth() - 2, getHeight() - 2, 5, 5);
		}
	}
	
	@Override
	protected void processMouseEvent(MouseEvent e) {
		super.processMouseEvent(e);
		
		if (e.getID() == MouseEvent.MOUSE_ENTERED) hovered = true;
		if (e.getID() == MouseEvent.MOUSE_EXITED) hovered = false;
	}
}
