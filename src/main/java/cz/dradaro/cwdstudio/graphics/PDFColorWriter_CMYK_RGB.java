/*
 * Writes a color into a FreeHEP PDF stream in its own color space, so CMYK colors keep their four
 * ink values instead of being turned into RGB. The stroke flag picks the stroking operator instead
 * of the fill operator.
 */
package cz.dradaro.cwdstudio.graphics;

import java.awt.Color;
import java.awt.color.ColorSpace;
import java.io.IOException;

import org.freehep.graphicsio.pdf.PDFColorWriter;
import org.freehep.graphicsio.pdf.PDFStream;

// PDF color writer supporting both CMYK and RGB colors

public class PDFColorWriter_CMYK_RGB implements PDFColorWriter {

	public void writeColor(Color color, PDFStream stream, boolean stroke) throws IOException {

		// Branches on the color's own color space, not on its sRGB form, so a CMYK color here
		// gives four components and an RGB color gives three.
		if (color.getColorSpace().getType()==ColorSpace.TYPE_CMYK) {
			// getColorComponents returns the normalized components without alpha, in the color's
			// own space, and they go to the stream as they are.
			float[] comps = color.getColorComponents(null);
			if (stroke)
				stream.colorSpaceStroke(comps[0], comps[1], comps[2], comps[3]);
			else
				stream.colorSpace(comps[0], comps[1], comps[2], comps[3]);
		} else if (color.getColorSpace().getType()==ColorSpace.TYPE_RGB) {
			float[] comps = color.getColorComponents(null);
			if (stroke)
				stream.colorSpaceStroke(comps[0], comps[1], comps[2]);
			else
				stream.colorSpace(comps[0], comps[1], comps[2]);
		} else {
			// Any color space other than CMYK or RGB, for example gray, is rejected instead of
			// being converted.
			throw new IllegalArgumentException("Unsupported color space "+color.getColorSpace().getType()+" (TYPE_RGB,TYPE_CMYK supported)");
		}
	}
}
