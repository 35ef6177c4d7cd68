// Stand-in (stubs/): colour writer hook of the FreeHEP variant the project was written against; the
// served FreeHEP 2.4 has no such type. ExtSVGGraphics2D applies it.
package org.freehep.graphicsio.svg;

import java.awt.Color;

/**
 * Turns a colour into the value of an SVG fill or stroke attribute.
 */
public interface SVGColorWriter {

	String getColorString(Color color);
}
