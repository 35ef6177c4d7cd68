/*
 * Checks the HTML and CSV exports of the 8-direction preview puzzle with the solution ZVONEK.
 * puzzle() builds a fresh puzzle for each test, and run writes an export to a temporary file and
 * reads it back as UTF-8. The CSV tests compare the default output (';' between grid letters, '|'
 * between words, solution included) with separator, clueSep and solution changed through setParam.
 */
package cz.dradaro.cwdstudio.puzzles.cwd8d;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cz.dradaro.cwdstudio.puzzles.Export;
import cz.dradaro.cwdstudio.puzzles.WebExportAssert;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class Cwd8dExportTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	private static Cwd8d puzzle() {
		Cwd8d cwd = Cwd8d.createPreviewPuzzle();
		// The solution is set explicitly so the CSV tests have a known string to find, or to miss
		// once solution is false.
		cwd.setSolution("ZVONEK");
		return cwd;
	}

	private String run(Export export) throws Exception {
		File file = tmp.newFile();
		export.export(file.getPath());
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}

	@Test public void htmlPageHoldsWordsAndUsesShippedScript() throws Exception {
		String page = run(new HTMLExport(puzzle()));
		assertTrue(page.contains("<span>NÁDRŽ</span>"));
		WebExportAssert.assertShippedFilesServe(page, "cwd8d");
	}

	@Test public void csvHoldsGridWordsAndSolution() throws Exception {
		String csv = run(new CSVExport(puzzle()));
		assertTrue(csv.contains("A;N;S;O;S;P;O;S;O;T;V;A"));
		assertTrue(csv.contains("ASTMA|DINGO|HARFA"));
		assertTrue(csv.contains("ZVONEK"));
	}

	@Test public void csvOptionsSwitchedOff() throws Exception {
		CSVExport export = new CSVExport(puzzle());
		export.setParam("separator", ",");
		export.setParam("clueSep", ", ");
		export.setParam("solution", false);
		String csv = run(export);
		assertTrue(csv.contains("A,N,S,O,S,P,O,S,O,T,V,A"));
		assertTrue(csv.contains("ASTMA, DINGO, HARFA"));
		assertFalse(csv.contains("ZVONEK"));
	}
}
