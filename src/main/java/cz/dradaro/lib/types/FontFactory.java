/*
 * Writes a Font as font(name,style,size) and parses that text back into a Font, where style is the
 * Font style int and size keeps its fraction.
 */
package cz.dradaro.lib.types;

import java.awt.Font;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FontFactory {
	private static Pattern regexp = Pattern.compile("^(font) *\\(([^)]+)\\)");
	
	public static String toString(Font font){
		return "font(" + font.getName() + "," +	Integer.toString(font.getStyle()) + "," +  Float.toString(font.getSize2D()) + ")";
	}
	
	public static Font parseFont(String str) {
		Matcher m = regexp.matcher(str.trim().toLowerCase());
		if (m.matches()) {
            String [] elems = m.group(2).split(",");
            if (m.group(1).equals("font")) {
            	int style = Integer.parseInt(elems[1]);
            	float size = Float.parseFloat(elems[2]);
            	// The int constructor needs a whole size, so deriveFont then restores the parsed
            	// float: 12.5 builds at 12 and derives 12.5.
            	Font font = new Font(elems[0], style, (int)size);
            	return font.deriveFont(size);
            }
		}
		throw new IllegalArgumentException("Unable to parse Stroke " + str);
	}
}
