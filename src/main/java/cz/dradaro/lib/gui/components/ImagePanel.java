package cz.dradaro.lib.gui.components;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

/**
 * Panel zobrazující obrázek v jeho skutečné velikosti.
 *
 */
public class ImagePanel extends JPanel {

	private static final long serialVersionUID = 3049616937356385021L;
	private BufferedImage image;										///< zobrazovaný obrázek

	/**
	 * Vytvoří panel s daným obrázkem; preferovaná velikost panelu je velikost obrázku.
	 * @param image zobrazovaný obrázek
	 */
	public ImagePanel(BufferedImage image) {
		this.image = image;
		setPreferredSize(new Dimension(image.getWidth(), image.getHeight()));
	}

	/**
	 * Vykreslí obrázek v levém horním rohu panelu.
	 */
	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		g.drawImage(image, 0, 0, this);
	}
}
