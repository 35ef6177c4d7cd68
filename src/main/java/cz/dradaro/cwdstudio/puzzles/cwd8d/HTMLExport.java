/*
 * Writes the puzzle as a standalone XHTML page in UTF-8. The grid becomes a table whose CSS
 * classes give each cell's kind and outer borders. After it come the words sorted alphabetically
 * and split into eight columns, the help text, and a script call that initializes the page under
 * the configured id. The id, title and stylesheet name come from params, whose defaults the
 * no-argument constructor sets. Write errors that PrintWriter hides are turned into an
 * IOException.
 */
package cz.dradaro.cwdstudio.puzzles.cwd8d;

import cz.dradaro.cwdstudio.puzzles.Export;
import cz.dradaro.cwdstudio.puzzles.Puzzle;
import cz.dradaro.cwdstudio.puzzles.cwd8d.cells.AbstractCell;
import cz.dradaro.cwdstudio.puzzles.cwd8d.cells.BlankCell;
import cz.dradaro.cwdstudio.puzzles.cwd8d.cells.HlgCell;
import cz.dradaro.lib.Lang;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.text.Collator;
import java.util.Collections;
import java.util.Vector;

public class HTMLExport extends Export {
	/**
	 * Number of word columns; the nested div layout below opens and closes in groups of two and
	 * four, so it balances only when this is a multiple of four.
	 */
	private static final int COLS = 8;
	private static final int CELL_SIZE = 20;
	private static final int LEFT_MARGIN = 50;
	private static final int MAX_WIDTH_TO_BREAK = 700;// px
	
	public HTMLExport(Puzzle puzzle) {
		// Calls the no-argument constructor first so the default params exist before the puzzle is
		// set.
		this();
		setPuzzle(puzzle);
	}

	public HTMLExport() {
		params.put("id", "cwd8d");
		params.put("solved", false);
		params.put("title", "Crossword - CwdStudio");
		params.put("style", "default");
	}

