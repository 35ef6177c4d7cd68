/*
 * Writes a classic crossword as an XHTML page meant to be played in a browser. The head links a
 * stylesheet chosen by the style param and a script file. The body holds a table of input cells
 * with coordinate labels, two legend tables of horizontal and vertical clues, and a help block
 * listing the locale's character replacements. A closing script creates the playing object. The id
 * param ties everything together: it prefixes the wrapper div, every clue span id and the
 * JavaScript variable, so the script can find the elements by name.
 */
package cz.dradaro.cwdstudio.puzzles.crossword.classic;

import cz.dradaro.cwdstudio.config.Replacement;
import cz.dradaro.cwdstudio.puzzles.Export;
import cz.dradaro.cwdstudio.puzzles.Puzzle;
import cz.dradaro.cwdstudio.puzzles.crossword.CrosswordContants;
import cz.dradaro.cwdstudio.puzzles.crossword.classic.cells.AbstractCell;
import cz.dradaro.cwdstudio.puzzles.crossword.classic.cells.BlankCell;
import cz.dradaro.cwdstudio.puzzles.crossword.classic.cells.SolutionCell;
import cz.dradaro.lib.Lang;
import cz.dradaro.lib.utils.StringUtils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

public class HTMLExport extends Export implements CrosswordContants {

	public HTMLExport(Puzzle puzzle) {
		this();
		setPuzzle(puzzle);
	}

	/**
	 * Defaults: solved false leaves every input empty, and separatedClue is set here but export
	 * does not read it. The id value is also written out as a JavaScript variable name.
	 */
	public HTMLExport() {
		params.put("symbolContent","#");
		params.put("id","cwd");
		params.put("solved",false);
		params.put("title","Crossword - CwdStudio");
		params.put("style","default");
		params.put("separatedClue",true);
	}

