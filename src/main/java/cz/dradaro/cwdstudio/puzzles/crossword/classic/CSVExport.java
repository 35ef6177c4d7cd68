/*
 * Writes a classic crossword to a semicolon-separated text file. The grid comes first, one line
 * per row, with optional markers for solution cells and stops. Then either the horizontal and
 * vertical clues follow, one line per row or column, or, when the puzzle has a non-empty number
 * table, a key mapping each number to its letter plus a WORD line. All formatting choices are read
 * from the params set in the constructor, so callers change output by overriding those params
 * before calling export.
 */
package cz.dradaro.cwdstudio.puzzles.crossword.classic;

import cz.dradaro.cwdstudio.puzzles.Export;
import cz.dradaro.cwdstudio.puzzles.GridPuzzle;
import cz.dradaro.cwdstudio.puzzles.crossword.AbstractCrossword;
import cz.dradaro.cwdstudio.puzzles.crossword.CrosswordContants;
import cz.dradaro.cwdstudio.puzzles.crossword.NumberPuzzleTable;
import cz.dradaro.cwdstudio.puzzles.crossword.classic.cells.AbstractCell;
import cz.dradaro.cwdstudio.puzzles.crossword.classic.cells.SolutionCell;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

public class CSVExport extends Export {

	/**
	 * Defaults: UTF-8 output, quoted clue lines, ';' between grid cells and '|' between the clues
	 * of one line. Solution cells are marked with braces and numbered, and line breaks inside clue
	 * text are flattened to spaces.
	 */
	public CSVExport() {
		setParam("encoding","UTF-8");
		setParam("quotas",true);
		setParam("separator",";");
		setParam("clueSep", "|");
		setParam("symbol","#");
		setParam("noCell","");
		setParam("solutionMark",true);
		setParam("solutionNumbering",true);
		setParam("ignoreLineBreaks", true);
	}

	/**
	 * Same defaults, then attaches the crossword that export reads.
	 */
	public CSVExport(CCwd cwd) {
		this();
		setPuzzle(cwd);
	}

