package cz.dradaro.lib.graphics;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.awt.font.LineMetrics;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.RectangularShape;
import java.util.Arrays;
import java.util.List;

/**
 * Draws aligned text with the font and colour of the graphics context. Horizontal alignment is
 * 1 left, 2 centre, 3 right; vertical alignment is 4 top, 5 middle, 6 bottom (as stored in the
 * text parameters). With text as curves the glyph outlines are filled instead of drawString, so
 * exports carry shapes instead of fonts.
 */
public class TextRenderer {
	private static final int LEFT = 1, CENTER = 2, RIGHT = 3;
	private static final int TOP = 4, MIDDLE = 5, BOTTOM = 6;
	private static final String ELLIPSIS = "...";

	private static boolean renderTextAsCurves = false;

	public static boolean isRenderTextAsCurves() {
		return renderTextAsCurves;
	}

	public static void setRenderTextAsCurves(boolean asCurves) {
		renderTextAsCurves = asCurves;
	}

	/**
	 * Draws the text centred on the point in both directions.
	 */
	public static void drawString(Graphics2D g, String text, double x, double y) {
		drawString(g, text, x, y, CENTER, MIDDLE);
	}

	/**
	 * Draws the text aligned to the point: e.g. left and top puts the top-left corner of the text
	 * (ascent above the baseline) on it.
	 */
	public static void drawString(Graphics2D g, String text, double x, double y, int hAlign, int vAlign) {
		Font font = g.getFont();
		FontRenderContext frc = g.getFontRenderContext();
		LineMetrics lm = font.getLineMetrics(text, frc);
		double width = font.getStringBounds(text, frc).getWidth();
		double top = alignStart(y, lm.getAscent() + lm.getDescent(), vAlign == TOP, vAlign == BOTTOM);
		draw(g, text, alignStart(x, width, hAlign == LEFT, hAlign == RIGHT), top + lm.getAscent());
	}

	/**
	 * Like the aligned drawString, but a text wider than maxWidth is cut and ends with "...".
	 */
	public static void drawString(Graphics2D g, String text, double x, double y, int hAlign, int vAlign, int maxWidth) {
		Font font = g.getFont();
		FontRenderContext frc = g.getFontRenderContext();
		if (font.getStringBounds(text, frc).getWidth() > maxWidth) {
			String cut = text;
			while (cut.length() > 0 && font.getStringBounds(cut + ELLIPSIS, frc).getWidth() > maxWidth) {
				cut = cut.substring(0, cut.length() - 1);
			}
			text = cut + ELLIPSIS;
		}
		drawString(g, text, x, y, hAlign, vAlign);
	}

	/**
	 * Draws the text centred in the box.
	 */
	public static void render(String text, Graphics2D g, RectangularShape box) {
		render(text, g, box, CENTER, MIDDLE, 1.0);
	}

	/**
	 * Draws the text in the box; each '\n' starts a new line.
	 */
	public static void render(String text, Graphics2D g, RectangularShape box, int hAlign, int vAlign, double lineSpacingCoef) {
		render(Arrays.asList(text.split("\n")), g, box, hAlign, vAlign, lineSpacingCoef);
	}

	/**
	 * Draws the lines as a block aligned in the box. Lines are measured as TextWrapper measures
	 * them: ascent + descent per line and leading times lineSpacingCoef between lines.
	 */
	public static void render(List<String> lines, Graphics2D g, RectangularShape box, int hAlign, int vAlign, double lineSpacingCoef) {
		Font font = g.getFont();
		FontRenderContext frc = g.getFontRenderContext();
		LineMetrics[] metrics = new LineMetrics[lines.size()];
		double height = 0;
		for (int i = 0; i < metrics.length; i++) {
			metrics[i] = font.getLineMetrics(lines.get(i), frc);
			height += metrics[i].getAscent() + metrics[i].getDescent();
			if (i < metrics.length - 1) height += metrics[i].getLeading() * lineSpacingCoef;
		}
		double y;
		if (vAlign == TOP) y = box.getMinY();
		else if (vAlign == BOTTOM) y = box.getMaxY() - height;
		else y = box.getCenterY() - height / 2;
		for (int i = 0; i < metrics.length; i++) {
			String line = lines.get(i);
			double width = font.getStringBounds(line, frc).getWidth();
			double x;
			if (hAlign == LEFT) x = box.getMinX();
			else if (hAlign == RIGHT) x = box.getMaxX() - width;
			else x = box.getCenterX() - width / 2;
			draw(g, line, x, y + metrics[i].getAscent());
			y += metrics[i].getAscent() + metrics[i].getDescent() + metrics[i].getLeading() * lineSpacingCoef;
		}
	}

	/**
	 * Start of a span of the given size placed at pos: the span begins, ends or is centred there.
	 */
	private static double alignStart(double pos, double size, boolean start, boolean end) {
		if (start) return pos;
		if (end) return pos - size;
		return pos - size / 2;
	}

	/**
	 * Draws the text with its baseline starting at (x, y), as outlines when text as curves is on.
	 */
	private static void draw(Graphics2D g, String text, double x, double y) {
		if (renderTextAsCurves) {
			// TextLayout does not accept an empty string, which draws nothing anyway.
			if (text.isEmpty()) return;
			TextLayout layout = new TextLayout(text, g.getFont(), g.getFontRenderContext());
			g.fill(layout.getOutline(AffineTransform.getTranslateInstance(x, y)));
		} else {
			g.drawString(text, (float) x, (float) y);
		}
	}
}
