// Stand-in (stubs/): colour writer hook of the FreeHEP variant the project was written against; the
// served FreeHEP 2.4 has no such type. ExtPSGraphics2D and ExtEPSGraphics2D apply it.
package org.freehep.graphicsio.ps;

import java.awt.Color;

/**
 * Turns a colour into the PostScript operands and operator that set it.
 */
public interface PSColorWriter {

	/**
	 * @param fillColor true for the fill colour operator, false for the stroke one
	 */
	String getColorString(Color color, boolean fillColor);
}
