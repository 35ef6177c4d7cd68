/*
 * Draws a single cell, scaled to fit inside an 8-pixel margin and centred, by setting up the
 * transform and handing the Graphics to the cell's own preRender and renderContent.
 */
package cz.dradaro.cwdstudio.ui.crossword.fillin;

import cz.dradaro.cwdstudio.puzzles.crossword.fillin.cells.AbstractCell;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

public class CellPreview extends JPanel {

	private static final long serialVersionUID = -8011396356237333899L;
	
	private static final int MARGIN = 8;
	
	private AbstractCell cell;

	public CellPreview(AbstractCell cell) {
		this.cell = cell;
		setBorder(BorderFactory.createEtchedBorder());
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);

		Graphics2D g2d = (Graphics2D)g;
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

		AffineTransform at = g2d.getTransform();

		// The smaller ratio wins so the shape keeps its aspect ratio; e.g. a 200×200 panel and a
		// 40×20 shape give sX 4.6, sY 9.2, scale 4.6.
		double sX = (getWidth() - 2*MARGIN) / cell.getShape().getWidth();
		double sY = (getHeight() - 2*MARGIN) / cell.getShape().getHeight();
		double scale = Math.min(sX, sY);

		// Offsets are in cell units because they are applied after scaling; continuing the
		// example, cX = (200−184)/2/4.6 ≈ 1.74 and cY = (200−92)/2/4.6 ≈ 11.74.
		double cX = (getWidth() - scale * cell.getShape().getWidth()) / 2d / scale;
		double cY = (getHeight() - scale * cell.getShape().getHeight()) / 2d / scale;

		g2d.scale(scale, scale);
		g2d.translate(	-cell.getShape().getMinX() + cX, 
				-cell.getShape().getMinY() + cY);

		cell.preRender(g2d);
		cell.renderContent(g2d);

		// Restores the saved transform so later painting on the same Graphics is not scaled.
		g2d.setTransform(at);
	}

}
