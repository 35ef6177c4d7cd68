// Stand-in (stubs/): served FreeHEP 2.4 PDFGraphics2D with the colour writer hook of the FreeHEP
// variant the project was written against. It lives in the served package under another name, so
// the served class stays as it is.
package org.freehep.graphicsio.pdf;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Field;

public class ExtPDFGraphics2D extends PDFGraphics2D {

	private PDFColorWriter colorWriter;

	public ExtPDFGraphics2D(File file, Dimension size) throws FileNotFoundException {
		super(file, size);
	}

	protected ExtPDFGraphics2D(ExtPDFGraphics2D graphics, boolean doRestoreOnDispose) {
		super(graphics, doRestoreOnDispose);
		colorWriter = graphics.colorWriter;
	}

	/**
	 * Colours set after this go out through colorWriter; null restores the plain RGB output.
	 */
	public void setColorWriter(PDFColorWriter colorWriter) {
		this.colorWriter = colorWriter;
	}

	/**
	 * The served writer sets the alpha state and the RGB fill and stroke colours here. With a colour
	 * writer its fill and stroke colours follow and so take effect.
	 */
	protected void writePaint(Color c) throws IOException {
		super.writePaint(c);
		if (colorWriter != null) {
			setNonStrokeColor(c);
			setStrokeColor(c);
		}
	}

	protected void setNonStrokeColor(Color c) throws IOException {
		if (colorWriter != null) {
			colorWriter.writeColor(c, pageStream(), false);
		} else {
			super.setNonStrokeColor(c);
		}
	}

	protected void setStrokeColor(Color c) throws IOException {
		if (colorWriter != null) {
			colorWriter.writeColor(c, pageStream(), true);
		} else {
			super.setStrokeColor(c);
		}
	}

	/**
	 * The served writer keeps the content stream of the open page in a private field and offers no
	 * accessor, so it is read reflectively.
	 */
	private PDFStream pageStream() throws IOException {
		try {
			Field field = PDFGraphics2D.class.getDeclaredField("pageStream");
			field.setAccessible(true);
			return (PDFStream)field.get(this);
		} catch (ReflectiveOperationException e) {
			throw new IOException(e);
		}
	}

	// the served create methods hand out a plain PDFGraphics2D, which would drop the colour writer
	public Graphics create() {
		try {
			writeGraphicsSave();
		} catch (IOException e) {
			handleException(e);
		}
		return new ExtPDFGraphics2D(this, true);
	}

	public Graphics create(double x, double y, double width, double height) {
		ExtPDFGraphics2D graphics = (ExtPDFGraphics2D)create();
		graphics.translate(x, y);
		graphics.clipRect(0, 0, width, height);
		return graphics;
	}
}
