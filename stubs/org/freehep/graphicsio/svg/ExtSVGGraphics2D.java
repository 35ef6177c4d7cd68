// Stand-in (stubs/): served FreeHEP 2.4 SVGGraphics2D with what the FreeHEP variant the project was
// written against offered besides: a colour writer, an output encoding and the image size in
// physical units. It lives in the served package under another name, so the served class stays as
// it is. The served writer keeps its output, header and colour formatting private, so this one
// passes the written text through a filter: the filter names the encoding in the XML declaration
// and writes the text in it, puts the physical width and height on the root element, and puts the
// colour writer's string in the fill and stroke attributes of each drawing call. The filter is
// left out when the served COMPRESS property gzips the output.
package org.freehep.graphicsio.svg;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Shape;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;
import java.util.regex.Matcher;

public class ExtSVGGraphics2D extends SVGGraphics2D {

	private static final String rootKey = SVGGraphics2D.class.getName();

	/** Width of the image in WIDTH_UNIT, written on the root element instead of the pixel width. */
	public static final String IMAGE_WIDTH = rootKey + ".ImageWidth";

	/** Height of the image in HEIGHT_UNIT, written on the root element instead of the pixel height. */
	public static final String IMAGE_HEIGHT = rootKey + ".ImageHeight";

	/** CSS unit of IMAGE_WIDTH, e.g. mm. */
	public static final String WIDTH_UNIT = rootKey + ".WidthUnit";

	/** CSS unit of IMAGE_HEIGHT, e.g. mm. */
	public static final String HEIGHT_UNIT = rootKey + ".HeightUnit";

	private final Filter filter;

	private SVGColorWriter colorWriter;

	private String encoding;

	public ExtSVGGraphics2D(File file, Dimension size) throws IOException {
		this(new Filter(new FileOutputStream(file)), size);
	}

	private ExtSVGGraphics2D(Filter filter, Dimension size) {
		super(filter, size);
		this.filter = filter;
	}

	protected ExtSVGGraphics2D(ExtSVGGraphics2D graphics, boolean doRestoreOnDispose) {
		super(graphics, doRestoreOnDispose);
		filter = graphics.filter;
		colorWriter = graphics.colorWriter;
		encoding = graphics.encoding;
	}

	/**
	 * Colours drawn after this are written as colorWriter's strings; null restores the plain hex
	 * colours.
	 */
	public void setColorWriter(SVGColorWriter colorWriter) {
		this.colorWriter = colorWriter;
	}

	/**
	 * Charset name the file is written in and declared with; null keeps the platform default and
	 * an XML declaration without encoding.
	 */
	public void setEncoding(String encoding) {
		this.encoding = encoding;
	}

	public void writeHeader() throws IOException {
		filter.active = !isProperty(COMPRESS);
		filter.encoding = encoding;
		filter.charset = (encoding != null) ? Charset.forName(encoding) : Charset.defaultCharset();
		filter.width = physical(IMAGE_WIDTH, WIDTH_UNIT);
		filter.height = physical(IMAGE_HEIGHT, HEIGHT_UNIT);
		super.writeHeader();
	}

	private String physical(String size, String unit) {
		String value = getProperty(size);
		if (value == null || value.isEmpty()) {
			return null;
		}
		String unitValue = getProperty(unit);
		return (unitValue != null) ? value + unitValue : value;
	}

	public void draw(Shape shape) {
		String[] old = useColorWriter();
		try {
			super.draw(shape);
		} finally {
			filter.colors = old;
		}
	}

	public void fill(Shape shape) {
		String[] old = useColorWriter();
		try {
			super.fill(shape);
		} finally {
			filter.colors = old;
		}
	}

	protected void writeString(String str, double x, double y) throws IOException {
		String[] old = useColorWriter();
		try {
			super.writeString(str, x, y);
		} finally {
			filter.colors = old;
		}
	}

	/**
	 * Has the filter replace the served hex value of the current colour by the colour writer's
	 * string while the served drawing call runs; returns the replacement that was set before.
	 */
	private String[] useColorWriter() {
		String[] old = filter.colors;
		if (colorWriter != null && getPaint() instanceof Color) {
			Color c = getPrintColor((Color)getPaint());
			filter.colors = new String[] {"=\"" + hexColor(c) + "\"", "=\"" + colorWriter.getColorString(c) + "\""};
		}
		return old;
	}

	// the served writer's colour form: #rrggbb
	private static String hexColor(Color c) {
		return String.format("#%02x%02x%02x", c.getRed(), c.getGreen(), c.getBlue());
	}

	// the served create methods hand out a plain SVGGraphics2D, which would drop the colour writer
	public Graphics create() {
		return new ExtSVGGraphics2D(this, true);
	}

	public Graphics create(double x, double y, double width, double height) {
		ExtSVGGraphics2D graphics = new ExtSVGGraphics2D(this, true);
		graphics.translate(x, y);
		graphics.clipRect(0, 0, width, height);
		return graphics;
	}

	/**
	 * Rewrites the served output line by line: the served writer writes it in the platform charset
	 * and ends every element with a line break.
	 */
	private static class Filter extends FilterOutputStream {

		boolean active = true;

		String encoding;

		Charset charset = Charset.defaultCharset();

		String width, height;

		// served colour attribute value and its replacement, or null
		String[] colors;

		private boolean header = true;

		private final ByteArrayOutputStream line = new ByteArrayOutputStream();

		// writes the text in the chosen charset, a byte order mark only once
		private Writer writer;

		Filter(OutputStream out) {
			super(out);
		}

		public void write(int b) throws IOException {
			if (!active) {
				out.write(b);
				return;
			}
			line.write(b);
			if (b == '\n') {
				writeLine();
			}
		}

		public void write(byte[] b, int off, int len) throws IOException {
			if (!active) {
				out.write(b, off, len);
				return;
			}
			for (int i = off; i < off + len; i++) {
				write(b[i]);
			}
		}

		private void writeLine() throws IOException {
			String s = line.toString(Charset.defaultCharset());
			line.reset();
			if (header) {
				if (s.startsWith("<?xml") && encoding != null) {
					s = s.replace(" standalone=", " encoding=\"" + encoding + "\" standalone=");
				}
				if (width != null) {
					s = s.replaceFirst("^(\\s*)width=\"\\d+px\"", "$1width=\"" + Matcher.quoteReplacement(width) + "\"");
				}
				if (height != null) {
					s = s.replaceFirst("^(\\s*)height=\"\\d+px\"", "$1height=\"" + Matcher.quoteReplacement(height) + "\"");
				}
				// the root element's attributes end with a line holding only ">"
				header = !s.trim().equals(">");
			}
			if (colors != null) {
				s = s.replace(colors[0], colors[1]);
			}
			if (writer == null) {
				writer = new OutputStreamWriter(out, charset);
			}
			writer.write(s);
		}

		public void flush() throws IOException {
			if (writer != null) {
				writer.flush();
			}
			out.flush();
		}

		public void close() throws IOException {
			if (line.size() > 0) {
				writeLine();
			}
			super.close();
		}
	}
}
