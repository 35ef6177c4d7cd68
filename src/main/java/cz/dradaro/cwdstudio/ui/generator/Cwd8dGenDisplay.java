/*
 * Panel that draws the grid of a Cwd8d puzzle while a Cwd8dGenerator fills it. Painting uses the
 * generator's current structure, or else the one given through setStructure. It fills each cell by
 * kind, prints its letter, then draws every word as a line from its first cell to its last,
 * coloured by whether any letters are still blank. A word given to setHlgWord is drawn over once
 * more in translucent black.
 */
package cz.dradaro.cwdstudio.ui.generator;

import cz.dradaro.cwdstudio.config.LangLocale;
import cz.dradaro.cwdstudio.puzzles.cwd8d.Cwd8d;
import cz.dradaro.cwdstudio.puzzles.cwd8d.Cwd8dCell;
import cz.dradaro.cwdstudio.puzzles.cwd8d.Cwd8dConstants;
import cz.dradaro.cwdstudio.puzzles.cwd8d.Cwd8dGenerator;
import cz.dradaro.cwdstudio.puzzles.cwd8d.Cwd8dStructure;
import cz.dradaro.cwdstudio.puzzles.cwd8d.Cwd8dWord;
import cz.dradaro.lib.graphics.TextRenderer;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Stroke;

import javax.swing.JPanel;
import javax.swing.UIManager;

public class Cwd8dGenDisplay extends JPanel implements Cwd8dConstants {

	private static final long serialVersionUID = -9149463927701407863L;
	/**
	 * Pixel size of one cell; cell (2,3) starts at pixel (36,54).
	 */
	private static final int CELL_SIZE = 18;
	private static final Color CONTROL_CELL_COLOR = new Color(64, 64, 64);
	private static final Color CONTROL_CELL_OUTLINE_COLOR = new Color(230, 230,
			230);
	private static final Color SOLUTION_CELL_COLOR = new Color(192, 192, 255);
	private static final Color CELL_TEXT_COLOR = Color.BLACK;
	private static final Color CELL_BACKGROUND_COLOR = new Color(255, 255, 255);
	private static final Font CELL_TEXT_FONT = UIManager.getFont(
			"TextField.font").deriveFont(11f);
	/**
	 * Alpha 64 keeps the letters visible beneath the word lines.
	 */
	private static final Color WORD_UNFINISHED_COLOR = new Color(255, 0, 0, 64);
	private static final Color WORD_FINISHED_COLOR = new Color(0, 255, 0, 64);
	private static final Color WORD_HLG_COLOR = new Color(0, 0, 0, 64);
	private static final Stroke WORD_STROKE = new BasicStroke(3);
	protected Cwd8dGenerator generator;
	protected Cwd8dWord hlgWord;
	protected Cwd8dStructure structure;
	protected LangLocale locale;

	public Cwd8dGenDisplay(Cwd8dGenerator generator) {
		super();
		this.generator = generator;

		Cwd8d cwd = (Cwd8d) generator.getPuzzle();

		locale = cwd.getLangLocale();

		// Sized to the whole grid, e.g. 20 by 15 cells gives 360 by 270 pixels.
		setPreferredSize(new Dimension(CELL_SIZE * cwd.getWidth(), CELL_SIZE
				* cwd.getHeight()));
	}

	/**
	 * Antialiasing is set before any drawing, so letters and lines are smoothed. With no structure
	 * from either source, only the background is painted.
	 */
	@Override
	protected void paintComponent(Graphics g) {
		((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);

		super.paintComponent(g);

		Cwd8d cwd = (Cwd8d) generator.getPuzzle();

		Cwd8dStructure struct = generator.getStructure();

		if (struct == null)
			struct = structure;

		if (struct != null) {
			for (int y = 0; y < cwd.getHeight(); y++)
				for (int x = 0; x < cwd.getWidth(); x++) {
					Cwd8dCell cell = struct.getCell(x, y);

					// A null cell is a control cell and is filled dark with no letter.
					if (cell == null) {
						g.setColor(CONTROL_CELL_COLOR);
						g.fillRect(x * CELL_SIZE, y * CELL_SIZE, CELL_SIZE,
								CELL_SIZE);
					} else {
						if (cell.isSolution()) {
							g.setColor(SOLUTION_CELL_COLOR);
							g.fillRect(x * CELL_SIZE, y * CELL_SIZE, CELL_SIZE,
									CELL_SIZE);
						} else {
							g.setColor(CELL_BACKGROUND_COLOR);
							g.fillRect(x * CELL_SIZE, y * CELL_SIZE, CELL_SIZE,
									CELL_SIZE);
						}
						Character letter = cell.getLetter();
						if (letter != null) {
							g.setFont(CELL_TEXT_FONT);
							g.setColor(CELL_TEXT_COLOR);
							// The letter is passed the cell centre, e.g. 2.5 × 18 = 45 for column
							// 2.
							TextRenderer.drawString(
									(Graphics2D) g,
									locale
											.applyVisualReplacement(letter
													.toString()),
									(x + 0.5) * CELL_SIZE, (y + 0.5)
											* CELL_SIZE);
						}
					}
					// drawRect covers CELL_SIZE+1 pixels, so neighbouring outlines share their
					// edge lines.
					g.setColor(CONTROL_CELL_OUTLINE_COLOR);
					g.drawRect(x * CELL_SIZE, y * CELL_SIZE, CELL_SIZE,
							CELL_SIZE);
				}
			// slova
			for (Cwd8dWord word : struct.getWords()) {
				// Lines join the first and last cell centres, 9 pixels in; (2,3) to (6,3) gives
				// (45,63) to (117,63).
				int x1 = word.getCell(0).getX();
				int y1 = word.getCell(0).getY();
				int x2 = word.getCell(word.getLength() - 1).getX();
				int y2 = word.getCell(word.getLength() - 1).getY();

				if (word.getBlankLetters() > 0)
					g.setColor(WORD_UNFINISHED_COLOR);
				else
					g.setColor(WORD_FINISHED_COLOR);
				((Graphics2D) g).setStroke(WORD_STROKE);
				g.drawLine(x1 * CELL_SIZE + CELL_SIZE / 2, y1 * CELL_SIZE
						+ CELL_SIZE / 2, x2 * CELL_SIZE + CELL_SIZE / 2, y2
						* CELL_SIZE + CELL_SIZE / 2);

				// Matched by identity, and drawn over the state colour with the same stroke.
				if (hlgWord == word) {
					g.setColor(WORD_HLG_COLOR);
					g.drawLine(x1 * CELL_SIZE + CELL_SIZE / 2, y1 * CELL_SIZE
							+ CELL_SIZE / 2, x2 * CELL_SIZE + CELL_SIZE / 2,
							y2 * CELL_SIZE + CELL_SIZE / 2);
				}
			}
		}
	}

	/**
	 * Neither setter repaints; the change shows on the next paint.
	 */
	public void setHlgWord(Cwd8dWord hlgWord) {
		this.hlgWord = hlgWord;
	}

	public void setStructure(Cwd8dStructure structure) {
		this.structure = structure;
	}

}
