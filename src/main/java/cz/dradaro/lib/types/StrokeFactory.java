/*
 * Builds BasicStroke objects for solid, dotted and dashed lines whose dash lengths scale with the
 * width, and converts a BasicStroke to and from the text basic(width,cap,join). The width-only
 * creators default to round caps and joins. The text form keeps width, cap and join but no dash
 * pattern, so a dotted or dashed stroke parses back as solid.
 */
package cz.dradaro.lib.types;

import java.awt.BasicStroke;
import java.awt.Stroke;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StrokeFactory {
	private static Pattern regexp = Pattern.compile("^([a-z]+) *\\(([^)]+)\\)");
	
	public final static int SOLID = 1;
	public final static int DOTTED = 2;
	public final static int DASHED = 3;
	
	public static Stroke createStroke(int type, float width) {
		switch(type) {
		case SOLID:
			return createSolidStroke(width);
		case DOTTED:
			return createDottedStroke(width);
		case DASHED:
			return createDashedStroke(width);
		// Unknown type codes fall back to a solid stroke rather than throwing.
		default:
			return createSolidStroke(width);
		}
	}
	/**
	 * Vytvoreni BasicStroke daneho typu s predvolenym nastavenim joinStyle - JOIN_ROUND, miterlimit - 10.0f
	 */
	public static Stroke createSolidStroke(float width, int cap, int join) { 
		return new BasicStroke(width, cap, BasicStroke.JOIN_ROUND);
	}

	public static Stroke createDottedStroke(float width, int cap, int join) { 
		// The pattern is in units of line width: width 2 gives dashes {2, 4}, one width on and two
		// off.
		float[] dashes = {1f, 2f};
		for(int i=0; i<dashes.length; i++) dashes[i] *= width;
		return new BasicStroke(width, cap, BasicStroke.JOIN_ROUND, 0f, dashes, 0f);
	}

	public static Stroke createDashedStroke(float width, int cap, int join) { 
		// Width 2 gives {6, 6}: three widths on, three off.
		float[] dashes = {3f, 3f};
		for(int i=0; i<dashes.length; i++) dashes[i] *= width;
		return new BasicStroke(width, cap, join, 10.0f, dashes, 0f);
	}
	
	public static Stroke createSolidStroke(float width) { 
		return createSolidStroke(width, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);
	}

	public static Stroke createDottedStroke(float width) { 
		return createDottedStroke(width, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);
	}

	public static Stroke createDashedStroke(float width) { 
		return createDashedStroke(width, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);
	}


	/**
	 * slouzi k vypsani nastaveni BasicStroke usecase - napriklad ukladame true typ do souboru
	 */
	public static String toString(Stroke stroke) {
		if (stroke instanceof BasicStroke) {
			BasicStroke bs = (BasicStroke)stroke;
			// Only width, cap and join are written; cap and join are the BasicStroke int
			// constants.
			return "basic(" + Float.toString(bs.getLineWidth()) + "," + Integer.toString(bs.getEndCap()) + "," + Integer.toString(bs.getLineJoin())+")";
		}
		throw new IllegalArgumentException("Unsupported solutionStroke type");
	}
	
	/**
	 * vytvoreni BasicStroke ze stringu
	 * about text notation look at the toString method
	 */
	public static Stroke parseStroke(String str) {
		Matcher m = regexp.matcher(str.trim().toLowerCase());
		if (m.matches()) {
            // Cap and join are read with Integer.parseInt, which rejects spaces, so commas must
            // not be followed by spaces, as toString writes them.
            String [] elems = m.group(2).split(",");
            if (m.group(1).equals("basic")) {
            	float width = Float.parseFloat(elems[0]);
            	int caps = Integer.parseInt(elems[1]);
            	int join = Integer.parseInt(elems[2]);
            	return new BasicStroke(width, caps, join);
            }
		}
		throw new IllegalArgumentException("Unable to parse Stroke " + str);
	}
}
