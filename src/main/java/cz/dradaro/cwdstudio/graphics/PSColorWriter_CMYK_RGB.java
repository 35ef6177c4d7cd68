/*
 * Builds the PostScript color-setting string for a color, emitting CMYK colors with four
 * components and RGB colors with three. One ScientificFormat, made in the constructor, formats
 * every component through fixedPrecision. The fillColor flag picks the lowercase fill operator or
 * the uppercase stroke operator.
 */
package cz.dradaro.cwdstudio.graphics;

import java.awt.Color;
import java.awt.color.ColorSpace;

import org.freehep.graphicsio.ps.PSColorWriter;
import org.freehep.graphicsbase.util.ScientificFormat;

// PS color writer supporting both CMYK and RGB colors

public class PSColorWriter_CMYK_RGB implements PSColorWriter {
	
	/**
	 * Built once per writer and shared by every component format call.
	 */
	private ScientificFormat scientific;
	
	public PSColorWriter_CMYK_RGB() {
		scientific = new ScientificFormat(6, 9, false);
	}

    public String fixedPrecision(double d) {
        return scientific.format(d);
    }

    public String getColorString(Color color, boolean fillColor) {
    	
		// CMYK colors take their normalized components from the color's own space and end with "k"
		// for fill or "K" for stroke.
		if (color.getColorSpace().getType()==ColorSpace.TYPE_CMYK) {
			float[] comps = color.getColorComponents(null);
			return fixedPrecision(comps[0])+" "+fixedPrecision(comps[1])+" "+fixedPrecision(comps[2])+" "+
				fixedPrecision(comps[3])+" "+(fillColor?"k":"K");
		} else if (color.getColorSpace().getType()==ColorSpace.TYPE_RGB) {
			// RGB takes the 0–255 sRGB integers and scales them to 0..1; for example, a green
			// value of 128 becomes 128/255 ≈ 0.502.
			double r = color.getRed() / 255.;
			double g = color.getGreen() / 255.;
			double b = color.getBlue() / 255.;
			return fixedPrecision(r)+" "+fixedPrecision(g)+" "+
				fixedPrecision(b)+" "+(fillColor?"rg":"RG");
		} else {
			// Other color spaces, such as gray, throw instead of falling back to RGB.
			throw new IllegalArgumentException("Unsupported color space (TYPE_RGB,TYPE_CMYK supported)");
		}
		
    }
}
