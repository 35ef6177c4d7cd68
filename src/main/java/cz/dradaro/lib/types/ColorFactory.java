package cz.dradaro.lib.types;

import com.github.jaiimageio.impl.common.SimpleCMYKColorSpace;

import java.awt.Color;
import java.awt.color.ColorSpace;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Static class, provides a Color factory with a set of routines.
 * Currently supports two types of color, RGB created by createRGB method(s), and CMYK created by createCMYK method(s)
 */
public class ColorFactory {
	
	/**
	 * Only digits, commas and spaces may appear in the brackets, so negative or fractional values
	 * never match and end in the final throw.
	 */
	private static Pattern regexp = Pattern.compile("^(cmyk|rgb) *\\(([0-9, ]+)\\)");
	
	private static final long serialVersionUID = -7704926292542797895L;
	
	/**
	 * Returns a RGB Color, with opacity = 1;
	 * 
	 * @param r - red value (0.0 - 1.0)
	 * @param g - green value (0.0 - 1.0)
	 * @param b - blue value (0.0 - 1.0)
	 * @return RGB Color
	 */
	public static Color createRGB(float r, float g, float b) {
		return new Color(r, g, b);
	}
	
	/**
	 * Returns a RGB Color with opacity.
	 * 
	 * @param r - red value (0.0 - 1.0)
	 * @param g - green value (0.0 - 1.0)
	 * @param b - blue value (0.0 - 1.0)
	 * @param a - opacity value (0.0 - 1.0)
	 * @return RGB Color
	 */
	public static Color createRGB(float r, float g, float b, float a) {
		return new Color(r, g, b, a);
	}

	/**
	 * Returns a RGB Color, with opacity = 255;
	 * 
	 * @param r - red value (0 - 255)
	 * @param g - green value (0 - 255)
	 * @param b - blue value (0 - 255)
	 * @return RGB Color
	 */
	public static Color createRGB(int r, int g, int b) {
		return new Color(r, g, b);
	}
	
	/**
	 * Returns a RGB Color with opacity.
	 * 
	 * @param r - red value (0 - 255)
	 * @param g - green value (0 - 255)
	 * @param b - blue value (0 - 255)
	 * @param a - opacity value (0 - 100)
	 * @return RGB Color
	 */
	public static Color createRGB(int r, int g, int b, int a) {
		// Opacity is a percent scaled to 0-255: a=75 gives (int) 191.25 = 191.
		return new Color(r, g, b, (int) (a * 2.55));
	}

	/**
	 * Returns a CMYK Color, with opacity 100%
	 * 
	 * @param c - cyan value (0.0 - 1.0)
	 * @param m - magenta value (0.0 - 1.0)
	 * @param y - yello value (0.0 - 1.0)
	 * @param k - black value (0.0 - 1.0)
	 * @return CMYK Color
	 */
	public static Color createCMYK(float c, float m, float y, float k) {
		return new Color(SimpleCMYKColorSpace.getInstance(), new float[] { c, m, y, k }, 1);
	}

	/**
	 * Returns a CMYK Color with opacity.
	 * 
	 * @param c - cyan value (0.0 - 1.0)
	 * @param m - magenta value (0.0 - 1.0)
	 * @param y - yello value (0.0 - 1.0)
	 * @param k - black value (0.0 - 1.0)
	 * @param a - opacity value (0.0 - 1.0)
	 * @return CMYK Color
	 */
	public static Color createCMYK(float c, float m, float y, float k, float a) {
		return new Color(SimpleCMYKColorSpace.getInstance(), new float[] { c, m, y, k }, a);
	}

	/**
	 * Returns a CMYK Color, with opacity 100%
	 * 
	 * @param c - cyan value (0 - 100)
	 * @param m - magenta value (0 - 100)
	 * @param y - yello value (0 - 100)
	 * @param k - black value (0 - 100)
	 * @return CMYK Color
	 */
	public static Color createCMYK(int c, int m, int y, int k) {
		// Percent to fraction: 50 becomes 0.5.
		return new Color(SimpleCMYKColorSpace.getInstance(), new float[] { c / 100f, m / 100f, y / 100f, k / 100f }, 1);
	}
	
	/**
	 * Returns a CMYK Color with opacity.
	 * 
	 * @param c - cyan value (0 - 100)
	 * @param m - magenta value (0 - 100)
	 * @param y - yello value (0 - 100)
	 * @param k - black value (0 - 100)
	 * @param a - opacity value (0 - 100)
	 * @return CMYK Color
	 */
	public static Color createCMYK(int c, int m, int y, int k, int a) {
		return new Color(SimpleCMYKColorSpace.getInstance(), new float[] { c / 100f, m / 100f, y / 100f, k / 100f }, a / 100f);
	}
	
