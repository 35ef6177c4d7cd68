/*
 * Reads a binary crossword grid file into a Crossword and its CrosswordForm. load() skips past two
 * 0xff bytes and reads width and height as single bytes. It then reads each cell in row-major
 * order as a type byte, a windows-1250 text ending at 0xfe and a number byte, and the type selects
 * the cell class built from the text. After the stream is closed, a second pass over the grid
 * moves lone clues into the vertical slot before the form is created.
 */
package cz.dradaro.cwdstudio.puzzles.crossword.fillin;

import cz.dradaro.cwdstudio.common.exceptions.InvalidFileFormatException;
import cz.dradaro.cwdstudio.puzzles.Importer;
import cz.dradaro.cwdstudio.puzzles.crossword.CrosswordContants;
import cz.dradaro.cwdstudio.puzzles.crossword.fillin.cells.AbstractCell;
import cz.dradaro.cwdstudio.puzzles.crossword.fillin.cells.AbstractLetterCell;
import cz.dradaro.cwdstudio.puzzles.crossword.fillin.cells.BlankCell;
import cz.dradaro.cwdstudio.puzzles.crossword.fillin.cells.ClueCell;
import cz.dradaro.cwdstudio.puzzles.crossword.fillin.cells.HelpCell;
import cz.dradaro.cwdstudio.puzzles.crossword.fillin.cells.SolutionCell;
import cz.dradaro.cwdstudio.puzzles.crossword.fillin.cells.SymbolCell;
import cz.dradaro.cwdstudio.ui.crossword.fillin.CrosswordForm;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

public class CwdFileImporter extends Importer implements CrosswordContants {

	protected File file;
	
	public CwdFileImporter(String filename) {
		file = new File(filename);
	}

	/**
	 * Consumes bytes up to and including the first byte equal to chr; at end of stream it returns
	 * quietly, so a missing marker only shows when a later read returns -1.
	 */
	private void skipUntil(InputStream is, byte chr) throws IOException {
		int in;
		while ((in = is.read()) >= 0) {
			if ((byte) in == chr) return;
		}
	}
	
	/**
	 * Collects bytes up to chr, which is consumed but not kept, and decodes them as windows-1250;
	 * end of stream just ends the string, and a text of 4096 bytes or more is rejected.
	 */
	private String readStringUntil(InputStream is, byte chr) throws IOException {
		byte[] bytes = new byte[4096];
		int len = 0;
		int in;
		while ((in = is.read()) >= 0 && (byte) in != chr) {
			bytes[len++] = (byte) in;
			if (len >= bytes.length) throw new IOException("Read buffer overflow - max capacity: " + bytes.length);
		}
		return new String(bytes, 0, len, Charset.forName("windows-1250"));
	}
	
	@Override
	public void load() throws IOException {
		if (!file.exists()) throw new IOException("File " + file.getAbsolutePath() + " does not exists!");
		
		InputStream is = null;
		try {
			is = new FileInputStream(file);
			
			skipUntil(is, (byte) 0xff);
			skipUntil(is, (byte) 0xff);
			
			// On a truncated file read() returns -1, which fails the lower bound of 4 below, so
			// that is also reported as InvalidFileFormatException.
			int width = is.read();
			int height = is.read();
			if (width > 50 || height > 50 || width < 4 || height < 4) throw new InvalidFileFormatException(file.getAbsolutePath());
			puzzle = new Crossword(width, height);
			
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					int cellType, cellNum;
					if ((cellType = is.read()) < 0) throw new InvalidFileFormatException(file.getAbsolutePath());
					String content = readStringUntil(is, (byte) 0xfe);
					if ((cellNum = is.read()) < 0) throw new InvalidFileFormatException(file.getAbsolutePath());
					// A number byte other than 0xff means the record goes on, so the rest up to
					// the next 0xff is discarded.
					if (cellNum != 0xff) skipUntil(is, (byte) 0xff);
					
					AbstractCell cell = null;
					switch (cellType) {
						case 0: 
							cell = new BlankCell();
							if (content.length() >= 1) ((BlankCell) cell).setLetter(content.charAt(0));
							break;
						case 1: 
							cell = new ClueCell();
							content = content.replace('*', ' ');
							if (content.indexOf('|') < 0) {
								((ClueCell) cell).setText(0, content);
							} else {
								// The -1 limit keeps empty pieces, so "A|" gives ["A", ""] and
								// clues[1] exists whenever a '|' is present; pieces after a second
								// '|' are ignored.
								String[] clues = content.split("\\|", -1);
								((ClueCell) cell).setText(0, clues[0]);
								((ClueCell) cell).setText(1, clues[1]);
							}
							break;
						case 3: 
							cell = null;
							break;
						case 6: 
							cell = new HelpCell();
							// The first two characters are spans offset by 64, so "BCtext" gives
							// colspan 2, rowspan 3 and text "text"; with two or fewer characters
							// the whole content is the text.
							if (content.length() > 2) {
								cell.setColSpan((byte) content.charAt(0) - 64);
								cell.setRowSpan((byte) content.charAt(1) - 64);
								content = content.substring(2);
							}
							((HelpCell) cell).setText(content);
							break;
						case 2: 
							cell = new SolutionCell();
							if (content.length() >= 1) ((SolutionCell) cell).setLetter(content.charAt(0));
							((SolutionCell) cell).setIndex(cellNum == 0 ? null : cellNum);
							break;
						case 5: 
							cell = new SymbolCell();
							break;
						case 255: 
							// Type 255 gives a SymbolCell only at the top-left position and leaves
							// other positions empty.
							if (x == 0 && y == 0) {
								cell = new SymbolCell();
								break;
							} else {
								cell = null;
								break;
							}
						default:
							System.err.println("Unknown cell type: " + cellType);
						break;
					}
					
					// A position that getCell already reports as occupied keeps that cell, and the
					// one just read is dropped.
					if (((Crossword) puzzle).getCell(x, y) == null) ((Crossword) puzzle).setCell(x, y, cell);
				}
			}
			
		} finally {
			if (is != null) is.close();
		}
		
		// a single clue with a letter below it and none to its right is treated as a vertical clue
		Crossword cwd = (Crossword) puzzle;
		// Rows stop one short of the bottom because each check reads y + 1; the x >= width - 1
		// test short-circuits before the lookup at x + 1.
		for (int y = 0; y < cwd.getHeight() - 1; y++) {
			for (int x = 0; x < cwd.getWidth(); x++) {
				AbstractCell cell = (AbstractCell) cwd.getCell(x, y);
				if (cell instanceof ClueCell && ((ClueCell) cell).getText(0).length() > 0 && ((ClueCell) cell).getText(1).length() == 0 &&
						cwd.getCell(x, y + 1) instanceof AbstractLetterCell &&
						(x >= cwd.getWidth() - 1 || !(cwd.getCell(x + 1, y) instanceof AbstractLetterCell))) {
					((ClueCell) cell).setText(1, ((ClueCell) cell).getText(0));
					((ClueCell) cell).setText(0, "");
				}
			}
		}
		
		puzzleForm = new CrosswordForm(puzzle, null);
	}

}
