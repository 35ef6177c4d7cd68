/*
 * Exports a fill-in crossword grid as delimited text, one grid row per output line. The
 * constructor sets named default parameters. export opens the file in the chosen encoding, reads
 * those parameters back and hands them to the static write, which can also be called with any
 * PrintWriter. write emits each cell according to its type and prints numbers in place of letters
 * when the puzzle's number table has entries. In that case it appends a legend of number-to-letter
 * lines and the secret word.
 */
package cz.dradaro.cwdstudio.puzzles.crossword.fillin;

import cz.dradaro.cwdstudio.puzzles.Export;
import cz.dradaro.cwdstudio.puzzles.GridPuzzle;
import cz.dradaro.cwdstudio.puzzles.Puzzle;
import cz.dradaro.cwdstudio.puzzles.crossword.AbstractCrossword;
import cz.dradaro.cwdstudio.puzzles.crossword.NumberPuzzleTable;
import cz.dradaro.cwdstudio.puzzles.crossword.fillin.cells.AbstractCell;
import cz.dradaro.cwdstudio.puzzles.crossword.fillin.cells.AbstractLetterCell;
import cz.dradaro.cwdstudio.puzzles.crossword.fillin.cells.AbstractWrappedTextCell;
import cz.dradaro.cwdstudio.puzzles.crossword.fillin.cells.BlankCell;
import cz.dradaro.cwdstudio.puzzles.crossword.fillin.cells.ClueCell;
import cz.dradaro.cwdstudio.puzzles.crossword.fillin.cells.SolutionCell;
import cz.dradaro.cwdstudio.puzzles.crossword.fillin.cells.SymbolCell;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

public class CSVExport extends Export {
	
	/**
	 * Defaults give UTF-8, quoted texts, clue parts joined by '|', ';' between cells, '#' for
	 * symbol cells, nothing for absent cells, and marked, numbered solution cells. export casts
	 * these back to String or Boolean, so a replacement value must keep the same type.
	 */
	public CSVExport() {
		super();
		setParam("encoding","UTF-8");
		setParam("quotas", true);
		setParam("separator", ";");
		setParam("clueSep", "|");
		setParam("symbol", "#");
		setParam("noCell", "");
		setParam("solutionMark", true);
		setParam("solutionNumbering", true);
		setParam("ignoreLineBreaks", true);
	}
	
	public CSVExport(Crossword cwd) {
		this();
		setPuzzle(cwd);
	}