	/**
	 * this method prints out your desired color payload to a string
	 * RGB -> rgb(RED,GREEN,BLUE,[OPACITY]). Example: rgb(255,0,255) magenta. Example: rgb(100,200,230,75)  
	 * CMYK -> cmyk(CYAN,MAGENTA,YELLO,BLACK,[OPACITY]) 
	 *  Example: cmyk(0,100,0,0) magenta. Example: cmyk(0,100,0,0,75) magenta with opacity
	 *  
	 * @param color - color to print out
	 * @return - text representation
	 */
	public static String toString(Color color) {
		float[] comps;
		if (color.getColorSpace().getType() == ColorSpace.TYPE_RGB || color.getColorSpace().getType() == ColorSpace.CS_sRGB) {
			comps = color.getColorComponents(null);
			// Full opacity omits the fourth field; otherwise opacity prints as a percent, 191 /
			// 2.55 = 74.9 rounds to 75, which parseColor reads back as 191.
			if (color.getAlpha() == 255) {
				return String.format("rgb(%d,%d,%d)", Math.round(comps[0] * 255), Math.round(comps[1] * 255), Math.round(comps[2] * 255));
			}
			return String.format("rgb(%d,%d,%d,%d)", Math.round(comps[0] * 255), Math.round(comps[1] * 255), Math.round(comps[2] * 255), Math.round(color
					.getAlpha() / 2.55));
		} else if (color.getColorSpace().getType() == ColorSpace.TYPE_CMYK) {
			comps = color.getColorComponents(null);
			if (color.getAlpha() == 255) {
				return String.format("cmyk(%d,%d,%d,%d)", Math.round(comps[0] * 100), Math.round(comps[1] * 100), Math.round(comps[2] * 100), Math.round(comps[3] * 100));
			}
			return String.format("cmyk(%d,%d,%d,%d,%d)", Math.round(comps[0] * 100), Math.round(comps[1] * 100), Math.round(comps[2] * 100), Math.round(comps[3] * 100), Math.round(color
					.getAlpha() / 2.55));
		}
		// Other color spaces give this text instead of an exception.
		return "Unsupported ColorSpace";
	}
	/**
	 * prekodovani textu do objektu Color
	 * 
	 * about text notation look at the toString method
	 */
	public static Color parseColor(String str) {
		// Lower-casing lets "RGB(1,2,3)" parse too.
		Matcher m = regexp.matcher(str.trim().toLowerCase());
		if (m.matches()) {
			String[] strVals = m.group(2).split(",");
			int[] vals = new int[strVals.length];
			for (int i = 0; i < strVals.length; i++) {
				// An empty field, as in "1,,2", makes parseInt throw NumberFormatException.
				vals[i] = Integer.parseInt(strVals[i].trim());
			}
			if (m.group(1).equals("rgb")) {
				for(int val: vals){
					if(val < 0 || val > 255)throw new IllegalArgumentException("Unable to parse ColorValue \"" + str + "\"");
				}
				if (vals.length == 3) {
					return createRGB(vals[0], vals[1], vals[2]);
				} else if (vals.length == 4) {
					return createRGB(vals[0], vals[1], vals[2], vals[3]);
				} else throw new IllegalArgumentException("Unable to parse ColorValue \"" + str + "\"");
			} else if (m.group(1).equals("cmyk")) {
				for(int val: vals){
					if(val < 0 || val > 100)throw new IllegalArgumentException("Unable to parse ColorValue \"" + str + "\"");
				}
				if (vals.length == 4) {
					return createCMYK(vals[0], vals[1], vals[2], vals[3]);
				} else if (vals.length == 5) {
					return createCMYK(vals[0], vals[1], vals[2], vals[3], vals[4]);
				} else throw new IllegalArgumentException("Unable to parse ColorValue \"" + str + "\"");
			}
		} 
		throw new IllegalArgumentException("Unable to parse ColorValue \"" + str + "\"");

	}

	/**
	 * invers color
	 */
	public static Color invert(Color color) {
		// getComponents includes alpha as the last element; the result is always built opaque.
		float[] comps = color.getComponents(null);
		for (int i = 0; i < comps.length; i++) {
			comps[i] = 1 - comps[i];
		}
		return new Color(color.getColorSpace(), comps, 1);
	}

	/**
	 * returns a color with sufficient contrast to display text on the given bg color
	 * both RGB and CMYK color spaces supported
	 */
	public static Color textColor(Color c) {
		// Mostly transparent backgrounds, below 64 of 255, always get black text.
		if (c.getAlpha() < 64)
			return Color.black;
		if (c.getColorSpace().getType() == ColorSpace.TYPE_RGB) {
			// Integer mean of the channels: (200+100+90)/3 = 130 is above 128, so black text.
			if (((c.getRed() + c.getBlue() + c.getGreen()) / 3) > 128) { // bright
				return Color.black;
			}
			return Color.white;
		} else if (c.getColorSpace().getType() == ColorSpace.TYPE_CMYK) {
			float[] comps = c.getComponents(null);
			// Bright when black is at most 0.5 and the mean of C, M and Y is at most 0.5.
			if (!(comps[3] > 0.5f) && !(((comps[0] + comps[1] + comps[2]) / 3) > 0.5f)) { // bright
				return Color.black;
			}
			return Color.white;
		} else {
			throw new IllegalArgumentException("Unsupported ColorSpace");
		}
	}
	
	/**
	 * Convert RGB Color to CMYK Color
	 * 
	 * @param color to convert
	 * @return converted Color
	 */
	public static Color rgbToCMYK(Color color){
		ColorSpace cs = SimpleCMYKColorSpace.getInstance();
		// Alpha is not carried over; the result is always opaque.
		return new Color(cs, cs.fromRGB(color.getColorComponents(null)), 1f);
	}
	
	/**
	 * Convert CMYK Color to RGB Color
	 * 
	 * @param color to convert
	 * @return converted Color
	 */
	public static Color cmykToRGB(Color color){
		// Color(int) ignores the alpha byte of getRGB, so the result is opaque.
		return new Color(color.getRGB());
	}
}
