/*
 * Paints the live state of a crossword generator as a grid of fixed-size square cells. The
 * constructor sizes the panel from the puzzle's width and height. On every repaint, paintComponent
 * reads the puzzle, its CwdStructure and its WordSummary from the generator. It fills each cell by
 * kind and overlays outlines and letters, and for CCwd puzzles it draws word stops in a second
 * pass.
 */
package cz.dradaro.cwdstudio.ui.generator;

import cz.dradaro.cwdstudio.puzzles.crossword.AbstractCrossword;
import cz.dradaro.cwdstudio.puzzles.crossword.CrosswordContants;
import cz.dradaro.cwdstudio.puzzles.crossword.CrosswordGenerator;
import cz.dradaro.cwdstudio.puzzles.crossword.CwdStructure;
import cz.dradaro.cwdstudio.puzzles.crossword.CwdStructureCell;
import cz.dradaro.cwdstudio.puzzles.crossword.WordSummary;
import cz.dradaro.cwdstudio.puzzles.crossword.classic.CCwd;
import cz.dradaro.lib.graphics.TextRenderer;
import cz.dradaro.lib.types.ColorGradient;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * Zobrazení křížovky
 *
 */
public class CwdGenDisplay extends JPanel implements CrosswordContants {

	private static final long serialVersionUID = -9149463927701407863L;
	/**
	 * Side of one cell in pixels; a 15 by 10 grid asks for a preferred size of 270 by 180.
	 */
	private static final int CELL_SIZE = 18;
	/**
	 * Inset for empty cells that have been tried, leaving an 18 - 2*6 = 6 pixel square in the
	 * middle.
	 */
	private static final int CELL_SIZE_DELTA = 6;
	private static final Color CONTROL_CELL_COLOR = new Color(64,64,64);
	private static final Color CONTROL_CELL_OUTLINE_COLOR = new Color(230,230,230);
	private static final Color FIXED_CELL_COLOR = new Color(192,192,255);
	private static final Color CELL_TEXT_COLOR = Color.BLACK;
	private static final Color CELL_BACKGROUND_COLOR = new Color(255,255,255);
	private static final Font CELL_TEXT_FONT = UIManager.getFont("TextField.font").deriveFont(11f); //$NON-NLS-1$
	private static final Color CELL_STOP_COLOR = Color.BLACK;
	private static final int GRADIENT_STEPS = 16;
	/**
	 * Built with GRADIENT_STEPS+1 steps across green, yellow and red, matching the 0 to
	 * GRADIENT_STEPS index range computed in paintComponent.
	 */
	private static final ColorGradient gradient = new ColorGradient(GRADIENT_STEPS+1,
		new Color[] {new Color(128,255,128), new Color(255,255,128), new Color(255,128,128)});

	protected CrosswordGenerator generator;

	public CwdGenDisplay(CrosswordGenerator generator) {
		this.generator = generator;
		AbstractCrossword cwd = (AbstractCrossword)generator.getPuzzle();
		setPreferredSize(new Dimension(CELL_SIZE*cwd.getWidth(), CELL_SIZE*cwd.getHeight()));
	}

	@Override
	protected void paintComponent(Graphics g) {
		((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);

		super.paintComponent(g);
		AbstractCrossword cwd = (AbstractCrossword)generator.getPuzzle();
		CwdStructure struct = generator.getStructure();
		WordSummary wsum = generator.getWordSummary();
		// Until the generator has built its structure and summary, only the cleared background is
		// shown.
		if (struct == null || wsum == null) return;

		// Buňky
		for (int y = 0; y < cwd.getHeight(); y++) {
			for (int x = 0; x < cwd.getWidth(); x++) {
				CwdStructureCell cell = struct.getCell(x, y);
				if (cell == null) {
					g.setColor(CONTROL_CELL_COLOR);
					g.fillRect(x*CELL_SIZE, y*CELL_SIZE, CELL_SIZE, CELL_SIZE);
				} else {
					int sizeDelta = 0;
					if (cell.isFixed()) {
						g.setColor(FIXED_CELL_COLOR);
					} else {
						// A cell stays plain white while neither of its two words has been tried.
						if (cell.getWord(0).getTries() <= 0 &&
							cell.getWord(1).getTries() <= 0) {
							g.setColor(CELL_BACKGROUND_COLOR);
						} else {
							// An empty tried cell gets a white base and only a small coloured
							// square, so filled cells stand out as full coloured squares.
							if (cell.getLetter() == null) sizeDelta = CELL_SIZE_DELTA;
							if (sizeDelta > 0) {
								g.setColor(CELL_BACKGROUND_COLOR);
								g.fillRect(x*CELL_SIZE, y*CELL_SIZE, CELL_SIZE, CELL_SIZE);
							}
							// The colour index is GRADIENT_STEPS times the mean tries of the
							// cell's two words, divided by the summary's maximum; tries of 4 and 8
							// with a maximum of 12 give 16*6/12 = 8, the middle of the gradient.
							g.setColor(gradient.getColor(GRADIENT_STEPS*
									((cell.getWord(0).getTries() + cell.getWord(1).getTries())/2) /
									wsum.getMaxTries()));
						}
					}
					g.fillRect(x*CELL_SIZE+sizeDelta, y*CELL_SIZE+sizeDelta,
							CELL_SIZE-sizeDelta*2, CELL_SIZE-sizeDelta*2);
				}
				// The outline is drawn after the fill at every position, so borders stay visible
				// over coloured cells.
				g.setColor(CONTROL_CELL_OUTLINE_COLOR);
				g.drawRect(x*CELL_SIZE, y*CELL_SIZE, CELL_SIZE, CELL_SIZE);

				if (cell != null) {
					Character letter = cell.getLetter();
					if (letter != null) {
						// Letters pass through the puzzle locale's visual replacement and are
						// drawn at the cell centre.
						String text = cwd.getLangLocale().applyVisualReplacement(letter.toString());
						g.setColor(CELL_TEXT_COLOR);
						g.setFont(CELL_TEXT_FONT);
						TextRenderer.drawString((Graphics2D) g, text, (x+0.5)*CELL_SIZE, (y+0.5)*CELL_SIZE);
					}
				}
			}
		}
		// Stopky
		if (cwd instanceof CCwd) {
			// Separate pass after all cells: each 3 pixel stop bar reaches 2 pixels into the next
			// cell, which a single pass would paint over when filling that neighbour.
			for (int y = 0; y < cwd.getHeight(); y++) {
				for (int x = 0; x < cwd.getWidth(); x++) {
					CwdStructureCell cell = struct.getCell(x, y);
					if (cell != null) {
						if (cell.getStop(DIR_HOR)) {
							g.setColor(CELL_STOP_COLOR);
							g.fillRect((x+1)*CELL_SIZE-1, y*CELL_SIZE, 3, CELL_SIZE);
						}
						if (cell.getStop(DIR_VER)) {
							g.setColor(CELL_STOP_COLOR);
							g.fillRect(x*CELL_SIZE, (y+1)*CELL_SIZE-1, CELL_SIZE, 3);
						}
					}
				}
			}
		}
	}
}
