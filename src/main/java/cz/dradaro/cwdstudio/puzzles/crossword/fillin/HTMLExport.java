/*
 * Writes a crossword as a standalone XHTML page with a lettered and numbered grid table,
 * horizontal and vertical clue legends, a hint list, a help block of special characters and a
 * script that starts the page's crossword object. Options come from the inherited params map,
 * which the no-argument constructor fills with defaults and callers may overwrite before export().
 * The "id" option names the container, the clue-span prefixes and the script variable. Slot 0 of a
 * ClueCell is listed as horizontal and slot 1 as vertical.
 */
package cz.dradaro.cwdstudio.puzzles.crossword.fillin;

import cz.dradaro.cwdstudio.config.Replacement;
import cz.dradaro.cwdstudio.puzzles.Export;
import cz.dradaro.cwdstudio.puzzles.Puzzle;
import cz.dradaro.cwdstudio.puzzles.crossword.fillin.cells.AbstractCell;
import cz.dradaro.cwdstudio.puzzles.crossword.fillin.cells.AbstractLetterCell;
import cz.dradaro.cwdstudio.puzzles.crossword.fillin.cells.BlankCell;
import cz.dradaro.cwdstudio.puzzles.crossword.fillin.cells.ClueCell;
import cz.dradaro.cwdstudio.puzzles.crossword.fillin.cells.HelpCell;
import cz.dradaro.cwdstudio.puzzles.crossword.fillin.cells.SolutionCell;
import cz.dradaro.cwdstudio.puzzles.crossword.fillin.cells.SymbolCell;
import cz.dradaro.lib.Lang;
import cz.dradaro.lib.utils.StringUtils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

public class HTMLExport extends Export {
	public HTMLExport(Puzzle puzzle) {
		// Runs the default constructor first so the defaults exist before the puzzle is set.
		this();
		setPuzzle(puzzle);
	}
	
