// Stand-in (stubs/): colour writer hook of the FreeHEP variant the project was written against; the
// served FreeHEP 2.4 has no such type. ExtPDFGraphics2D applies it.
package org.freehep.graphicsio.pdf;

import java.awt.Color;
import java.io.IOException;

/**
 * Writes the operator that sets a colour into a PDF content stream.
 */
public interface PDFColorWriter {

	/**
	 * @param stroke true for the stroking colour, false for the fill colour
	 */
	void writeColor(Color color, PDFStream stream, boolean stroke) throws IOException;
}