	@Override
	public void export(String filename) throws IOException {
		FileOutputStream os = null;
		PrintWriter out = null;
		try {
			os = new FileOutputStream(filename);
			// The encoding param is cast to String, so it has to hold a charset name the JDK knows
			// or the writer cannot be built.
			out = new PrintWriter(new OutputStreamWriter(os,(String) getParam("encoding")));

			//grid 
			GridPuzzle cwd = (GridPuzzle) puzzle;
			// A non-empty number table switches to numbered mode: grid cells show numbers instead
			// of letters, and the clue section is replaced by a number-to-letter key.
			NumberPuzzleTable numberTable = ((CCwd)cwd).getNumberTable();
			for (int y = 0; y < cwd.getHeight(); y++) {
				for (int x = 0; x < cwd.getWidth(); x++) {
					AbstractCell cell = (AbstractCell) cwd.getCell(x,y);
					// The separator goes before every cell but the first, so a 3-wide row gets
					// exactly two separators and none trailing.
					if (x > 0) out.print(getParam("separator"));//separator
					if (cell == null) {
						// A missing cell prints noCell; with the default empty value it shows as
						// nothing between two separators.
						if (((String) getParam("noCell")).length() > 0) out.print(getParam("noCell"));
					} else {
						//solution mark
						if (cell instanceof SolutionCell) {
							if ((Boolean) getParam("solutionMark")) out.print("{");
							// With both flags on, a solution cell with index 3 and letter A
							// becomes {3:A}; the closing brace is written after the letter below.
							if ((Boolean) getParam("solutionNumbering")) out.print(((SolutionCell)cell).getIndex()+":");
						}
						//cell value
						Character letterChar = cell.getLetter();
						String str;
						if (letterChar != null) {
							if (numberTable == null || numberTable.isEmpty()) {
								str = ((CCwd)cwd).getLangLocale().applyVisualReplacement(letterChar.toString());
							} else {
								// In numbered mode the cell shows the letter's number from the
								// table instead of the letter itself.
								str = Integer.toString(numberTable.get(letterChar));
							}
						} else str = "";
						out.print(str);
						//solution mark
						if ((cell instanceof SolutionCell) && (Boolean) getParam("solutionMark")) out.print("}");
					}
					//stops
					if (cell != null) {
						// Stop marks come after the cell's content and any closing brace, so a
						// solution cell with both stops is written as {3:A}_|.
						if (cell.getStop(CrosswordContants.DIR_VER)) out.print("_");
						if (cell.getStop(CrosswordContants.DIR_HOR)) out.print("|");
					}
				}//for x
				out.println();
			}//for y
			// A blank line separates the grid from the section below.
			out.println();
			
			if (numberTable == null || numberTable.isEmpty()) {
				//clues ; DIR_HOR
				for (int y = 0; y < ((CCwd)cwd).getClues().getHeight(); y++) {
					// Each row yields exactly one output line even when it has no clue text, so
					// the n-th line after the grid maps to row n. Empty texts are skipped, so no
					// doubled clueSep appears.
					StringBuilder line = new StringBuilder();
					for (Clue clue : ((CCwd)cwd).getClues().getClues(y,CrosswordContants.DIR_HOR)) {
						String text = clue.getText();
						if (text.length() > 0) {
							if (line.length() > 0) line.append((String)getParam("clueSep"));
							line.append(text);
						}
					}
					String text = line.toString();
					if ((Boolean) getParam("ignoreLineBreaks")) text=text.replace("\n"," ");
					if ((Boolean) getParam("quotas")) {
						out.print("\"");
						// Inner double quotes get a backslash before them, so say "x" is written
						// as "say \"x\"".
						out.print(text.replace("\"", "\\\""));
						out.println("\"");
					} else {
						out.println(text);
					}
				}
				// One blank line, then one line per column for the vertical clues, built the same
				// way as the rows.
				out.println();
				//clues ; DIR_VER
				for (int x = 0; x < ((CCwd)cwd).getClues().getWidth(); x++) {
					StringBuilder line = new StringBuilder();
					for (Clue clue : ((CCwd)cwd).getClues().getClues(x,CrosswordContants.DIR_VER)) {
						String text = clue.getText();
						if (text.length() > 0) {
							if (line.length() > 0) line.append((String)getParam("clueSep"));
							line.append(text);
						}
					}
					String text = line.toString();
					if ((Boolean) getParam("ignoreLineBreaks")) text=text.replace("\n"," ");
					if ((Boolean) getParam("quotas")) {
						out.print("\"");
						out.print(text.replace("\"", "\\\""));
						out.println("\"");
					} else {
						out.println(text);
					}
				}
			} else {
				int num;
				// Two more blank lines after the grid's trailing one introduce the key.
				out.println();
				out.println();
				for (num = 1; num <= numberTable.getLettersCount(); num++) {
					String line = num+"=";
					// The letter is written only for a crossword whose solution is not hidden;
					// otherwise each line is just the number, such as 5=.
					if ((puzzle instanceof AbstractCrossword) && (!((AbstractCrossword)puzzle).isHideSolution()))
						line += ((CCwd)cwd).getLangLocale().applyVisualReplacement(Character.toString(numberTable.getCharForNumber(num)));
					out.println(line);
				}
				StringBuilder strWord = new StringBuilder();
				for (int i = 0; i < numberTable.getWord().length(); i++) {
					// The WORD line always puts ';' between letters, whatever the separator param
					// holds; each letter passes through the visual replacement.
					strWord.append(";"); 
					strWord.append(((CCwd)cwd).getLangLocale().applyVisualReplacement(Character.toString(numberTable.getWord().charAt(i))));
				}
				// substring(1) drops the leading ";". An empty word gives an empty value.
				out.println("WORD=" + (strWord.length() > 0 ? strWord.substring(1) : ""));
			}
			// PrintWriter does not throw on write failures; checkError flushes and reports them,
			// so a failed write still reaches the caller as IOException.
			if (out.checkError()) {
				throw new IOException("Error writing file " + filename);
			}
		} finally {
			// Closing the writer also closes the file stream under it; os is closed on its own
			// only when out was never created.
			if (out != null) out.close();
			else if (os != null) os.close();
		}
	}
	

}
