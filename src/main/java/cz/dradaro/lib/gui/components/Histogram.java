package cz.dradaro.lib.gui.components;

import cz.dradaro.lib.graphics.TextRenderer;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JPanel;

/**
 * Histogram.
 *
 */
public class Histogram extends JPanel {

	private static final long serialVersionUID = 1417425774789596529L;
	private int[] values;			///< hodnoty
	private String[] labels;		///< popisky
	private int sum, max;

	private Color barColor = Color.BLUE;
	private Color barBorderColor = Color.BLACK;
	
	private Font font = new Font("Arial", Font.PLAIN, 10);
	private Color fontColor = Color.BLACK;
	
	/**
	 * Vytvoří nový histogram.
	 * @param values vykreslované hodnoty
	 * @param labels popis pod hodnotami
	 */
	public Histogram(int[] values, String[] labels) {
		sum = 0;
		max = 0;
		// The copies keep later changes to the caller's arrays out; labels needs at least as many
		// entries as values.
		this.values = values.clone();
		this.labels = labels.clone();
		for (int i = 0; i < values.length; i++) {
			sum += values[i];
			if (values[i] > max)
				max = values[i];
		}
	}

	/**
	 * Vykreslí komponentu.
	 * @param g grafický kontext
	 */
	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		double colW = getWidth() / (double) values.length;
		double x = 0;
		
		g.setFont(font);
		int fH = g.getFontMetrics().getHeight();
		
		for (int i = 0; i < values.length; i++) {
			// vykreslení sloupku
			double h = (getHeight() - 1.5*fH) * ((double) values[i] / max);
			g.setColor(barColor);
			// Bars take two thirds of the column; labels are placed at colW*2/6, the bar's
			// horizontal middle.
			g.fillRect((int) x, (int)(getHeight()-1.5*fH - h), (int) (colW*2/3), (int) h);
			g.setColor(barBorderColor);
			g.drawRect((int) x, (int)(getHeight()-1.5*fH - h), (int) (colW*2/3), (int) h);
			// opis sloupku
			g.setColor(fontColor);
			TextRenderer.drawString((Graphics2D) g, labels[i], x + (colW*2/6), getHeight()-fH/2);
			x += colW;
		}
	}

	/**
	 * Vrátí hodnotu pod daným bodem komponenty.
	 * @param x x-ová souřadnice zadaného bodu
	 * @return hodnota
	 */
	public int getValue(int x) {
		// TODO: detekce i podle y
		int off = Math.max(0, Math.min(values.length - 1, (int) (x / (getWidth() / (double) values.length))));
		// The column comes from x only and is clamped to the ends, e.g. width 300 with 3 values
		// and x 250 gives column 2.
		return values[off];
	}
	
	
}