	public HTMLExport() {
		// "solved", "separatedClue" and "filledClues" are later cast to Boolean and unboxed, so
		// any replacement must stay a Boolean and must not be removed.
		params.put("symbolContent", "#");
		params.put("id", "cwd");
		params.put("solved", Boolean.FALSE);
		params.put("title", "Crossword - CwdStudio");
		params.put("style", "default");
		params.put("separatedClue", Boolean.TRUE);
		params.put("filledClues", Boolean.FALSE);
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
			out.println("  <meta http-equiv=\"Author\" content=\"Sample Vendor - www.vendor.example\" />");
			// "style" names a stylesheet under cwdstudio/crossword/, so the default loads
			// default.css relative to the exported page.
			out.println("  <link rel=\"stylesheet\" href=\"cwdstudio/crossword/" + params.get("style") + ".css\" type=\"text/css\" media=\"screen\" />");
			out.println("  <script type=\"text/javascript\" charset=\"iso-8859-1\" src=\"cwdstudio/crossword/script.js\"></script>");
			out.println("  <title>" + params.get("title") + "</title>");
			out.println("</head>");
			out.println("<body>");
			
			Crossword cwd = (Crossword) puzzle;
			out.println("<div id=\"" + params.get("id") + "\" class=\"cwdstudio\">");
			out.println("<div class=\"crossword\">");
			out.println("<table>");
			// Both loops run one past the grid because row 0 and column 0 hold labels; table
			// position (x, y) shows grid cell (x - 1, y - 1), so grid row 0 is labelled
			// intToLetter(1).
			for (int y = 0; y <= cwd.getHeight(); y++) {
				out.print("<tr>");
				for (int x = 0; x <= cwd.getWidth(); x++) {
					if (x == 0 && y == 0) {
						out.print("<td class=\"num\">&nbsp;</td>");
					} else if (x == 0) {
						out.print("<td class=\"num row\">" + StringUtils.intToLetter(y) + "</td>");
					} else if (y == 0) {
						out.print("<td class=\"num col\">" + x + "</td>");
					} else {
						AbstractCell cell = (AbstractCell) cwd.getCell(x - 1, y - 1);
						if (cell != null) {
							// A cell whose origin lies elsewhere spans into this position, so no
							// td is written here and the origin cell's colspan or rowspan fills
							// the slot.
							if (cell.getX() == x - 1 && cell.getY() == y - 1) {
								out.print("<td class=\"");
								// HelpCell and ClueCell both fall through to the "clue" class.
								if (cell instanceof BlankCell) out.print("blank");
								else if (cell instanceof SolutionCell) out.print("sol");
								else if (cell instanceof SymbolCell) out.print("symb");
								else out.print("clue");
								out.print("\"");
								if (cell.getColSpan() > 1) out.print(" colspan=\"" + cell.getColSpan() + "\"");
								if (cell.getRowSpan() > 1) out.print(" rowspan=\"" + cell.getRowSpan() + "\"");
								out.print(">");
								if (cell instanceof AbstractLetterCell) {
									// Letters appear only when "solved" is true and the cell holds
									// one, passed through the locale's visual replacement.
									// Otherwise the cell is blank.
									if ((Boolean) params.get("solved") && (((AbstractLetterCell) cell).getLetter() != null)) {
										out.print(cwd.getLangLocale().applyVisualReplacement(((AbstractLetterCell) cell).getLetter().toString()));
									} else {
										out.print("&nbsp;");
									}
								} else if (cell instanceof SymbolCell) {
									out.print(params.get("symbolContent"));
								} else if (cell instanceof ClueCell && (Boolean) params.get("filledClues")) {
									ClueCell clueCell = (ClueCell) cell;
									if (clueCell.getText(0).length() > 0 && clueCell.getText(1).length() > 0) {
										out.print("<div class=\"f\">" + escapeHtml(clueCell.getText(0)) + "</div>");
										out.print("<div>" + escapeHtml(clueCell.getText(1)) + "</div>");
									} else if (clueCell.getText(0).length() > 0) {
										out.print(escapeHtml(clueCell.getText(0)));
									} else {
										out.print(escapeHtml(clueCell.getText(1)));
									}
								} else {
									out.print("&nbsp;");
								}
								out.print("</td>");
							}
						} else {
							// Positions with no cell at all get the class "no".
							out.print("<td class=\"no\">&nbsp;</td>");
						}
					}
				}
				out.println("</tr>");
			}
			out.println("</table>");
			out.println("<div id=\"" + params.get("id") + "_clue\" class=\"clue\">&nbsp;</div>");
			out.println("<p class=\"note\">Esc = " + Lang.get("export.html.cwd.help") + "</p>");
			out.println("</div>");
			
			out.print("<div class=\"legend\"");
			// With "separatedClue" false the legend is still written and only hidden by an inline
			// style.
			if (!(Boolean) params.get("separatedClue")) {
				out.print(" style=\"display:none;\"");
			}
			out.println(">");
			out.println("<table>");
			out.println("<thead><tr><th colspan=\"2\">" + Lang.get("export.html.cwd.horizontal") + "</th></tr></thead>");
			out.println("<tbody>");
			// Rows with no horizontal text are skipped, and the header intToLetter(y + 1) matches
			// the grid's row label; each span id joins the id option, x, y and slot 0.
			for (int y = 0; y < cwd.getHeight(); y++) {
				StringBuilder line = new StringBuilder();
				for(int x = 0; x < cwd.getWidth(); x++) {
					if (cwd.getCell(x, y) instanceof ClueCell) {
						String text = ((ClueCell) cwd.getCell(x, y)).getText(0);
						if (text.length() > 0) {
							if (line.length() > 0) line.append("; ");
							line.append("<span id=\"" + params.get("id") + "_clue_" + x + "_" + y + "_0\">" + escapeHtml(text) + "</span>");
						}
					}
				}
				if (line.length() > 0) {
					out.println("<tr><th>" + StringUtils.intToLetter(y + 1) + "</th><td>" + line + "</td></tr>");
				}
			}
			out.println("</tbody>");
			out.println("</table>");
			
			out.println("<table>");
			out.println("<thead><tr><th colspan=\"2\">" + Lang.get("export.html.cwd.vertical") + "</th></tr></thead>");
			out.println("<tbody>");
			// Same per column for slot 1, with headers x + 1 matching the grid's column numbers.
			for (int x = 0; x < cwd.getWidth(); x++) {
				StringBuilder line = new StringBuilder();
				for(int y = 0; y < cwd.getHeight(); y++) {
					if (cwd.getCell(x, y) instanceof ClueCell) {
						String text = ((ClueCell) cwd.getCell(x, y)).getText(1);
						if (text.length() > 0) {
							if (line.length() > 0) line.append("; ");
							line.append("<span id=\"" + params.get("id") + "_clue_" + x + "_" + y + "_1\">" + escapeHtml(text) + "</span>");
						}
					}
				}
				if (line.length() > 0) {
					out.println("<tr><th>" + (x + 1) + "</th><td>" + line + "</td></tr>");
				}
			}
			out.println("</tbody>");
			out.println("</table>");
			
			StringBuilder hints = new StringBuilder();
			// Hints follow the Crossword's iteration order and are joined with ", "; no table is
			// written when there are none.
			for(AbstractCell cell: cwd) {
				if (cell instanceof HelpCell) {
					if (hints.length() > 0) hints.append(", ");
					hints.append(escapeHtml(((HelpCell) cell).getText()));
				}
			}
			if (hints.length() > 0) {
				out.println("<table><thead><tr><th>" + Lang.get("export.html.cwd.hint") + "</th></tr></thead><tbody><tr><td>" + hints + "</td></tr></tbody></table>");
			}
			out.println("</div>");
			
			out.println("<div class=\"cleaner\"></div>");
			
			out.println("<div class=\"help\">");
			StringBuilder specChars = new StringBuilder();
			for(Replacement repl: cwd.getLangLocale().replacements.getReplacements()) {
				// The data form goes in the header cell and the visual form fills the localized
				// pattern; all rows are then passed into the helpContent pattern.
				specChars.append("<tr><th>" + repl.getData() + "</th><td>" + String.format(Lang.get("export.html.cwd.specChar"), repl.getVisual()) + "</td></tr>");
			}
			out.println(String.format(Lang.get("export.html.cwd.helpContent"), specChars));
			out.println("</div>");
			out.println("</div>");
			
			out.println("<script type=\"text/javascript\">");
			// The id becomes a JavaScript variable name, so it must be a valid identifier.
			out.println("  var " + params.get("id") + " = new CwdStudio_crossword;");
			for(Replacement repl: cwd.getLangLocale().replacements.getReplacements()) {
				out.println("  " + params.get("id") + ".addSpecialChar(\"" + repl.getData() + "\",\"" + repl.getVisual() + "\");");
			}
			out.println("  " + params.get("id") + ".init(\"" + params.get("id") + "\");");
			out.println("</script>");
			
			
			out.println("</body>");
			out.println("</html>");
			
			// PrintWriter does not throw on write failures, so checkError flushes and reports them
			// here as an IOException.
			if (out.checkError()) {
				throw new IOException("Error writing file " + filename);
			}
		} finally {
			if (out != null) out.close();
			// os is closed on its own in case the writer was never created; closing it again after
			// out is harmless.
			if (os != null) os.close();
		}
		
	}

	/**
	 * Escapes the five characters that are significant in HTML text and attributes, and null gives
	 * "". For example, "A & B" becomes "A &amp; B".
	 */
	static String escapeHtml(String text) {
		if (text == null) return "";
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				// The apostrophe uses a numeric reference because &apos; is not defined in HTML 4.
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

}
