/*
 * Runs each fill-in crossword export on the preview puzzle and checks the text it writes. Each
 * test builds an Export, and run writes it to a new temporary file and reads that file back, so
 * every assertion searches the exported text. The HTML test also hands the page to WebExportAssert
 * under the "cwd" prefix. The iPad test parses its output as namespace-aware XML. The two CSV
 * tests compare the default parameters with the options that setParam switches off.
 */
package cz.dradaro.cwdstudio.puzzles.crossword.fillin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cz.dradaro.cwdstudio.puzzles.Export;
import cz.dradaro.cwdstudio.puzzles.WebExportAssert;
import cz.dradaro.cwdstudio.puzzles.crossword.fillin.cells.ClueCell;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

public class CrosswordExportTest {
	/**
	 * TemporaryFolder gives each test its own folder and deletes it afterwards, so exports from
	 * different tests never share a file.
	 */
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	private String run(Export export) throws Exception {
		File file = tmp.newFile();
		export.export(file.getPath());
		// The bytes are decoded as UTF-8 so that letters such as Á in HÁJ compare equal to the
		// Java string literals.
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}

	@Test public void htmlPageHoldsCluesAndUsesShippedScript() throws Exception {
		String page = run(new HTMLExport(Crossword.createPreviewPuzzle()));
		assertTrue(page.contains("<span id=\"cwd_clue_0_5_0\">HÁJ</span>"));
		WebExportAssert.assertShippedFilesServe(page, "cwd");
	}

	@Test public void ipadPageHoldsClues() throws Exception {
		Crossword cwd = Crossword.createPreviewPuzzle();
		((ClueCell) cwd.getCell(0, 4)).setText(0, "R&D");
		// clue lines are wrapped when the crossword is drawn, as in the editor before an export
		cwd.render(new BufferedImage(600, 600, BufferedImage.TYPE_INT_RGB).createGraphics());
		String page = run(new IPADXHTMLExport(cwd));
		assertTrue(page.contains(">HÁJ</tspan>"));
		// The "R&D" set on the clue at 0,4 must come out escaped as &amp;, or the strict XML parse
		// below would reject the page.
		assertTrue(page.contains(">R&amp;D</tspan>"));
		// a browser finds the page's XHTML and SVG elements by their exact namespace names
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// Without namespace awareness, getNamespaceURI returns null and getElementsByTagNameNS
		// matches nothing.
		factory.setNamespaceAware(true);
		Document doc = factory.newDocumentBuilder().parse(new InputSource(new StringReader(page)));
		assertEquals("http://www.w3.org/1999/xhtml", doc.getDocumentElement().getNamespaceURI());
		assertEquals(1, doc.getElementsByTagNameNS("http://www.w3.org/2000/svg", "svg").getLength());
	}

	@Test public void csvMarksSolutionAndQuotesCluesByDefault() throws Exception {
		Crossword cwd = Crossword.createPreviewPuzzle();
		((ClueCell) cwd.getCell(0, 5)).setText(0, "HÁJ\nLES");
		String csv = run(new CSVExport(cwd));
		// The defaults quote clue text, separate fields with ';' and mark the solution row, which
		// is why TAJENKA is quoted and its letter is written as {1:S}.
		assertTrue(csv.contains("\"TAJENKA\";{1:S};"));
		// With ignoreLineBreaks on by default, the clue's newline becomes a space, and its letters
		// L, E, S follow as separate fields.
		assertTrue(csv.contains("\"HÁJ LES\";L;E;S;"));
	}

	@Test public void csvOptionsSwitchedOff() throws Exception {
		Crossword cwd = Crossword.createPreviewPuzzle();
		((ClueCell) cwd.getCell(0, 5)).setText(0, "HÁJ\nLES");
		CSVExport export = new CSVExport(cwd);
		export.setParam("separator", ",");
		export.setParam("quotas", false);
		export.setParam("solutionMark", false);
		export.setParam("solutionNumbering", false);
		export.setParam("ignoreLineBreaks", false);
		String csv = run(export);
		// With the mark and the numbering off, the solution row is plain comma-separated letters.
		assertTrue(csv.contains("TAJENKA,S,L,O,V,O"));
		assertTrue(csv.contains("HÁJ\nLES,L,E,S,"));
		// No quote anywhere in the output shows that quotas=false covers every field, not only the
		// clues.
		assertFalse(csv.contains("\""));
	}
}
