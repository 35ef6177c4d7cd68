// Stand-in (stubs/): served FreeHEP 2.4 PSGraphics2D with the colour writer hook of the FreeHEP
// variant the project was written against. It lives in the served package under another name, so
// the served class stays as it is and the prolog resource next to it is still found.
package org.freehep.graphicsio.ps;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class ExtPSGraphics2D extends PSGraphics2D implements ExtPSGraphics {

	private PSColorWriter colorWriter;

	public ExtPSGraphics2D(File file, Dimension size) throws FileNotFoundException {
		super(file, size);
	}

	protected ExtPSGraphics2D(ExtPSGraphics2D graphics, boolean doRestoreOnDispose) {
		super(graphics, doRestoreOnDispose);
		colorWriter = graphics.colorWriter;
	}

	public void setColorWriter(PSColorWriter colorWriter) {
		this.colorWriter = colorWriter;
	}

	/**
	 * The served writer sets every solid colour here; with a colour writer its string replaces the
	 * RGB operator. Mapped colours keep the served colour-map operators.
	 */
	protected void writePaint(Color c) throws IOException {
		if (colorWriter != null && !(c instanceof MappedColor)) {
			os.println(colorWriter.getColorString(getPrintColor(c), false));
		} else {
			super.writePaint(c);
		}
	}

	// the served create methods hand out a plain PSGraphics2D, which would drop the colour writer
	public Graphics create() {
		try {
			writeGraphicsSave();
		} catch (IOException e) {
			handleException(e);
		}
		return new ExtPSGraphics2D(this, true);
	}

	public Graphics create(double x, double y, double width, double height) {
		ExtPSGraphics2D graphics = (ExtPSGraphics2D)create();
		graphics.translate(x, y);
		graphics.clipRect(0, 0, width, height);
		return graphics;
	}
}