	@Override
	public void export(String filename) throws IOException {
		FileOutputStream os = null;
		PrintWriter out = null;
		try {
			os = new FileOutputStream(filename);
			// Output is always UTF-8, matching the charset declared in the head.
			out = new PrintWriter(new OutputStreamWriter(os,"UTF-8"));

			out.println("<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Strict//EN\" \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-strict.dtd\">");
			out.println("<html xmlns=\"http://www.w3.org/1999/xhtml\" xml:lang=\"cs\" lang=\"cs\">");
			out.println(" <head>");
			out.println("  <meta http-equiv=\"content-type\" content=\"text/html; charset=utf-8\" />");
			out.println("  <meta http-equiv=\"Content-Language\" content=\"cs\" />");
			out.println("  <meta http-equiv=\"Author\" content=\"Example Vendor - www.vendor.example\" />");
			// The style param picks the stylesheet file name.
			out.println("  <link rel=\"stylesheet\" href=\"cwdstudio/ccwd/"+params.get("style")+".css\" type=\"text/css\" media=\"screen\" />");
			out.println("  <script type=\"text/javascript\" charset=\"iso-8859-1\" src=\"cwdstudio/ccwd/script.js\"></script>");
			out.println("  <title>"+params.get("title")+"</title>");
			out.println("</head>");
			out.println("<body>");

			CCwd cwd = (CCwd) puzzle;


			out.println("<div id=\""+params.get("id")+"\" class=\"cwdstudio\">");
			out.println("<div class=\"crossword\">");
			out.println("<table>");
			// Both loops run one past the grid size: row 0 and column 0 hold coordinate labels, so
			// table position (x,y) shows grid cell (x-1,y-1).
			for (int y=0; y <= cwd.getHeight(); y++) {
				out.print("<tr>");
				for (int x=0; x <= cwd.getWidth(); x++) {
					if ((x==0) && (y==0)) out.print("<td class=\"num\">&nbsp;</td>"); else
					if (x==0) out.print("<td class=\"num row\">"+StringUtils.intToStr(y,cwd.getVisualParams().coords.vertEncoding)+"</td>"); else
					if (y==0) out.print("<td class=\"num col\">"+StringUtils.intToStr(x,cwd.getVisualParams().coords.horEncoding)+"</td>"); else {
						AbstractCell cell = (AbstractCell) cwd.getCell(x-1,y-1);
						if (cell != null) {
							out.print("<td class=\"");
							if (cell instanceof BlankCell) out.print("blank"); else
							if (cell instanceof SolutionCell) out.print("sol");
							// Border classes: rB and bB are added when the cell has a stop in that
							// direction or getRelativeCell finds no neighbour to the right or
							// below; lB and tB are added only when there is no neighbour to the
							// left or above.
							if (cell.getStop(DIR_HOR) || (cell.getRelativeCell(1,0) == null)) out.print(" rB");
							if (cell.getStop(DIR_VER) || (cell.getRelativeCell(0,1) == null)) out.print(" bB");
							if (cell.getRelativeCell(-1,0) == null) out.print(" lB");
							if (cell.getRelativeCell(0,-1) == null) out.print(" tB");
							out.print("\"><input type=\"text\"");
							// When solved is set, each known letter is prefilled, passed through
							// the visual replacement and escaped for the attribute.
							if ((Boolean)params.get("solved") && (cell.getLetter() != null)) out.print(" value=\""+escapeHtml(cwd.getLangLocale().applyVisualReplacement(cell.getLetter().toString()))+"\"");
							out.print("></td>");
						} else out.print("<td class=\"no\">&nbsp;</td>");
					}
				}
				out.println("</tr>");
			}
			out.println("</table>");
			out.println("<div id=\""+params.get("id")+"_clue\" class=\"clue\">&nbsp;</div>");
			out.println("<p class=\"note\" onclick=\""+params.get("id")+".showHelp()\">Esc = "+Lang.get("export.html.cwd.help")+"</p>");
			out.println("</div>");

			out.print("<div class=\"legend\">");
			out.println("<table>");
			out.println("<thead><tr><th colspan=\"2\">"+Lang.get("export.html.cwd.horizontal")+"</th></tr></thead>");
			out.println("<tbody>");
			for (int y = 0; y < cwd.getClues().getHeight(); y++) {
				StringBuilder line = new StringBuilder();
				for (Clue clue : cwd.getClues().getClues(y,DIR_HOR)) {
					String text = clue.getText();
					if (text.length() > 0) {
						if (line.length() > 0) line.append("; ");
						// Span ids follow <id>_clue_<x>_<y>_<direction>. For a horizontal clue, x
						// is its index and y its row, so with id cwd a clue starting at column 2
						// of row 0 gets cwd_clue_2_0_ followed by DIR_HOR.
						line.append("<span id=\""+params.get("id")+"_clue_"+clue.getIndex()+"_"+y+"_"+DIR_HOR+"\">");
						// Solution clues are set in bold; every clue text is escaped first.
						if (clue.isSolution()) line.append("<strong>"+escapeHtml(text)+"</strong>"); else line.append(escapeHtml(text));
						line.append("</span>");
					}
				}
				// Rows whose clues are all empty get no table row; labels count from 1 to match
				// the grid header.
				if (line.length() > 0) out.println("<tr><th>"+StringUtils.intToStr(y+1,cwd.getVisualParams().coords.vertEncoding)+"</th><td>"+line+"</td></tr>");
			}
			out.println("</tbody>");
			out.println("</table>");
			out.println("<table>");
			out.println("<thead><tr><th colspan=\"2\">"+Lang.get("export.html.cwd.vertical")+"</th></tr></thead>");
			out.println("<tbody>");
			for (int x = 0; x < cwd.getClues().getWidth(); x++) {
				StringBuilder line = new StringBuilder();
				for (Clue clue : cwd.getClues().getClues(x,DIR_VER)) {
					String text = clue.getText();
					if (text.length() > 0) {
						if (line.length() > 0) line.append("; ");
						// For vertical clues, x is the column and the clue index is y, so the id
						// keeps the same x_y order as for horizontal clues.
						line.append("<span id=\""+params.get("id")+"_clue_"+x+"_"+clue.getIndex()+"_"+DIR_VER+"\">");
						if (clue.isSolution()) line.append("<strong>"+escapeHtml(text)+"</strong>"); else line.append(escapeHtml(text));
						line.append("</span>");
					}
				}
				if (line.length() > 0) out.println("<tr><th>"+StringUtils.intToStr(x+1,cwd.getVisualParams().coords.horEncoding)+"</th><td>"+line+"</td></tr>");
			}
			out.println("</tbody>");
			out.println("</table>");
			out.println("</div>");

			out.println("<div class=\"cleaner\"></div>");
			out.println("<div class=\"help\">");
			StringBuilder specChars = new StringBuilder();
			// Builds one help table row per replacement; the help text from Lang takes these rows
			// through its format placeholder.
			for (Replacement repl : cwd.getLangLocale().replacements.getReplacements()) {
				specChars.append("<tr><th>"+repl.getData()+"</th><td>"+String.format(Lang.get("export.html.cwd.specChar"), repl.getVisual())+"</td></tr>");
			}
			out.println(String.format(Lang.get("export.html.cwd.helpContent"),specChars));
			out.println("</div>");
			out.println("</div>");
			out.println("<script type=\"text/javascript\">");
			// The script creates the object, registers each replacement, and only then calls init
			// with the id.
			out.println("  var "+params.get("id")+" = new CwdStudio_ccwd;");
			for (Replacement repl : cwd.getLangLocale().replacements.getReplacements()) {
				out.println("  "+params.get("id")+".addSpecialChar(\""+repl.getData()+"\",\""+repl.getVisual()+"\");");
			}
			out.println("  "+params.get("id")+".init(\""+params.get("id")+"\");");
			out.println("</script>");


			out.println("</body>");
			out.println("</html>");

			// PrintWriter does not throw on write failures; checkError flushes and reports them so
			// the caller gets an IOException.
			if (out.checkError()) {
				throw new IOException("Error writing file " + filename);
			}
		} finally {
			if (out != null) out.close();
			if (os != null) os.close();
		}
	}

	/**
	 * Maps the five HTML-special characters to entities, so a<b becomes a&lt;b; null yields an
	 * empty string.
	 */
	private static String escapeHtml(String s) {
		if (s == null) return "";
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}


}