	public static void write(PrintWriter out, Puzzle puzzle, String separator,
			boolean quotas, boolean ignoreLineBreaks, String symbol,
			String noCell, boolean solutionMark,
			boolean solutionNumbering, String clueSep, boolean solution) {
		GridPuzzle cwd = (GridPuzzle) puzzle;
		NumberPuzzleTable nt = ((Crossword) cwd).getNumberTable();
		for (int y = 0; y < cwd.getHeight(); y++) {
			for (int x = 0; x < cwd.getWidth(); x++) {
				AbstractCell cell = (AbstractCell) cwd.getCell(x, y);
				// letter stays empty for cells without a letter; with a non-empty number table it
				// holds the letter's number, so A mapped to 7 prints 7.
				String letter = "";
				if (cell instanceof AbstractLetterCell) {
					Character letterChar = ((AbstractLetterCell) cell).getLetter();
					if (letterChar != null) {
						if (nt != null && !nt.isEmpty()) {
							letter = Integer.toString(nt.get(letterChar));
						} else {
							letter = letterChar.toString();
						}
					}
				}
				// The separator goes before every cell but the first, so a row of three cells
				// gives a;b;c with no trailing separator.
				if (x > 0) {
					out.print(separator);// odeminovaè
				}
				if (cell instanceof AbstractWrappedTextCell) {
					if (quotas) {
						out.print("\"");
					}
					String text = ((AbstractWrappedTextCell) cell).getText();
					if (quotas) {
						// Quotes inside the text are escaped with a backslash, so He said "hi" is
						// written as "He said \"hi\"".
						text = text.replace("\"", "\\\"");
					}
					if (ignoreLineBreaks) {
						text = text.replace("\n", " ");
					}
					out.print(text);
					if (quotas) {
						out.print("\"");
					}
				} else if (cell instanceof SymbolCell) { // symbol
					if (symbol.length() > 0) {
						out.print(symbol);
					}
				} else if (cell == null) {
					if (noCell.length() > 0) {
						out.print(noCell);
					}
				} else if (cell instanceof SolutionCell) { // výpis øe¹ení
					// With both flags set, index 3 and letter A give {3:A}. Without the solution
					// flag the letter becomes an underscore, {3:_}, and a hidden solution leaves
					// {3:}.
					if (solutionMark) { // výpis znaèky
						out.print("{");
					}
					if (solutionNumbering) // výpis èíslování
						out.print(((SolutionCell) cell).getIndex() + ":");

					// výpis èísel místo písmen
					if (nt != null && !nt.isEmpty()) {
						out.print(letter);
					} else { // výpis písmen
						if (solution) {
							if (puzzle instanceof AbstractCrossword) {
									if (!((AbstractCrossword) puzzle).isHideSolution())
										out.print(((Crossword)cwd).getLangLocale().applyVisualReplacement(letter));
							}
						} else {
							out.print('_');
						}
					}
					if (solutionMark) {
						// výpis znaèky
						out.print("}");
					}
				} else if (cell instanceof BlankCell) {
					// výpis èísel místo písmen
					if (nt != null && !nt.isEmpty()) {
						out.print(letter);
					} else { // výpis písmen
						if (solution) {
							if (puzzle instanceof AbstractCrossword) {
								if (!((AbstractCrossword) puzzle).isHideSolution())
									out.print(((Crossword)cwd).getLangLocale().applyVisualReplacement(letter));
							}
						} else {
							out.print('_');
						}
					}
				} else if (cell instanceof ClueCell) {
					if (quotas) {
						out.print("\"");
					}

					ClueCell cl = (ClueCell) cell;
					String text = cl.getText(0);
					// The two clue texts are joined with clueSep only when both are non-empty:
					// River and Town give River|Town, while an empty first text gives just Town.
					if (cl.getText(1).length() > 0) { // pokud je i druhý text
						if (text.length() > 0) {
							text += clueSep;
						}
						text += cl.getText(1);
					}
					if (quotas) {
						text = text.replace("\"", "\\\"");
					}
					if (ignoreLineBreaks) {
						text = text.replace("\n", " ");
					}
					out.print(text);
					if (quotas) {
						out.print("\"");
					}
				}
			}
			// Line breaks go only between rows, so the grid part ends without a trailing newline.
			if (y < cwd.getHeight() - 1) {
				out.println();
			}
		}
		// The legend starts after a blank line. Each number from 1 to the letter count gets a line
		// such as 1=A, with the letter left off when solution is false or the solution is hidden.
		if (nt != null && !nt.isEmpty()) { // pokud je vyplnìna tajenka
			out.println();
			out.println();
			for (int num = 1; num <= nt.getLettersCount(); num++) {
				String line = num + "=";
				if (solution) {
					if (puzzle instanceof AbstractCrossword)
						if (!((AbstractCrossword) puzzle).isHideSolution())
							line += ((Crossword)cwd).getLangLocale().applyVisualReplacement(Character.toString(nt.getCharForNumber(num)));
				}

				out.println(line);
			}
			out.println();
			// tajenka s písmeny oddìlenými støedníkem
			StringBuilder strWord = new StringBuilder();
			for (int i = 0; i < nt.getWord().length(); i++) {
				strWord.append(";");
				strWord.append(((Crossword)cwd).getLangLocale().applyVisualReplacement(Character.toString(nt.getWord().charAt(i))));
			}
			// substring(1) drops the leading semicolon, so the word AB gives WORD=A;B, and an empty
			// word gives an empty value. This list always uses ';', whatever the separator parameter is.
			out.println("WORD=" + (strWord.length() > 0 ? strWord.substring(1) : ""));
		}		
	}
	
	/**
	 * Funkce pro samotný export køí¾ovky pomocí zkonfigurovaného objektu do souboru
	 * @param filename Název souboru, do kterého se má køí¾ovka exportnout
	 * @throws IOException chyba pøi zápisu
	 */
	@Override
	public void export(String filename) throws IOException {
		FileOutputStream os = null;
		PrintWriter out = null;
		try {
			os = new FileOutputStream(filename);
			out = new PrintWriter(new OutputStreamWriter(os, (String) getParam("encoding")));
			write(out, puzzle, (String) getParam("separator"), 
					(Boolean)getParam("quotas"), (Boolean)getParam("ignoreLineBreaks"),
					(String) getParam("symbol"), (String) getParam("noCell"),
					(Boolean)getParam("solutionMark"), (Boolean)getParam("solutionNumbering"),
					(String) getParam("clueSep"), true);
			// PrintWriter does not throw on write failures, so checkError is the only way a failed
			// write becomes an IOException here; export always passes solution as true.
			if (out.checkError()) {
				throw new IOException("Error writing file " + filename);
			}
		} finally {
			// Closing the PrintWriter also closes the wrapped file stream; os is closed on its own
			// only when out was never created.
			if (out != null)
				out.close();
			else if (os != null)
				os.close();
		}
	}

}
