/*
 * Creates empty rectangles, rounded rectangles and ellipses from int shape codes, and converts
 * them to and from a short text form: rectangle, ellipse, or roundrect(arcWidth,arcHeight). Shapes
 * start with zero position and size, so callers set the frame afterwards. Only the rounded
 * rectangle carries parameters, its corner arcs.
 */
package cz.dradaro.lib.types;

import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RectangularShape;
import java.awt.geom.RoundRectangle2D;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RectangularShapeFactory {
	public final static int RECTANGLE = 1;
	public final static int ROUND_RECTANGLE = 2;
	public final static int ELLIPSE = 3;

	private final static String RECTANGLE_STRING = "rectangle";
	private final static String ROUND_RECTANGLE_STRING = "roundrect";
	private final static String ELLIPSE_STRING = "ellipse";

	private static Pattern regexp = Pattern.compile("^roundrect *\\(([0-9., ]+)\\)");

	public static RectangularShape create(int shape) {
		// Corner arcs of zero matter only for ROUND_RECTANGLE; the other shapes ignore them.
		return create(shape, 0, 0);
	}
	
	public static RectangularShape create(int shape, double cornerArcWidth, double cornerArcHeight) {
		switch(shape) {
		case RECTANGLE:
			return new Rectangle2D.Double();
		case ROUND_RECTANGLE:
			return new RoundRectangle2D.Double(0, 0, 0, 0, cornerArcWidth, cornerArcHeight);
		case ELLIPSE:
			return new Ellipse2D.Double();
		default:
			throw new IllegalArgumentException("Illegal shape value " + shape);
		}
	}
	
	public static String toString(RectangularShape shape) {
		if(shape instanceof Rectangle2D)
			return RECTANGLE_STRING;
		// Arc sizes print as Java double text, e.g. roundrect(10.0,5.0), which the parse pattern
		// accepts since it allows digits, dots, commas and spaces.
		if(shape instanceof RoundRectangle2D)
			return String.format("roundrect(" + ((RoundRectangle2D)shape).getArcWidth() + ","  + ((RoundRectangle2D)shape).getArcHeight() + ")");
		if(shape instanceof Ellipse2D)
			return ELLIPSE_STRING;
		else
			throw new IllegalArgumentException("Illegal shape value " + shape);
	}

	public static RectangularShape parseRectangularShape(String str) {
		// Rectangle and ellipse names must match exactly, since no trimming or case change happens
		// for them.
		if(str.equals(RECTANGLE_STRING)) {
			return RectangularShapeFactory.create(RECTANGLE);
		}
		// The prefix test runs on the raw string; trimming and lowercasing apply only to the regex
		// match.
		if(str.startsWith(ROUND_RECTANGLE_STRING)) {
			Matcher m = regexp.matcher(str.trim().toLowerCase());
			if (m.matches()) {
	            String[] strVals = m.group(1).split(",");
	            double[] vals = new double[strVals.length];
	            for (int i = 0; i < strVals.length; i++) {
	                vals[i] = Double.parseDouble(strVals[i].trim());
	            }
	            if(vals.length != 2){
	            	throw new IllegalArgumentException("Unable to parse RectangularShapeValue \"" + str + "\"");
	            } else
	            	return RectangularShapeFactory.create(ROUND_RECTANGLE, vals[0], vals[1]);
			}
		}
		if(str.equals(ELLIPSE_STRING))
			return RectangularShapeFactory.create(ELLIPSE);

		throw new IllegalArgumentException("Unable to parse RectangularShape " + str);
	}
}
