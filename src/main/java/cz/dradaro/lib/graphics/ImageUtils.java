package cz.dradaro.lib.graphics;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Transparency;
import java.awt.image.BufferedImage;

/**
 * Image helpers.
 */
public class ImageUtils {

	/**
	 * Scales the image to exactly targetWidth x targetHeight in one pass.
	 */
	public static BufferedImage getScaledInstance(BufferedImage img, int targetWidth, int targetHeight, Object hint, boolean higherQuality) {
		return getScaledInstance(img, targetWidth, targetHeight, hint, higherQuality, 2);
	}

	/**
	 * Scales the image to exactly targetWidth x targetHeight using the interpolation hint. With
	 * higherQuality a shrink is done in passes that each divide the size by at most stepDivisor,
	 * which keeps the interpolation from skipping pixels; otherwise (and for enlarging) in one pass.
	 * Example: 400 to 50 with divisor 2 goes 200, 100, 50; with divisor 4 goes 100, 50.
	 */
	public static BufferedImage getScaledInstance(BufferedImage img, int targetWidth, int targetHeight, Object hint, boolean higherQuality, int stepDivisor) {
		int type = (img.getTransparency() == Transparency.OPAQUE) ? BufferedImage.TYPE_INT_RGB : BufferedImage.TYPE_INT_ARGB;
		BufferedImage ret = img;
		int w = img.getWidth();
		int h = img.getHeight();
		do {
			w = (higherQuality && w > targetWidth) ? Math.max(w / stepDivisor, targetWidth) : targetWidth;
			h = (higherQuality && h > targetHeight) ? Math.max(h / stepDivisor, targetHeight) : targetHeight;
			BufferedImage tmp = new BufferedImage(w, h, type);
			Graphics2D g2 = tmp.createGraphics();
			g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, hint);
			g2.drawImage(ret, 0, 0, w, h, null);
			g2.dispose();
			ret = tmp;
		} while (w != targetWidth || h != targetHeight);
		return ret;
	}
}
