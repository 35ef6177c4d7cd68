/*
 * Draws the current state of a square crossword generator as a grid of fixed-size cells. Each cell
 * gets a light outline and a small white inner square. When the generator has data, the cell's
 * letter is drawn centred on top after the locale's visual replacement. The preferred size comes
 * from the puzzle's width and height.
 */
package cz.dradaro.cwdstudio.ui.generator;

import cz.dradaro.cwdstudio.puzzles.crossword.AbstractCrossword;
import cz.dradaro.cwdstudio.puzzles.crossword.CrosswordContants;
import cz.dradaro.cwdstudio.puzzles.crossword.SqCrosswordGenerator;
import cz.dradaro.lib.graphics.TextRenderer;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JPanel;
import javax.swing.UIManager;

public class CwdSqGenDisplay extends JPanel implements CrosswordContants {
	
	private static final long serialVersionUID = -9149463927701407863L;

	/**
	 * Pixels per cell side.
	 */
	private static final int CELL_SIZE = 18;
	/**
	 * Inset on each side of the white inner square. An 18 px cell with a 6 px inset gives a 6×6
	 * square; for cell (2, 1) it is filled at (42, 24).
	 */
	private static final int CELL_SIZE_DELTA = 6;
	
	private static final Color CONTROL_CELL_OUTLINE_COLOR = new Color(230, 230, 230);
	private static final Color CELL_TEXT_COLOR = Color.BLACK;
	private static final Color CELL_BACKGROUND_COLOR = new Color(255, 255, 255);
	
	private static final Font CELL_TEXT_FONT = UIManager.getFont("TextField.font").deriveFont(11.0f);

	protected SqCrosswordGenerator generator;
	
	public CwdSqGenDisplay(SqCrosswordGenerator generator) {
		this.generator = generator;
		
		AbstractCrossword cwd = (AbstractCrossword) generator.getPuzzle();
		
		// For example, a 10×8 puzzle asks for 180×144 pixels.
		setPreferredSize(new Dimension(CELL_SIZE * cwd.getWidth(), CELL_SIZE * cwd.getHeight()));
	}
	
	@Override
	protected void paintComponent(Graphics g) {
		((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		
		super.paintComponent(g);
		
		AbstractCrossword cwd = (AbstractCrossword) generator.getPuzzle();

		// draw grid
		for (int y = 0; y < cwd.getHeight(); y++) {
			for (int x = 0; x < cwd.getWidth(); x++) {
				int sizeDelta = CELL_SIZE_DELTA;
				g.setColor(CELL_BACKGROUND_COLOR);
				g.fillRect(x * CELL_SIZE + sizeDelta, y * CELL_SIZE + sizeDelta, CELL_SIZE - sizeDelta * 2, CELL_SIZE - sizeDelta * 2);
				
				g.setColor(CONTROL_CELL_OUTLINE_COLOR);
				g.drawRect(x * CELL_SIZE, y * CELL_SIZE, CELL_SIZE, CELL_SIZE);
			
				// A null array means no letters are drawn, only the empty grid.
				char[] data = generator.getCurrentData();
				
				if (data != null) {
					// The data is row-major: with width 10, cell (3, 2) reads index 3 + 2·10 = 23.
					char letter = data[x + y * cwd.getWidth()];
					
					String text = cwd.getLangLocale().applyVisualReplacement(Character.toString(letter));
					
					g.setColor(CELL_TEXT_COLOR);
					g.setFont(CELL_TEXT_FONT);
					
					// The text is centred on the cell centre, e.g. column 2 gives x = 2.5·18 = 45.
					TextRenderer.drawString((Graphics2D) g, text, (x + 0.5) * CELL_SIZE, (y + 0.5) * CELL_SIZE);
				}
			}
		}
	}
}
