/*
 * Exports a 3 x 3 fill-in crossword at 200 x 160 px and 50 x 40 mm with 10 px margins into a
 * temporary folder, once per output format. The file is read back as text and searched with
 * regular expressions. The checks cover CMYK colour lines, the physical size, the EPS bounding
 * box, the PDF media box, the SVG encoding and size in mm, and the pixel size of a PNG. An unknown
 * extension must be refused.
 */
package cz.dradaro.cwdstudio.graphics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cz.dradaro.cwdstudio.common.size.PhysicalDimension;
import cz.dradaro.cwdstudio.common.size.UnitMm;
import cz.dradaro.cwdstudio.puzzles.crossword.fillin.CrosswordFactory;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PuzzleGraphicExportTest
{
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	// 50 x 40 mm at 72 per inch is 141.7 x 113.4, plus margins 10+10: 161 x 133
	private final Dimension size = new Dimension(200, 160);

	/**
	 * Exports a small fill-in crossword; its default style has CMYK colours (clue cells 30 % black).
	 */
	private String export(String ext, boolean useCMYK) throws Exception
	{
		File file = new File(tmp.getRoot(), "puzzle." + ext);
		PhysicalDimension physical = new PhysicalDimension(50, new UnitMm(), 40, new UnitMm());
		PuzzleGraphicExport.export(CrosswordFactory.create(3, 3), file.getPath(), size, physical,
				new Insets(10, 10, 10, 10), false, useCMYK, 90, false, "ISO-8859-2");
		// ISO-8859-1 maps every byte to one character, so binary PDF content can be searched
		// without decoding errors.
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
	}

	private static boolean has(String regex, String text)
	{
		// MULTILINE lets ^ and $ match at each line of the output, not only at its ends.
		return Pattern.compile(regex, Pattern.MULTILINE).matcher(text).find();
	}

	@Test public void psCarriesCMYKAndPhysicalSize() throws Exception
	{
		String ps = export("ps", true);
		assertTrue(has("^[-.\\d]+ [-.\\d]+ [-.\\d]+ [-.\\d]+ K$", ps));
		assertTrue(ps.contains("161 133 setsize"));
		// The PostScript export writes 161 x 133 back into the passed Dimension. The field is not
		// spoiled for other tests, because JUnit builds a new test instance for each test.
		assertEquals(new Dimension(161, 133), size);
	}

	@Test public void epsCarriesCMYKAndBoundingBox() throws Exception
	{
		String eps = export("eps", true);
		assertTrue(has("^[-.\\d]+ [-.\\d]+ [-.\\d]+ [-.\\d]+ K$", eps));
		Matcher box = Pattern.compile("%%BoundingBox: (\\d+) (\\d+) (\\d+) (\\d+)").matcher(eps);
		assertTrue(box.find());
		// Width and height are taken as differences of the box corners, so the test does not
		// depend on where the box starts.
		assertEquals(161, Integer.parseInt(box.group(3)) - Integer.parseInt(box.group(1)));
		assertEquals(133, Integer.parseInt(box.group(4)) - Integer.parseInt(box.group(2)));
	}

	@Test public void pdfCarriesFourComponentColoursOnlyWithCMYK() throws Exception
	{
		String pdf = export("pdf", true);
		// In PDF, k sets a CMYK fill colour and K a stroke colour. This fill of 0 0 0 .30 is the
		// clue cells' 30 % black.
		assertTrue(has("^0\\.0+ 0\\.0+ 0\\.0+ \\.30+ k$", pdf));
		assertTrue(has("^[-.\\d]+ [-.\\d]+ [-.\\d]+ [-.\\d]+ K$", pdf));
		assertTrue(pdf.contains("/MediaBox [0.0000 0.0000 161.00 133.00]"));
		// Without CMYK, no line of four numbers followed by k or K may appear.
		assertFalse(has("^[-.\\d]+ [-.\\d]+ [-.\\d]+ [-.\\d]+ [kK]$", export("pdf", false)));
	}

	@Test public void svgCarriesColourWriterStringsEncodingAndPhysicalSize() throws Exception
	{
		String svg = export("svg", true);
		assertTrue(svg.startsWith("<?xml version=\"1.0\" encoding=\"ISO-8859-2\""));
		assertTrue(svg.contains("width=\"50.0mm\""));
		assertTrue(svg.contains("height=\"40.0mm\""));
		assertTrue(svg.contains("icc-color(cmykProfile,0%,0%,0%,30%)"));
		assertFalse(export("svg", false).contains("icc-color"));
	}

	@Test public void rasterKeepsCallersPixelSize() throws Exception
	{
		export("png", true);
		BufferedImage image = ImageIO.read(new File(tmp.getRoot(), "puzzle.png"));
		// The raster output keeps the caller's pixel size; the physical size and the margins do
		// not change it.
		assertEquals(200, image.getWidth());
		assertEquals(160, image.getHeight());
	}

	@Test(expected = IllegalArgumentException.class)
	public void unsupportedExtensionIsRefused() throws Exception
	{
		export("txt", false);
	}
}