	@Override
	public void export(String filename) throws IOException {
		FileOutputStream os = null;
		PrintWriter out = null;
		try {
			os = new FileOutputStream(filename);
			out = new PrintWriter(new OutputStreamWriter(os, "UTF-8"));
			out.println("<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Strict//EN\" \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-strict.dtd\">");
			out.println("<html xmlns=\"http://www.w3.org/1999/xhtml\" xml:lang=\"cs\" lang=\"cs\">");
			out.println(" <head>");
			out.println("  <meta http-equiv=\"content-type\" content=\"text/html; charset=utf-8\" />");
			out.println("  <meta http-equiv=\"Content-Language\" content=\"cs\" />");
			out.println("  <meta http-equiv=\"Author\" content=\"Example Studio - www.studio.example\" />");
			out.println("  <link rel=\"stylesheet\" href=\"cwdstudio/cwd8d/"+params.get("style")+".css\" type=\"text/css\" media=\"screen\" />");
			out.println("  <script type=\"text/javascript\" charset=\"iso-8859-1\" src=\"cwdstudio/cwd8d/script.js\"></script>");
			out.println("  <title>"+params.get("title")+"</title>");
			out.println("</head>");
			out.println("<body>");
			Cwd8d cwd = (Cwd8d)puzzle;
			out.println("<div id=\""+params.get("id")+"\" class=\"cwdstudio\">");
			out.println("<div class=\"cwd8d\">");
			out.println("<table>");
			for (int y = 0; y < cwd.getHeight(); y++) {
				out.print("<tr>");
				for (int x = 0; x < cwd.getWidth(); x++) {
					AbstractCell cell = (AbstractCell)cwd.getCell(x, y);
					if (cell != null) {
						out.print("<td class=\"");
						if (cell instanceof BlankCell) {
							out.print("blank");
							// Blank cells get a border class on each side that has no neighbouring
							// cell.
							if (cell.getRelativeCell(-1, 0) == null) out.print(" lb");
							if (cell.getRelativeCell(1, 0) == null) out.print(" rb");
							if (cell.getRelativeCell(0, -1) == null) out.print(" tb");
							if (cell.getRelativeCell(0, 1) == null) out.print(" bb");
						}
						if (cell instanceof HlgCell) {
							out.print("hlg");
							// Highlighted cells get a border class on each side whose neighbour is
							// not highlighted, which outlines each highlighted region.
							if (!(cell.getRelativeCell(-1, 0) instanceof HlgCell)) out.print(" lhb");
							if (!(cell.getRelativeCell(1, 0) instanceof HlgCell)) out.print(" rhb");
							if (!(cell.getRelativeCell(0, -1) instanceof HlgCell)) out.print(" thb");
							if (!(cell.getRelativeCell(0, 1) instanceof HlgCell)) out.print(" bhb");
						}
						out.print("\">");
						// Every non-null cell must have a non-null letter; it is passed through
						// the locale's visual replacement before output.
						out.print(cwd.getLangLocale().applyVisualReplacement(cell.getLetter().toString()));
						out.print("</td>");
					} else {
						out.print("<td class=\"no\">&nbsp;</td>");
					}
				}
				out.println("</tr>");
			}
			out.println("</table>");
			out.println("<p class=\"note\">Esc = "+Lang.get("export.html.cwd.help")+"</p>");
			out.println("</div>");
			out.print("<div class=\"words\" style=\"");
			// The word list sits to the right of the grid when the grid's pixel width fits; e.g.
			// width 30 gives 30*20+50 = 650 < 700, so left:650px, while width 33 gives 710 and the
			// list moves below the grid.
			if (cwd.getWidth() * CELL_SIZE + LEFT_MARGIN < MAX_WIDTH_TO_BREAK) {
				out.print("left:" + (cwd.getWidth() * CELL_SIZE + LEFT_MARGIN) + "px;");
			} else {
				out.print("position:static;clear:left;");
			}
			out.print("\"><h2>" + Lang.get("export.html.cwd8d.words") + "</h2>");
			
			Vector<String> words = new Vector<String>();
			for (Cwd8dWordPos w : cwd.getWords()) {
				words.add(cwd.getLangLocale().applyVisualReplacement(w.getWord()));
			}
			
			// Uses the default locale's Collator, so accented letters sort by language rules
			// rather than by char code.
			Collections.sort(words, Collator.getInstance());
			
			// Words are spread as evenly as possible; with 19 words each column gets 2 and the
			// first 19-16 = 3 columns get one extra, giving 3+3+3+2+2+2+2+2. With fewer than 8
			// words the trailing columns stay empty.
			int itemsPerBlock = (int)Math.floor(words.size()/(double)COLS);
			int blockswithextraitems = words.size()-itemsPerBlock*COLS;
			
			Vector<Vector<String>> sublists = new Vector<Vector<String>>();
			int counter = 0;
			for (int i = 0; i < COLS; i++) {
				Vector<String> list = new Vector<String>();
				int itemsThisBlock = itemsPerBlock;
				if (i < blockswithextraitems) {
					itemsThisBlock++;
				}
				
				for (int k = 0; k < itemsThisBlock; k++) {
					if (counter < words.size()) {
						list.add(words.get(counter));
						counter++;
					}
				}
				
				sublists.add(list);
			}
			
			String divOpen = "<div class=\"col\">";
			String divClose = "</div>";
			// Each column gets its own col div, each pair of columns an enclosing div, and each
			// group of four an outer div; opens on even and multiple-of-four indexes are matched
			// by closes on odd indexes and on index%4 == 3.
			for (int i = 0; i < sublists.size(); i++) {
				if (i % 4 == 0) out.println(divOpen);
				if (i % 2 == 0) out.println(divOpen);
				out.println(divOpen);
				StringBuilder res = new StringBuilder();
				for (int j = 0; j < sublists.get(i).size(); j++) {
					if (j > 0) {
						res.append("<br />");
					}
					
					res.append("<span>" + sublists.get(i).get(j) + "</span>");
				}
				out.println(res);
				out.println(divClose);
				if (i % 2 != 0) out.println(divClose);
				if (i % 4 == 3) out.println(divClose);
			}
			
			out.println("</div>");
			out.println("<div class=\"cleaner\"></div>");
			out.println("<div class=\"help\">");
			out.println(Lang.get("export.html.cwd8d.helpContent"));
			out.println("</div>");
			out.println("</div>");
			out.println("<script type=\"text/javascript\">");
			// The id is used directly as a JavaScript variable name as well as the container
			// element's id.
			out.println("  var "+params.get("id")+" = new CwdStudio_cwd8d;");
			out.println("  "+params.get("id")+".init(\""+params.get("id")+"\");");
			out.println("</script>");
			out.println("</body>");
			out.println("</html>");
			// PrintWriter does not throw on write failures; checkError flushes and reports whether
			// any occurred.
			if (out.checkError()) {
				throw new IOException("Error writing file " + filename);
			}
		} finally {
			if (out != null)
				out.close();
			// The stream is closed separately so it is released even when creating the writer
			// failed.
			if (os != null)
				os.close();
		}
	}
}
