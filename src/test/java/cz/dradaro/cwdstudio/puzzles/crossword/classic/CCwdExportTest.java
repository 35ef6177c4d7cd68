/*
 * Builds a small classic crossword with three clues, one of them marked. It is exported with
 * HTMLExport and CSVExport into temporary files, and the text is checked for clues, solution marks
 * and separators. The HTML page's style and script links are also checked against the shipped web
 * files. A number-puzzle variant is then checked for its CSV word line and for a solved page with
 * one emptied cell.
 */
package cz.dradaro.cwdstudio.puzzles.crossword.classic;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cz.dradaro.cwdstudio.puzzles.Export;
import cz.dradaro.cwdstudio.puzzles.WebExportAssert;
import cz.dradaro.cwdstudio.puzzles.crossword.CrosswordContants;
import cz.dradaro.cwdstudio.puzzles.crossword.NumberPuzzleTable;
import cz.dradaro.cwdstudio.puzzles.crossword.classic.cells.AbstractCell;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CCwdExportTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	private static CCwd puzzle() {
		CCwd cwd = CCwd.createPreviewPuzzle();
		cwd.getClues().addClue(new Clue("ROTPUT", "Ostrov", false), 0, 0, CrosswordContants.HORIZONTAL);
		// The clue built with true is the one the exports mark: its text is wrapped in strong on
		// the page and its letters in braces in the CSV.
		cwd.getClues().addClue(new Clue("TAJ", "Skryté", true), 0, 3, CrosswordContants.HORIZONTAL);
		cwd.getClues().addClue(new Clue("ENKA", "Dívka", false), 3, 3, CrosswordContants.HORIZONTAL);
		return cwd;
	}

	private String run(Export export) throws Exception {
		File file = tmp.newFile();
		// tmp.newFile gives an empty file for the export to overwrite, and the result is read back
		// as UTF-8.
		export.export(file.getPath());
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}

	@Test public void htmlPageHoldsCluesAndUsesShippedScript() throws Exception {
		String page = run(new HTMLExport(puzzle()));
		assertTrue(page.contains(">Ostrov</span>"));
		assertTrue(page.contains("<strong>Skryté</strong>"));
		// The page's script object is expected under the name cwd, and every method called on it
		// must exist in the shipped script.
		WebExportAssert.assertShippedFilesServe(page, "cwd");
	}

	@Test public void csvMarksSolutionAndQuotesCluesByDefault() throws Exception {
		String csv = run(new CSVExport(puzzle()));
		// By default the marked letters are numbered inside braces and cells are joined by
		// semicolons. Clue texts are quoted, and two texts in one cell are joined by |.
		assertTrue(csv.contains("{1:T};"));
		assertTrue(csv.contains("A}_"));
		assertTrue(csv.contains("\"Ostrov\""));
		assertTrue(csv.contains("\"Skryté|Dívka\""));
	}

	@Test public void csvOptionsSwitchedOff() throws Exception {
		CSVExport export = new CSVExport(puzzle());
		export.setParam("separator", ",");
		export.setParam("clueSep", "/");
		export.setParam("quotas", false);
		export.setParam("solutionMark", false);
		export.setParam("solutionNumbering", false);
		String csv = run(export);
		// With marks, numbering and quotes switched off, the row holds only letters joined by the
		// chosen comma.
		assertTrue(csv.contains("T,A,J,E,N,K,A_"));
		assertTrue(csv.contains("Skryté/Dívka"));
		assertFalse(csv.contains("\""));
	}

	@Test public void numberPuzzleCsvAndSolvedPageWithAnEmptyCell() throws Exception {
		CCwd cwd = puzzle();
		NumberPuzzleTable table = cwd.getNumberTable();
		// Every letter that has no number yet gets the next free one, so the number table covers
		// all letters in the grid.
		for (AbstractCell cell : cwd)
			if (cell.getLetter() != null && table.get(cell.getLetter()) == null)
				table.add(cell.getLetter(), table.getLettersCount() + 1);
		// Until a word is set, the WORD line stays empty. After setWord("TA"), its letters appear
		// joined by the separator.
		assertTrue(run(new CSVExport(cwd)).contains("WORD=\n"));
		table.setWord("TA");
		assertTrue(run(new CSVExport(cwd)).contains("WORD=T;A"));
		// Clearing one cell's letter checks that the solved page renders that cell as an empty
		// input instead of failing.
		cwd.setLetter(0, 0, null);
		HTMLExport export = new HTMLExport(cwd);
		export.setParam("solved", true);
		assertTrue(run(export).contains("<input type=\"text\"></td>"));
	}
}
