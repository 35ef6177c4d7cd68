package cz.dradaro.cwdstudio.puzzles.cwd8d;

import cz.dradaro.cwdstudio.puzzles.Export;
import cz.dradaro.cwdstudio.puzzles.GridPuzzle;
import cz.dradaro.cwdstudio.puzzles.cwd8d.cells.AbstractCell;
import cz.dradaro.lib.utils.CollectionUtils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.text.Collator;
import java.util.Collections;
import java.util.Vector;

/**
 * Export class that exports crossword data to CSV file.
 */
public class CSVExport extends Export {
	
	/**
	 * Defaults that callers may override through setParam before export.
	 */
	public CSVExport() {
		setParam("encoding", "UTF-8");
		setParam("quotas", true);
		setParam("separator", ";");
		setParam("clueSep", "|");
		setParam("symbol", "#");
		// Symbolic name of empty cell outside of the grid (to make text grid rectangular)
		setParam("noCell", "");
		setParam("solutionMark", true);
		// TODO -- unimplemented
		setParam("solutionNumbering", true);
		// If "false" solution is not at all exported
		setParam("solution", true);
	}
	
	public CSVExport( Cwd8d cwd ) {
		this();
		setPuzzle(cwd);
	}
	
	@Override
	public void export(String filename) throws IOException {
		FileOutputStream os = null;
		PrintWriter out = null;
		try {
			os = new FileOutputStream(filename);
			// Closing out in the finally block also closes os; os is closed on its own only
			// when out was never created.
			out = new PrintWriter(new OutputStreamWriter(os, (String) getParam("encoding")));
			GridPuzzle cwd = (GridPuzzle) puzzle;
			Cwd8d cwd8 = (Cwd8d) cwd;
			
			for ( int y=0; y<cwd.getHeight(); y++ ) {
				for ( int x=0; x<cwd.getWidth(); x++ ) {
					AbstractCell cell = (AbstractCell) cwd.getCell(x,y);
					// A separator goes before every cell but the first, so each row has width-1
					// separators even where cells are empty and columns stay aligned.
					if ( x > 0 ) {
						out.print(getParam("separator"));
					}
					if ( cell == null ) {
						// An empty noCell prints nothing, leaving two adjacent separators for
						// cells outside the grid.
						if ( ((String) getParam("noCell")).length()>0 ) {
							out.print(getParam("noCell"));
						}
					}
					else {
						Character letter = cell.getLetter();
						if (letter!=null) {
							out.print(cwd8.getLangLocale().applyVisualReplacement(letter.toString()));
						}
					}
				}
				out.println();
			}
			
			// A blank line separates the grid from the word list.
			out.println();
			
			if ( cwd8.getWords()!=null ) {
				Vector<String> legend = new Vector<String>();
				for (Cwd8dWordPos w : cwd8.getWords()) {
					legend.add(cwd8.getLangLocale().applyVisualReplacement(w.getWord()));
				}
				// Collator orders by the default locale's rules rather than by character code.
				Collections.sort(legend, Collator.getInstance());
				out.println(CollectionUtils.concat(legend,getParam("clueSep").toString()));
			}
			
			if ( (Boolean) getParam("solution") ) {
				// Another blank line separates the word list from the solution.
				out.println();
				out.println(cwd8.getLangLocale().applyVisualReplacement(cwd8.getSolutionData()));
			}
			
			if (out.checkError()) {
				throw new IOException("Error writing file " + filename);
			}
		}
		finally {
			if ( out != null ) {
				out.close();
			}
			else if ( os != null ) {
				os.close();
			}
		}
	}

}
