// Stand-in (stubs/): what the FreeHEP variant offered on AbstractPSGraphics2D and served FreeHEP 2.4
// lacks; implemented by ExtPSGraphics2D and ExtEPSGraphics2D.
package org.freehep.graphicsio.ps;

/**
 * A PostScript writer that takes a colour writer.
 */
public interface ExtPSGraphics {

	/**
	 * Colours set after this go out through colorWriter; null restores the plain RGB output.
	 */
	void setColorWriter(PSColorWriter colorWriter);
}
