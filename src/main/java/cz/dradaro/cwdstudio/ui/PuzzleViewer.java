/*
 * A Swing panel that draws a Puzzle by passing its graphics, current size and margin to the
 * puzzle's render method. It registers itself as the puzzle's render listener. When the panel is
 * disabled, a translucent wash in the background colour is drawn over the puzzle, with an optional
 * centred text band on top.
 */
package cz.dradaro.cwdstudio.ui;

import cz.dradaro.cwdstudio.puzzles.Puzzle;
import cz.dradaro.cwdstudio.puzzles.RenderListener;
import cz.dradaro.lib.graphics.TextRenderer;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.geom.AffineTransform;

import javax.swing.JPanel;

public class PuzzleViewer extends JPanel implements RenderListener {

	private static final long serialVersionUID = 488732765585193837L;

	private static final Font DISABLE_TEXT_FONT = new Font("Arial", Font.PLAIN, 10);
	private static final Color DISABLE_TEXT_COLOR = new Color(0, 0, 0, 192);

	protected Puzzle puzzle;
	protected Insets margin = new Insets(5, 5, 5, 5);
	private Color disableColor;
	private String disabledText = null;
	/**
	 * When true, paintComponent returns at once, so nothing is drawn, not even the background.
	 */
	protected boolean disableRepaint = false;

	public PuzzleViewer() {
		super();
		setFocusable(true);
		setDoubleBuffered(true);
	}

	public PuzzleViewer(Puzzle puzzle) {
		this();
		setPuzzle(puzzle);
	}

	@Override
	protected void paintComponent(Graphics g) {
		if (disableRepaint) return;
		super.paintComponent(g);
		Graphics2D g2d = (Graphics2D) g;
		// The transform is saved before render and again after, because render can leave its own
		// transform on g2d. The overlay is drawn in the original space, and then the puzzle's
		// transform is restored.
		AffineTransform at = g2d.getTransform();
		puzzle.render(g2d, getSize(), margin);
		AffineTransform atMod = g2d.getTransform();
		if (!isEnabled()) {
			g2d.setTransform(at);
			g.setColor(disableColor);
			g.fillRect(0, 0, getWidth(), getHeight());
			if (disabledText != null) {
				g.setFont(DISABLE_TEXT_FONT);
				int h = g.getFontMetrics().getHeight() + 4;
				// The band is filled with the translucent disableColor a second time over the
				// wash, so it comes out darker. For example, a height of 160 and a font height of
				// 12 give h = 16 and a band from y 72 to 88.
				g.fillRect(0, getHeight() / 2 - h / 2, getWidth(), h);
				g.setColor(DISABLE_TEXT_COLOR);
				TextRenderer.drawString(g2d, disabledText, getWidth() / 2.0, getHeight() / 2.0);
			}
			g2d.setTransform(atMod);
		}
	}

	public double[] getScale(Dimension size, Insets margin) {
		return puzzle.getScale(size, margin);
	}

	public Insets getMargin() {
		return margin;
	}

	public void setMargin(Insets insets) {
		this.margin = insets;
	}

	public void setDisableRepaint(boolean dr) {
		this.disableRepaint = dr;
	}

	public void setPuzzle(Puzzle puzzle) {
		// The viewer detaches from the previous puzzle first so that puzzle stops notifying it.
		// The new puzzle must be non-null.
		if (this.puzzle != null)
			this.puzzle.removeRenderListener(this);
		this.puzzle = puzzle;
		this.puzzle.addRenderListener(this);
		setPreferredSize(new Dimension((int) puzzle.getRenderWidth(),
				(int) puzzle.getRenderHeight()));
	}

	public Puzzle getPuzzle() {
		return puzzle;
	}

	@Override
	public void setBackground(Color bg) {
		super.setBackground(bg);
		// Keeps the new background's RGB with an alpha of 160 out of 255, so the disabled wash
		// follows the most recent background.
		disableColor = new Color(bg.getRed(), bg.getGreen(), bg.getBlue(), 160);
	}

	public String getDisabledText() {
		return disabledText;
	}

	public void setDisabledText(String disabledText) {
		this.disabledText = disabledText;
	}

}
