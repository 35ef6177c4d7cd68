/*
 * Component that paints a colour map rebuilt on each resize and returns the colour of the pixel
 * under a given point, which ColorChooser uses for mouse picking.
 */
package cz.dradaro.lib.gui.components;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;

public class ColorGamut extends JComponent implements ComponentListener {
	private static final long serialVersionUID = 3699954680787505496L;

	private BufferedImage img;
	private Color lastColor = Color.BLACK;
	
	public ColorGamut() {
		addComponentListener(this);
	}
	
	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		g.drawImage(img, 0, 0, null);
	}
	
	public void componentHidden(ComponentEvent e) {}

	public void componentMoved(ComponentEvent e) {}

	/**
	 * A 6-pixel grey strip runs from black at the left to white at the right. Below it, hue runs
	 * across the width at full saturation, with x = 50 of 101 giving hue 0.5. Brightness rises
	 * from 0 at the top to 1 at the bottom. Empty bounds keep the previous image.
	 */
	public void componentResized(ComponentEvent e) {
		Rectangle bounds = getBounds();
		if (bounds.width <= 0 || bounds.height <= 0) {
			return;
		}
		img = new BufferedImage(bounds.width, bounds.height, BufferedImage.TYPE_3BYTE_BGR);
		
		int bwHeight = 6;
		
		for (int y = 0; y < bounds.height - bwHeight; y++) {
			for (int x = 0; x < bounds.width; x++) {
				Color c = Color.getHSBColor((float)x / (float)(bounds.width - 1), 1.0f, (float)y / (float)(bounds.height - bwHeight - 1));
				img.setRGB(x, y + bwHeight, c.getRGB());
			}
		}
		
		Graphics2D g = img.createGraphics();
		for (int x = 0; x < bounds.width; x++) {
			g.setColor(Color.getHSBColor(0.0f, 0.0f, (float)x / (float)(bounds.width - 1)));
			g.drawLine(x, 0, x, bwHeight);
		}
		g.dispose();
		
		repaint();
	}

	public void componentShown(ComponentEvent e) {}
	
	/**
	 * Points outside the image return the last colour picked, so dragging past the edge keeps the
	 * previous pick.
	 */
	public Color getColor(Point pos) {
		if (pos.x < 0 || pos.y < 0 || pos.x >= img.getWidth() || pos.y >= img.getHeight()) {
			return lastColor;
		}
		lastColor = new Color(img.getRGB(pos.x, pos.y));
		return lastColor;
	}
}
