/*
 * Writes a fill-in crossword as one UTF-8 XHTML page that can be played in a browser without a
 * server. The Java side first prints a fixed block of ECMAScript, an embedded SVG font, styles and
 * gradients. It then walks the grid once and emits one SVG group per cell, each SIZE units square.
 * In the page, init lays one transparent HTML input over each blank or solution cell. sel and move
 * drive a cursor along rows or columns, setText merges letters with accents, save and load keep
 * entries in localStorage, and sendSolution mails the letters read from solution cells. The script
 * finds cells only through the ids cell_x_y and input_x_y that the grid loop writes, so both sides
 * must agree on that naming and on the 100-unit cell size.
 */
package cz.dradaro.cwdstudio.puzzles.crossword.fillin;

import cz.dradaro.cwdstudio.puzzles.Export;
import cz.dradaro.cwdstudio.puzzles.Puzzle;
import cz.dradaro.cwdstudio.puzzles.crossword.fillin.cells.AbstractCell;
import cz.dradaro.cwdstudio.puzzles.crossword.fillin.cells.BlankCell;
import cz.dradaro.cwdstudio.puzzles.crossword.fillin.cells.ClueCell;
import cz.dradaro.cwdstudio.puzzles.crossword.fillin.cells.SolutionCell;

import java.awt.geom.RectangularShape;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.List;

/**
 * Export k&#345;&iacute;&#382;ovky do formátu XHTML+SVG vhodného pro tablety iPad
 */
public class IPADXHTMLExport extends Export {

	/**
	 * Side length of one cell in SVG user units, used by the viewBox, by each cell's translate and
	 * by every rect. The generated script divides the translate numbers by a literal 100 to get a
	 * cell index back, so changing SIZE alone would misplace the input overlays. With SIZE 100, a
	 * cell in column 3 gets translate(300,...), and 300/100 gives back 3.
	 */
	private static final int SIZE = 100;
	
	/**
	 * Builds the default parameters through the no-argument constructor first, then attaches the
	 * puzzle that export later casts to Crossword.
	 */
	public IPADXHTMLExport(Puzzle puzzle) {
		this();
		setPuzzle(puzzle);
	}
	
	/**
	 * Seeds the two parameters the page reads. id names the SVG element, forms the storage key
	 * id+'_data' and appears in the mail subject; email becomes the mailto recipient. Both are
	 * pasted into markup and script text as given, and two exports that share one id also share
	 * saved progress in the same browser storage.
	 */
	public IPADXHTMLExport() {		
		super();
		params.put("id", "cwd");
		params.put("email", "email@email.cz");
	}
	
	@Override
	public void export(String filename) throws IOException {
		// Both handles are declared outside the try so the finally block can close whichever was
		// opened; each stays null if its construction throws before assignment.
		FileOutputStream os = null;
		PrintWriter out = null;
		try {
			os = new FileOutputStream(filename);
			// The encoding is given explicitly so that the literal accented letters in the script
			// and in the button label are written in a known encoding rather than the platform
			// default.
			out = new PrintWriter(new OutputStreamWriter(os, "UTF-8"));
			// Only Crossword puzzles can be exported; any other Puzzle subtype makes this cast
			// throw ClassCastException before anything is printed, and the finally block then
			// closes the file, which has already been created empty.
			Crossword cwd = (Crossword)puzzle;
			// Fill colour per cell kind. Each value is also written into the origColor attribute
			// of its group, and unselAll restores a cell from that attribute after highlighting.
			String clueColor = "#E8E8E8";
			String blankColor = "#FFFFFF";
			String solColor = "#FFFFC0";
			out.println("<html xmlns=\"http://www.w3.org/1999/xhtml\">");
			// The viewBox spans width*SIZE by height*SIZE units, so a 15 by 10 grid gets 0 0 1500
			// 1000. The SVG is stretched over the whole page and placed absolutely at z-index -1,
			// behind the inputs in the body. There is no preserveAspectRatio attribute, so the
			// default centred meet scaling applies. That is the same square-cell, centred layout
			// that init computes for the overlays.
			out.println("<svg version=\"1.1\" id=\""+params.get("id")+"\" xmlns=\"http://www.w3.org/2000/svg\" xmlns:xlink=\"http://www.w3.org/1999/xlink\" width=\"100%\" height=\"100%\" viewBox=\"0.0000 0.0000 "+(cwd.getWidth()*SIZE)+" "+(cwd.getHeight()*SIZE)+"\" overflow=\"visible\" xml:space=\"preserve\" style=\"position:absolute;z-index:-1;margin-top:0px\">");
			out.println("<defs>");
			// The script sits in CDATA so that characters such as < and & inside it do not break
			// XML parsing of the page. The closing marker is written after //, so the script
			// engine reads it as a comment.
			out.println("<script type=\"text/ecmascript\"><![CDATA[");
			// Shared page state: cell is the selected SVG group, and cellw, cellh, marginx and
			// marginy are the on-screen cell size and grid offset computed once by init. cx,cy is
			// the cursor position in grid coordinates and stays undefined until the first
			// successful sel.
			out.println("		var cell;");
			out.println("		var cellw,cellh,marginx,marginy;");
			out.println("		var cx,cy;");
			// dir indexes dirvec: 0 steps by (1,0) along a row and 1 steps by (0,1) down a column.
			// ordarr holds the two senses, forward and backward, that sel walks to highlight the
			// whole word around the cursor.
			out.println("		var dir = 0;");
			out.println("		var dirvec = new Array(new Array(1,0),new Array(0,1));");
			out.println("		var ordarr = new Array(1,-1);");	
			// Grid size is fixed at export time; the script never counts cells itself and relies
			// on these bounds for every loop.
			out.println("		var width = "+cwd.getWidth()+", height = "+cwd.getHeight()+";");
			// The same id is written into the svg element's id attribute, so init can measure the
			// SVG through getElementById(id).
			out.println("		var id = \""+params.get("id")+"\";");
			out.println("		var mail_address = '"+params.get("email")+"';");			
			out.println("		var kbd = false;");
			// Whether the last typed letter moved the cursor on to the next cell.
			out.println("		var advanced = true;");
			out.println("		");
			// Runs once on body load, after the editors div and the rotator exist. The cell size
			// is the smaller of the per-column and per-row pixel sizes, so cells stay square. For
			// a 1000 by 600 pixel element and a 10 by 5 grid, cellw is 100 and cellh is 120, so
			// cellh becomes 100.
			out.println("		function init() {");
			out.println("			cellw = document.getElementById(id).offsetWidth/(width+0.0);");
			out.println("			cellh = document.getElementById(id).offsetHeight/(height+0.0);");
			out.println("			if (cellw<cellh) {");
			out.println("				cellh = cellw;");
			out.println("			} else if (cellh<cellw) {");
			out.println("				cellw = cellh;");
			out.println("			}");
			// The leftover space is split equally on both sides to centre the grid, matching the
			// centred SVG scaling, so inputs line up with the drawn cells. In the example above,
			// marginx is (1000-1000)/2 = 0 and marginy is (600-500)/2 = 50.
			out.println("			marginx = (document.getElementById(id).offsetWidth-cellw*width)/2;");
			out.println("			marginy = (document.getElementById(id).offsetHeight-cellh*height)/2; ");
			// Every grid position is tried. initInput returns early wherever no cell_x_y group
			// exists, so only blank and solution cells get inputs.
			out.println("			for (var y=0;y<height;y++) {");
			out.println("				for (var x=0;x<width;x++) {");
			out.println("					initInput(x,y);");
			out.println("				}");
			out.println("			}");
			// The rotator receives the same key handlers as the cell inputs, so typing keeps
			// working while the rotator holds focus instead of a cell input.
			out.println("			var rot = document.getElementById('rotator');");
			out.println("			rot.onkeypress = input_keyPress;		");
			out.println("			rot.onkeydown = input_keyDown;");
			// load must run before the first autosave, otherwise save would write the still-empty
			// inputs over the stored progress. The first save follows 5000 ms later.
			out.println("			load();");
			out.println("			setTimeout(\"saveTask();\",5000);");
			out.println("		}");			
			// Merely reading window.localStorage can throw where storage is blocked, so the check
			// sits in try/catch and any exception counts as no storage. save and load then do
			// nothing.
			out.println("		function supports_html5_storage() {");
			out.println("			  try {");
			out.println("				return 'localStorage' in window && window['localStorage'] !== null;");
			out.println("			  } catch (e) {");
			out.println("				return false;");
			out.println("			  }");
			out.println("		}		");		
			// Joins the values of all inputs with commas in row-major order and skips positions
			// that have no input, so a cell is identified by its place in the list, not by its
			// coordinates. For a 2 by 2 grid whose cell (0,0) is a clue and whose other cells hold
			// A, B and C, the stored string is A,B,C under the key id+'_data'.
			out.println("		function save() {");
			out.println("			var data = '';");			
			out.println("			var i = 0;");
			out.println("			for (var y=0;y<height;y++) {");
			out.println("				for (var x=0;x<width;x++) {");
			out.println("					var c = document.getElementById(\"input_\"+x+\"_\"+y);");
			out.println("					if (c) {");
			// A comma goes before every value except the first, so n inputs give n-1 commas. An
			// empty input still takes its slot, which keeps later values in place.
			out.println("						if (i>0) data += ',';");
			out.println("						data += c.value;");
			out.println("						i++;");
			out.println("					}");
			out.println("			  }");
			out.println("			}");				
			out.println("			if (supports_html5_storage()) {");
			out.println("				localStorage.setItem(id+'_data',data);");
			out.println("			}");
			out.println("		  }");
			// Saves, then schedules itself again 5000 ms later, so saving repeats for as long as
			// the page stays open.
			out.println("		  function saveTask() {");
			out.println("			save();");
			out.println("			setTimeout(\"saveTask();\",5000);");
			out.println("		  }");
			// Reverses save by walking the same row-major order and counting only positions that
			// have an input. Data saved from a grid with a different layout therefore lands in
			// other cells. When the stored list is shorter, the remaining inputs are left as they
			// are, and values are assigned directly without passing through setText.
			out.println("		  function load() {");
			out.println("			if (!supports_html5_storage()) return;");
			out.println("			var data = localStorage.getItem(id+'_data');");
			// Nothing stored yet under this id means a fresh start, and the inputs keep their
			// initial values.
			out.println("			if (data===null) return;");
			out.println("			var cellData = data.split(',');");
			out.println("			var i=0;");
			out.println("			for (var y=0;y<height;y++) {");
			out.println("				for (var x=0;x<width;x++) {");
			out.println("					var c = document.getElementById(\"input_\"+x+\"_\"+y);");
			out.println("					if (c) {");
			out.println("						if (cellData[i]!=undefined) {");
			out.println("							c.value = cellData[i];");
			out.println("						}");
			out.println("						i++;");
			out.println("					}");
			out.println("				}");
			out.println("			}");
			out.println("		}");
			// Opens a mailto link whose subject and body, the latter built by getSolution, are
			// each passed through encodeURI. The recipient is the email parameter inserted at
			// export time; this function is reached through the send button's onclick.
			out.println("		function sendSolution() {");
			out.println("			window.location = 'mailto:'+mail_address+'?subject='+encodeURI('Řešení křížovky '+id)+'&body='+encodeURI(getSolution());");
			out.println("		}");
			out.println("		");
			// Reads only cells whose group has type solution, first row by row and then column by
			// column. Each run of two or more such cells becomes one word followed by a space.
			out.println("		function getSolution() {");
			out.println("			var solution = \"\";");
			out.println("			for (var y=0;y<height;y++) {");
			// len restarts at every row, so a run of solution cells never continues from the end
			// of one row into the next. The inner loop runs one position past the edge, where no
			// cell exists, so a run ending at the edge is closed as well.
			out.println("			    var len = 0;");
			out.println("				for (var x=0;x<=width;x++) {");
			out.println("					var c = document.getElementById(\"cell_\"+x+\"_\"+y);");
			out.println("					if (c && c.getAttribute(\"type\")==\"solution\") {");
			// Every solution group has an input, because initInput creates one for each cell_x_y
			// id. The position one past the edge finds no group, so it never reaches this line.
			out.println("						var i = document.getElementById(\"input_\"+x+\"_\"+y);");
			out.println("						solution+=i.value;");
			// last keeps the length of the value appended most recently, so a lone cell can be cut
			// off even when it holds two letters. For a lone cell holding CH, the end of the run
			// removes 2 characters.
			out.println("						var last = i.value.length;");
			out.println("						len++;");
			out.println("					} else {");
			// A run of exactly one solution cell ended by a blank cell, a clue cell or the edge is
			// removed again. A run of two or more gets a trailing space as a word separator. For
			// a row "A", "B" followed by a blank cell the result grows by "AB ".
			out.println("						  if (len==1) {");
			out.println("							solution = solution.substring(0,solution.length-last);");
			out.println("						  } else if (len>1) {");
			out.println("							solution+=\" \";");
			out.println("						  }");
			out.println("						  len = 0;");
			out.println("					}");
			out.println("				}");
			out.println("			}");
			// A single space separates the row pass from the column pass. If the row pass ended
			// with a word, it already added a space, so two spaces can stand between the passes.
			out.println("			solution+=\" \";");
			// The column pass mirrors the row pass with x and y swapped. len restarts for every
			// column, and y runs up to height, so a run that touches the bottom edge is closed
			// too.
			out.println("			for (var x=0;x<width;x++) {");
			out.println("			    var len = 0;");
			out.println("				for (var y=0;y<=height;y++) {");
			out.println("					var c = document.getElementById(\"cell_\"+x+\"_\"+y);");
			out.println("					if (c && c.getAttribute(\"type\")==\"solution\") {");
			out.println("						var i = document.getElementById(\"input_\"+x+\"_\"+y);");
			out.println("						solution+=i.value;");
			out.println("						var last = i.value.length;");
			out.println("						len++;");
			out.println("					} else {");
			out.println("						  if (len==1) {");
			out.println("							solution = solution.substring(0,solution.length-last);");
			out.println("						  } else if (len>1) {");
			out.println("							solution+=\" \";");
			out.println("						  }");
			out.println("						  len = 0;");
			out.println("					}");
			out.println("				}");
			out.println("			}");
			out.println("			return solution;");
			out.println("		}");	
			out.println("		function clear() {");
			out.println("				for (var y=0;y<height;y++) {");
			out.println("					for (var x=0;x<width;x++) {");
			out.println("						var inp = document.getElementById('input_'+x+'_'+y);");
			out.println("						if (inp) {");
			out.println("							inp.value = '';");
			out.println("						}");
			out.println("					}");
			out.println("				}");
			out.println("			}");	
			out.println("		");
			// Moves the cursor to (x,y) and repaints the highlights. unselAll first restores every
			// cell's fill from origColor; the chosen cell then gets the active gradient and the
			// rest of its word gets hlg. A position with no cell_x_y group, such as a clue cell,
			// returns after the highlights are cleared and leaves cx,cy unchanged.
			out.println("		function sel(x,y) {");
			out.println("			unselAll();");
			out.println("			cell = document.getElementById(\"cell_\"+x+\"_\"+y);");		
			out.println("			if (!cell) return;");
			// Selecting the cell that already holds the cursor flips between row and column before
			// anything is painted. This is how a second tap on the same cell, or the rotator's
			// call to sel(cx,cy), changes direction. A move to a neighbour never flips, because
			// its coordinates differ.
			out.println("			if (cx==x && cy==y) {");
			out.println("				dir = (dir==0)?1:0;");
			out.println("			}");
			out.println("			cx = x;");
			out.println("			cy = y;");			
			out.println("			var pat = /translate\\(([0-9]+)(, ?([0-9]+))?\\)/i;");
			out.println("			var match = pat.exec(cell.getAttribute(\"transform\"));");
			out.println("			var px = (match[1]/100)*cellw+marginx;");			
			out.println("			var py = (match[3]==undefined)?0:(match[3]/100)*cellh+marginy;");
			// The first rect in a cell group is the fill rect. The second is the border with fill
			// none and is never recoloured.
			out.println("			var rect = cell.getElementsByTagName(\"rect\")[0];");
			out.println("			rect.style.fill =  'url(#active)';");
			// Walks outward from the cursor, first forward and then backward along dirvec[dir],
			// painting each neighbour with hlg until a coordinate has no cell group. Clue cells
			// carry no id, and positions outside the grid have none either, so both end the word.
			// In a row of A, B, a clue and C, with the cursor on A and dir 0, only B is
			// highlighted besides A.
			out.println("			for (var ordi=0;ordi<ordarr.length;ordi++) {");
			out.println("				var c = cell;");
			out.println("				var dx = x;");
			out.println("				var dy = y;");
			out.println("				while (c) {");
			out.println("					dx += ordarr[ordi]*dirvec[dir][0];");
			out.println("					dy += ordarr[ordi]*dirvec[dir][1];");
			out.println("					c = document.getElementById(\"cell_\"+dx+\"_\"+dy);");
			out.println("					if (c) {");
			out.println("						setFill(c,'url(#hlg)');");
			out.println("					}");
			out.println("				}");
			out.println("			}");
			out.println("		}");
			out.println("		");
			// Handles printable keys for the cell inputs and for the rotator alike. Codes above 64
			// begin at capital A in ASCII. Lower codes, such as digits and most punctuation, are
			// not handled here and keep the browser's default insertion.
			out.println("		function input_keyPress(e) {");
			out.println("			if (!e) e = window.event;");
			out.println("			var key = getKey(e);");
			out.println("			if (key>64) {");
			// Upper-casing lets typed lowercase letters match the capital letters in setText's
			// tables and digraph checks.
			out.println("				var ch = String.fromCharCode(key).toUpperCase();");
			out.println("				e.preventDefault();");
			// Caron and acute arrive as their own key presses after the letter they belong to. When
			// that letter moved the cursor on, the cursor steps back one cell, the accent is merged
			// into that cell, and the cursor steps forward again; otherwise it is merged into the
			// current cell. The order matters because setText always writes to the current cx,cy.
			// With no previous cell, move(-1) does nothing and the accent goes to the current cell.
			out.println("				if (ch == 'ˇ' || ch == '´') {");
			out.println("					if (advanced) move(-1);");
			out.println("					setText(cx,cy,ch);");
			out.println("					if (advanced) move(1);");			
			out.println("				} else {");
			out.println("					setText(cx,cy,ch);");
			// advanced records whether the cursor really moved. On the last cell of a word, move
			// returns false and the cursor stays, so a following accent goes to this same cell.
			out.println("					advanced = move(1);");
			out.println("				}");
			out.println("			}");
			// Stops the key event from bubbling further. For letter keys the browser's own default
			// handling is cancelled above, so the raw character is not inserted as well.
			out.println("			e.stopPropagation();");
			out.println("		}");
			out.println("		");
			// Backspace, key code 8, is handled on keydown. The current cell is cleared first and
			// only then does the cursor step back, if a previous cell exists in the current
			// direction, so the cleared cell is the one the cursor was on, not the one it lands
			// on.
			out.println("		function input_keyDown(e) {");
			out.println("			if (!e) e = window.event;");
			out.println("			var key = getKey(e);");
			out.println("			if (key==8) {");
			out.println("				setText(cx,cy,\"\");");
			out.println("				move(-1);");
			out.println("			}");
			out.println("		}");
			out.println("		");
			// Creates the transparent text input that lies over one SVG cell and receives touches
			// and typing there. Inputs are appended to the editors div with ids input_x_y, which
			// save, load, getSolution and setText look up.
			out.println("		function initInput(x,y) {");
			out.println("			var cell = document.getElementById(\"cell_\"+x+\"_\"+y);");
			out.println("			if (!cell) return;");
			// Recovers the cell's column and row from its translate attribute: the first number
			// divided by 100 is the column and the optional second number is the row. For
			// translate(300,200), with cellw and cellh of 40 and margins of 10 and 50, px =
			// 3*40+10 = 130 and py = 2*40+50 = 130. The grid loop writes both numbers for every
			// cell.
			out.println("			var pat = /translate\\(([0-9]+)(, ?([0-9]+))?\\)/i;");
			out.println("			var match = pat.exec(cell.getAttribute(\"transform\"));");
			out.println("			var px = (match[1]/100)*cellw+marginx;");
			out.println("			var py = (match[3]==undefined)?0:(match[3]/100)*cellh+marginy;");
			out.println("			var editors = document.getElementById('editors');");
			out.println("			var input = document.createElement('input');");
			out.println("			input.setAttribute('type','text');");
			out.println("			input.setAttribute('id','input_'+x+'_'+y);");		
			out.println("			input.style.left = px+'px';");
			out.println("			input.style.top = py+'px';");
			// Each input covers exactly one on-screen cell. The sizes come from init, and nothing
			// recomputes them afterwards.
			out.println("			input.style.width = cellw+'px';");
			out.println("			input.style.height = cellh+'px';");
			out.println("			input.style.position = 'absolute';");
			// No outline, padding, margin, border or background, so only the centred letter shows
			// and the SVG fill underneath stays visible, including the highlight gradients.
			out.println("			input.style.outline = 'none';");			
			out.println("			input.style.padding = '0';");
			out.println("			input.style.margin = '0';");
			// z-index 5 places the inputs above the SVG at -1 and below the rotator at 10.
			out.println("			input.style.zIndex = '5';");
			out.println("			input.style.border = 'none';");
			out.println("			input.style.background = 'transparent';");
			out.println("			input.style.textAlign= 'center';");
			// The letter height is half the on-screen cell height.
			out.println("			input.style.fontSize = (cellh/2)+'px';");
			// Pressing an input selects its cell. A repeated press on the cursor cell flips the
			// direction through sel.
			out.println("			input.onmousedown = function(e) {");
			out.println("				sel(x,y);");
			out.println("			};");
			// When a cell input gets focus, the rotator is moved over it and made visible. The
			// next touch on that cell then lands on the rotator, whose onfocus calls sel(cx,cy)
			// and so flips the direction.
			out.println("			input.onfocus = function(e) {");			
			out.println("				var rot = document.getElementById('rotator');");
			out.println("				rot.style.visibility = 'visible';");
			out.println("				rot.style.left = px+'px';");
			out.println("				rot.style.top = py+'px';");
			out.println("				rot.style.width = cellw+'px';");
			out.println("				rot.style.height = cellh+'px';");
			out.println("			};");
			// Hiding the rotator when the cell input loses focus keeps it from intercepting
			// touches meant for that cell's input.
			out.println("			input.onblur = function(e) {");
			out.println("				var rot = document.getElementById('rotator');");
			out.println("				rot.style.visibility = 'hidden';				");
			out.println("			};");			
			out.println("	");
			// The same handlers serve every input, and they act on the global cursor cx,cy rather
			// than on this input's own coordinates.
			out.println("			input.onkeypress = input_keyPress;		");
			out.println("			input.onkeydown = input_keyDown;");
			out.println("			editors.appendChild(input);");
			out.println("		}");			
			out.println("		function chdir() {");			
			out.println("			dir = (dir==0)?1:0;");			
			out.println("			sel(cx,cy);");
			out.println("		}");			
			// Recolours a cell group through its first rect, the fill rect. The fill may be a
			// plain colour or a url(#id) gradient reference.
			out.println("		function setFill(c,fill) {");			
			out.println("			var rect = c.getElementsByTagName(\"rect\")[0];");			
			out.println("			rect.style.fill = fill;");			
			out.println("		}");
			// Restores every blank and solution cell to the colour stored in its origColor
			// attribute; clue groups have no id and are never touched. It runs at the start of
			// each sel, so at most one word is highlighted at a time.
			out.println("		function unselAll() {");
			out.println("			for (y=0;y<height;y++) {");
			out.println("				for (x=0;x<width;x++) {");
			out.println("					var c = document.getElementById(\"cell_\"+x+\"_\"+y);");									
			out.println("					if (c) {");
			out.println("						setFill(c,c.getAttribute(\"origColor\"));");
			out.println("					}			");
			out.println("				}");
			out.println("			}");			
			out.println("		}");
			// Reads the code from window.event where the browser provides it and from e.which
			// otherwise. Both keypress and keydown go through this function, so it returns a
			// character code for keypress and a key code for keydown.
			out.println("		function getKey(e) {");	
			out.println("			if (window.event) {");
			out.println("				return window.event.keyCode;");
			out.println("			} else {");
			out.println("				return e.which;");
			out.println("			}");
			out.println("		}  ");
			out.println("		");
			// Steps the cursor by ord cells, 1 forward or -1 back, along the current direction. If
			// the target has a cell group, it is selected and true is returned. Otherwise the
			// cursor and highlight stay as they are and false is returned. That is how typing
			// stops at the end of a word instead of jumping over a clue or the edge.
			out.println("		function move(ord) {");
			out.println("			var ncx = cx+ord*dirvec[dir][0];");
			out.println("			var ncy = cy+ord*dirvec[dir][1];");
			out.println("			var c = document.getElementById(\"cell_\"+ncx+\"_\"+ncy);");
			out.println("			if (c) {");
			out.println("				sel(ncx,ncy); ");
			out.println("				return true;");
			out.println("			}		");
			out.println("			return false;");
			out.println("		}");
			out.println("		");
			// Writes ch into input_x_y, merging it with the value already there for two-letter
			// Czech letters and for accents. Only the value in this one cell is combined;
			// neighbouring cells are never consulted. So CH forms when the cursor cell already
			// holds C, for example at the end of a word or after the user returns to that cell.
			out.println("		function setText(x,y,ch) {");
			out.println("			var input = document.getElementById(\"input_\"+x+\"_\"+y);");
			// Each pair of strings is a lookup table by position: a letter's index in the plain
			// string picks the accented letter at the same index in the other string. R sits at
			// index 3 in ESCRZDTN, so a caron turns it into Ř, and A sits at index 1 in YAIEOU, so
			// an acute turns it into Á. The strings of each pair must keep equal length and
			// matching order.
			out.println("			var hacky_bez = \"ESCRZDTN\";");
			out.println("			var hacky_s =   \"ĚŠČŘŽĎŤŇ\";");			
			out.println("			var carky_bez = \"YAIEOU\";");
			out.println("			var carky_s =   \"ÝÁÍÉÓÚ\";");
			// Both indexes are taken from the value as it stood before this key, which is the
			// letter the accent is meant to modify.
			out.println("			var hacky_idx = hacky_bez.indexOf(input.value);");
			out.println("			var carky_idx = carky_bez.indexOf(input.value);");
			out.println("			");
			// Checked in this order: C followed by H becomes CH, D followed by Z becomes DZ, and a
			// caron on DZ becomes DŽ. These tests come before the single-letter accent rules,
			// which require a one-character value.
			out.println("			if (input.value=='C' && ch=='H') {");
			out.println("				input.value='CH';");			
			out.println("			} else if (input.value=='D' && ch=='Z') {");
			out.println("				input.value='DZ';");		
			out.println("			} else if (input.value=='DZ' && ch=='ˇ') {");
			out.println("				input.value='DŽ';");		
			// The length test keeps multi-letter values out. indexOf would also find them as
			// substrings, so without it a caron on ES would yield Ě.
			out.println("			} else if (ch=='ˇ' && input.value.length==1 && hacky_idx>=0) {");
			out.println("				input.value=hacky_s.charAt(hacky_idx);");
			out.println("			} else if (ch=='´' && input.value.length==1 && carky_idx>=0) {");
			out.println("				input.value=carky_s.charAt(carky_idx);");
			// Every other case replaces the cell's content. A new letter overwrites the old one,
			// and an accent with no accented form for the current value is stored as the accent
			// character itself.
			out.println("			} else {");				
			out.println("				input.value=ch;");
			out.println("			}");			
			out.println("		}");
			out.println("// ]]></script>");
			// Embedded SVG font. The text.clue rule in the style block selects it by this
			// font-family name, so clue text is drawn with these glyph outlines. missing-glyph
			// sets the advance width for characters the font does not define.
			out.println("<font id=\"NewsCycleRegular\" horiz-adv-x=\"334\" >");
			out.println("<font-face font-family=\"NewsCycleRegular\" units-per-em=\"2048\" ascent=\"1638\" descent=\"-410\" />");
			out.println("<missing-glyph horiz-adv-x=\"475\" />");
			out.println("<glyph unicode=\" \"  horiz-adv-x=\"475\" />");
			out.println("<glyph unicode=\"&#x09;\" horiz-adv-x=\"475\" />");
			out.println("<glyph unicode=\"&#xa0;\" horiz-adv-x=\"475\" />");
			out.println("<glyph unicode=\"!\" d=\"M92 0v150h150v-150h-150zM92 1446h150l-23 -1146h-104z\" />");
			out.println("<glyph unicode=\"&#x22;\" horiz-adv-x=\"577\" d=\"M70 1046l87 250h-65v150h150v-150q-27 -57 -76 -152t-52 -98h-44zM335 1046l87 250h-65v150h150v-150q-27 -57 -76 -152t-52 -98h-44z\" />");
			out.println("<glyph unicode=\"&#x201d;\" horiz-adv-x=\"577\" d=\"M70 1046l87 250h-65v150h150v-150q-27 -57 -76 -152t-52 -98h-44zM335 1046l87 250h-65v150h150v-150q-27 -57 -76 -152t-52 -98h-44z\" />");
			out.println("<glyph unicode=\"&#x201c;\" horiz-adv-x=\"577\" d=\"M70 1046l87 250h-65v150h150v-150q-27 -57 -76 -152t-52 -98h-44zM335 1046l87 250h-65v150h150v-150q-27 -57 -76 -152t-52 -98h-44z\" />");
			out.println("<glyph unicode=\"&#x30e;\" horiz-adv-x=\"577\" d=\"M70 1046l87 250h-65v150h150v-150q-27 -57 -76 -152t-52 -98h-44zM335 1046l87 250h-65v150h150v-150q-27 -57 -76 -152t-52 -98h-44z\" />");
			out.println("<glyph unicode=\"&#x30b;\" horiz-adv-x=\"577\" d=\"M70 1046l87 250h-65v150h150v-150q-27 -57 -76 -152t-52 -98h-44zM335 1046l87 250h-65v150h150v-150q-27 -57 -76 -152t-52 -98h-44z\" />");
			out.println("<glyph unicode=\"&#x2ba;\" horiz-adv-x=\"577\" d=\"M70 1046l87 250h-65v150h150v-150q-27 -57 -76 -152t-52 -98h-44zM335 1046l87 250h-65v150h150v-150q-27 -57 -76 -152t-52 -98h-44z\" />");
			out.println("<glyph unicode=\"#\" horiz-adv-x=\"1328\" d=\"M147 488v124h237v319h-237v124h237v462h132v-462h282v462h132v-462h246v-124h-246v-319h246v-124h-246v-488h-132v488h-282v-488h-132v488h-237zM516 612h282v319h-282v-319z\" />");
			out.println("<glyph unicode=\"$\" horiz-adv-x=\"1201\" d=\"M157 1150q0 76 41 154.5t122 137.5t186 75v47h148v-45q223 -23 325 -223q9 -18 11 -21l-120 -64q-16 51 -52 91q-67 74 -164 91v-555l80 -26q140 -48 238.5 -144.5t98.5 -282.5q0 -93 -40.5 -168.5t-85 -120.5t-120.5 -75.5t-171 -30.5v-203h-148v216q-201 41 -328 204 l-13 18l118 78q1 1 7 -13q18 -37 66.5 -85.5t149.5 -74.5v610q-200 78 -274.5 173.5t-74.5 236.5zM305 1161q0 -144 55.5 -192.5t145.5 -81.5v504q-93 -19 -147 -84t-54 -146zM654 114q134 2 201.5 77t67.5 185.5t-43.5 175t-152.5 109.5l-73 28v-575z\" />");
			out.println("<glyph unicode=\"%\" horiz-adv-x=\"1075\" d=\"M67 66l837 1449l114 -66l-836 -1449zM81 1242q0 106 74.5 180.5t180.5 74.5t180.5 -74.5t74.5 -180.5t-74.5 -180.5t-180.5 -74.5t-180.5 74.5t-74.5 180.5zM177 1242q0 -65 46.5 -111.5t111.5 -46.5t111.5 46.5t46.5 111.5t-46.5 111.5t-111.5 46.5t-111.5 -46.5 t-46.5 -111.5zM512 267q0 106 74.5 180.5t180.5 74.5t180.5 -74.5t74.5 -180.5t-74.5 -180.5t-180.5 -74.5t-180.5 74.5t-74.5 180.5zM608 267q0 -65 46.5 -111.5t111.5 -46.5t111.5 46.5t46.5 111.5t-46.5 111.5t-111.5 46.5t-111.5 -46.5t-46.5 -111.5z\" />");
			out.println("<glyph unicode=\"&#x26;\" horiz-adv-x=\"1407\" d=\"M110 411.5q0 177.5 124 303.5q65 66 187 155q-101 202 -101 339.5t87 232t218 94.5t212 -92q82 -90 82 -231q0 -143 -129 -247q-90 -73 -202 -134q137 -228 362 -470q79 109 101 188t22 162h132q0 -141 -46.5 -246.5t-113.5 -202.5q101 -97 170 -112q33 -7 82 -7v-144 h-82q-49 0 -102 29.5t-153 129.5q-167 -170 -409 -170q-184 0 -312.5 122.5t-128.5 300zM242 416q0 -127 92.5 -215t220.5 -88q164 0 309 147q-240 264 -383 501l-77 -59q-84 -66 -109 -110q-53 -89 -53 -176zM452 1197q0 -98 76 -255q142 80 180 109q92 72 92 181 q0 73 -48 131.5t-124 58.5t-126 -63.5t-50 -161.5z\" />");
			out.println("<glyph unicode=\"'\" d=\"M70 1046l87 250h-65v150h150v-150q-27 -57 -76 -152t-52 -98h-44z\" />");
			out.println("<glyph unicode=\"&#x2032;\" d=\"M70 1046l87 250h-65v150h150v-150q-27 -57 -76 -152t-52 -98h-44z\" />");
			out.println("<glyph unicode=\"&#x2019;\" d=\"M70 1046l87 250h-65v150h150v-150q-27 -57 -76 -152t-52 -98h-44z\" />");
			out.println("<glyph unicode=\"&#x2c8;\" d=\"M70 1046l87 250h-65v150h150v-150q-27 -57 -76 -152t-52 -98h-44z\" />");
			out.println("<glyph unicode=\"&#x2bc;\" d=\"M70 1046l87 250h-65v150h150v-150q-27 -57 -76 -152t-52 -98h-44z\" />");
			out.println("<glyph unicode=\"&#x2b9;\" d=\"M70 1046l87 250h-65v150h150v-150q-27 -57 -76 -152t-52 -98h-44z\" />");
			out.println("<glyph unicode=\"(\" horiz-adv-x=\"546\" d=\"M92 678q0 125 18.5 238t45 201t64.5 179q38 90 68 146q65 124 112 184l19 27l116 -78q-44 -63 -100 -170.5t-94 -205t-69.5 -237.5t-31.5 -268q0 -336 180 -704q59 -120 110 -200l-116 -78l-36 56q-22 35 -77.5 145t-97.5 220t-76.5 265t-34.5 280z\" />");
			out.println("<glyph unicode=\")\" horiz-adv-x=\"546\" d=\"M92 1575l116 78l20 -27q91 -124 154.5 -273t89.5 -236q64 -212 63.5 -387.5t-34.5 -330.5q-56 -253 -175 -486q-55 -109 -78 -145l-35 -56l-116 78l1 1q112 173 200.5 418.5t88.5 483.5q1 129 -31 269q-50 224 -135 387t-129 226z\" />");
			out.println("<glyph unicode=\"*\" horiz-adv-x=\"688\" d=\"M90 712l29 88l179 -58v188h92v-188l179 58l29 -88l-179 -58l111 -153l-75 -55l-111 153l-111 -153l-75 55l111 153z\" />");
			out.println("<glyph unicode=\"+\" horiz-adv-x=\"707\" d=\"M90 694v92h218v218h92v-218h217v-92h-217v-218h-92v218h-218z\" />");
			out.println("<glyph unicode=\"&#x207a;\" horiz-adv-x=\"707\" d=\"M90 694v92h218v218h92v-218h217v-92h-217v-218h-92v218h-218z\" />");
			out.println("<glyph unicode=\",\" d=\"M70 -250l87 250h-65v150h150v-150q-27 -57 -76 -152t-52 -98h-44z\" />");
			out.println("<glyph unicode=\"-\" horiz-adv-x=\"708\" d=\"M92 694v92h524v-92h-524z\" />");
			out.println("<glyph unicode=\".\" d=\"M92 0v150h150v-150h-150z\" />");
			out.println("<glyph unicode=\"&#x2024;\" d=\"M92 0v150h150v-150h-150z\" />");
			out.println("<glyph unicode=\"/\" horiz-adv-x=\"1003\" d=\"M70 -12l744 1591l108 -51l-743 -1591z\" />");
			out.println("<glyph unicode=\"0\" horiz-adv-x=\"1255\" d=\"M140 741.5q0 113.5 14 219t50 210t90.5 180.5t143 123.5t198.5 47.5t194 -47t136 -123q148 -214 149 -613q0 -557 -283 -705q-86 -45 -195.5 -45t-196.5 45t-142.5 117.5t-92 172.5t-51 202t-14.5 215.5zM288 739q0 -351 106 -503q85 -122 254 -123h1q167 0 241 136 q77 141 77 454q0 346 -59 491q-24 57 -60 106q-73 98 -209 98q-351 0 -351 -659z\" />");
			out.println("<glyph unicode=\"&#x2070;\" horiz-adv-x=\"1255\" d=\"M140 741.5q0 113.5 14 219t50 210t90.5 180.5t143 123.5t198.5 47.5t194 -47t136 -123q148 -214 149 -613q0 -557 -283 -705q-86 -45 -195.5 -45t-196.5 45t-142.5 117.5t-92 172.5t-51 202t-14.5 215.5zM288 739q0 -351 106 -503q85 -122 254 -123h1q167 0 241 136 q77 141 77 454q0 346 -59 491q-24 57 -60 106q-73 98 -209 98q-351 0 -351 -659z\" />");
			out.println("<glyph unicode=\"1\" horiz-adv-x=\"839\" d=\"M106 1400l327 115h106v-1373h220v-142h-612v142h244v1210l-237 -69z\" />");
			out.println("<glyph unicode=\"2\" horiz-adv-x=\"1180\" d=\"M90 0q1 123 18 187q42 151 230 325q90 83 172 143l182 133q74 54 101 82q61 64 85 120t24 126q0 127 -73 203t-223 76q-83 0 -148 -30.5t-101 -78.5q-72 -96 -76 -198h-148q0 125 69.5 227t181.5 157t233 55t219 -54t156 -149t58 -207t-51.5 -199.5t-107 -136.5 t-85.5 -73l-162 -126q-376 -303 -392 -440h777v-142h-939z\" />");
			out.println("<glyph unicode=\"3\" horiz-adv-x=\"1171\" d=\"M70 237l101 87q82 -84 117 -111q106 -81 263 -81q201 0 297 121q50 64 51 154q0 145 -88 229.5t-232 84.5h-213v141h213q133 0 202.5 78.5t69.5 196.5t-90.5 182.5t-202.5 64.5t-208 -45t-143 -106l-96 93q73 84 188 142.5t246.5 58.5t229.5 -51t157.5 -138.5 t59.5 -188.5q0 -159 -99 -276q-44 -52 -89 -81q122 -74 179 -165t58 -210q0 -208 -134 -318t-356 -110q-286 0 -481 248z\" />");
			out.println("<glyph unicode=\"4\" horiz-adv-x=\"1225\" d=\"M70 390v120l656 1005h178v-1001h231v-124h-231v-390h-148v390h-686zM221 514h535v826z\" />");
			out.println("<glyph unicode=\"&#x2074;\" horiz-adv-x=\"1225\" d=\"M70 390v120l656 1005h178v-1001h231v-124h-231v-390h-148v390h-686zM221 514h535v826z\" />");
			out.println("<glyph unicode=\"5\" horiz-adv-x=\"1053\" d=\"M60 276l98 75q20 -58 78 -117q115 -114 233 -114t214 86q122 110 122 339t-151 313q-73 40 -161 40l-1 1q-87 0 -164 -64t-84 -113h-136v790h762v-131h-614v-450q62 58 160 82q42 10 84 9q197 0 325 -135.5t128 -365t-132 -381.5q-133 -150 -331 -150t-340 146 q-72 74 -90 140z\" />");
			out.println("<glyph unicode=\"&#x2075;\" horiz-adv-x=\"1053\" d=\"M60 276l98 75q20 -58 78 -117q115 -114 233 -114t214 86q122 110 122 339t-151 313q-73 40 -161 40l-1 1q-87 0 -164 -64t-84 -113h-136v790h762v-131h-614v-450q62 58 160 82q42 10 84 9q197 0 325 -135.5t128 -365t-132 -381.5q-133 -150 -331 -150t-340 146 q-72 74 -90 140z\" />");
			out.println("<glyph unicode=\"6\" horiz-adv-x=\"1163\" d=\"M110 678q0 398 155.5 617t433.5 219q70 0 152 -32t112 -69l-58 -107q-107 76 -207 76q-185 0 -310.5 -161t-147.5 -477q1 1 12 18l20 28l28 31q110 119 281 119h6q203 0 329 -126.5t126 -335.5q-4 -144 -78.5 -274.5t-211.5 -184.5q-76 -30 -166 -30q-223 0 -349.5 181 t-126.5 508zM251 479q0 -34 27 -115q46 -138 129 -194t158 -56q132 0 231.5 85.5t107.5 278.5q0 156 -87.5 247t-228 91t-232.5 -93q-68 -69 -100 -192q-5 -18 -5 -52z\" />");
			out.println("<glyph unicode=\"&#x2076;\" horiz-adv-x=\"1163\" d=\"M110 678q0 398 155.5 617t433.5 219q70 0 152 -32t112 -69l-58 -107q-107 76 -207 76q-185 0 -310.5 -161t-147.5 -477q1 1 12 18l20 28l28 31q110 119 281 119h6q203 0 329 -126.5t126 -335.5q-4 -144 -78.5 -274.5t-211.5 -184.5q-76 -30 -166 -30q-223 0 -349.5 181 t-126.5 508zM251 479q0 -34 27 -115q46 -138 129 -194t158 -56q132 0 231.5 85.5t107.5 278.5q0 156 -87.5 247t-228 91t-232.5 -93q-68 -69 -100 -192q-5 -18 -5 -52z\" />");
			out.println("<glyph unicode=\"7\" horiz-adv-x=\"1057\" d=\"M84 1376v139h873v-141l-593 -1374h-164l607 1376h-723z\" />");
			out.println("<glyph unicode=\"&#x2077;\" horiz-adv-x=\"1057\" d=\"M84 1376v139h873v-141l-593 -1374h-164l607 1376h-723z\" />");
			out.println("<glyph unicode=\"8\" horiz-adv-x=\"1204\" d=\"M110 400q0 178 164 307q80 63 172 98q-121 42 -198 130t-77 204t60 204t160 135t219 47q180 0 304.5 -106.5t124.5 -264.5q0 -119 -84 -211t-208 -146q285 -123 329 -277q18 -64 18 -121q0 -118 -67.5 -213.5t-174.5 -146t-235.5 -50.5t-244 48.5t-189 144t-73.5 218.5z M242 393.5q0 -83.5 56 -150.5q108 -130 321 -130q84 0 150.5 31t104.5 63q88 75 88 195t-82 190t-206 121l-76 31q-196 -51 -302 -194q-54 -73 -54 -156.5zM303 1136.5q0 -83.5 62.5 -140.5t110.5 -80l112 -54q152 61 200 91q119 73 119 191.5t-89 187.5t-188 69t-168.5 -31 t-114 -90.5t-44.5 -143z\" />");
			out.println("<glyph unicode=\"&#x2078;\" horiz-adv-x=\"1204\" d=\"M110 400q0 178 164 307q80 63 172 98q-121 42 -198 130t-77 204t60 204t160 135t219 47q180 0 304.5 -106.5t124.5 -264.5q0 -119 -84 -211t-208 -146q285 -123 329 -277q18 -64 18 -121q0 -118 -67.5 -213.5t-174.5 -146t-235.5 -50.5t-244 48.5t-189 144t-73.5 218.5z M242 393.5q0 -83.5 56 -150.5q108 -130 321 -130q84 0 150.5 31t104.5 63q88 75 88 195t-82 190t-206 121l-76 31q-196 -51 -302 -194q-54 -73 -54 -156.5zM303 1136.5q0 -83.5 62.5 -140.5t110.5 -80l112 -54q152 61 200 91q119 73 119 191.5t-89 187.5t-188 69t-168.5 -31 t-114 -90.5t-44.5 -143z\" />");
			out.println("<glyph unicode=\"9\" horiz-adv-x=\"1163\" d=\"M110 1025q4 144 78.5 274.5t211.5 184.5q76 30 166 30q223 0 349.5 -181t126.5 -508q0 -398 -155.5 -617t-433.5 -219q-70 0 -152 32t-112 69l58 107q107 -76 207 -76q185 0 310.5 161t147.5 477q-1 -1 -12 -18l-20 -28l-28 -31q-110 -119 -281 -119h-6 q-203 0 -329 126.5t-126 335.5zM248 1025q0 -156 87.5 -247t228 -91t232.5 93q68 69 100 192q5 18 5 52t-27 115q-46 138 -129 194t-158 56q-132 0 -231.5 -85.5t-107.5 -278.5z\" />");
			out.println("<glyph unicode=\"&#x2079;\" horiz-adv-x=\"1163\" d=\"M110 1025q4 144 78.5 274.5t211.5 184.5q76 30 166 30q223 0 349.5 -181t126.5 -508q0 -398 -155.5 -617t-433.5 -219q-70 0 -152 32t-112 69l58 107q107 -76 207 -76q185 0 310.5 161t147.5 477q-1 -1 -12 -18l-20 -28l-28 -31q-110 -119 -281 -119h-6 q-203 0 -329 126.5t-126 335.5zM248 1025q0 -156 87.5 -247t228 -91t232.5 93q68 69 100 192q5 18 5 52t-27 115q-46 138 -129 194t-158 56q-132 0 -231.5 -85.5t-107.5 -278.5z\" />");
			out.println("<glyph unicode=\":\" d=\"M92 0v150h150v-150h-150zM92 905v150h150v-150h-150z\" />");
			out.println("<glyph unicode=\";\" d=\"M70 -250l87 250h-65v150h150v-150q-27 -57 -76 -152t-52 -98h-44zM92 905v150h150v-150h-150z\" />");
			out.println("<glyph unicode=\"&#x37e;\" d=\"M70 -250l87 250h-65v150h150v-150q-27 -57 -76 -152t-52 -98h-44zM92 905v150h150v-150h-150z\" />");
			out.println("<glyph unicode=\"&#x3c;\" horiz-adv-x=\"960\" d=\"M64 744l762 640l68 -85l-662 -555l662 -555l-68 -85z\" />");
			out.println("<glyph unicode=\"&#x2039;\" horiz-adv-x=\"960\" d=\"M64 744l762 640l68 -85l-662 -555l662 -555l-68 -85z\" />");
			out.println("<glyph unicode=\"=\" horiz-adv-x=\"797\" d=\"M90 542v92h617v-92h-617zM90 808v92h617v-92h-617z\" />");
			out.println("<glyph unicode=\"&#x3e;\" horiz-adv-x=\"960\" d=\"M64 189l662 555l-662 555l68 85l762 -640l-762 -640z\" />");
			out.println("<glyph unicode=\"&#x203a;\" horiz-adv-x=\"960\" d=\"M64 189l662 555l-662 555l68 85l762 -640l-762 -640z\" />");
			out.println("<glyph unicode=\"?\" horiz-adv-x=\"863\" d=\"M93 1314q81 153 213 187q52 14 136 14t164.5 -55t123 -143t42.5 -179q0 -164 -124 -312l-104 -122q-124 -141 -124 -235v-149h-132v149q0 123 123 269l102 121q123 146 123 261.5t-69 190.5t-139.5 75t-112.5 -15.5t-65 -41.5t-57 -83zM273 0v150h150v-150h-150z\" />");
			out.println("<glyph unicode=\"@\" horiz-adv-x=\"1609\" d=\"M80 631q0 90 24 184q22 93 64 165q121 208 359 300q140 54 284.5 54t275 -53.5t228 -143.5t156 -216.5t58.5 -264.5q0 -410 -216 -486q-45 -16 -101 -16q-112 0 -165 75.5t-53 177.5q-1 0 -11 -19q-22 -43 -80 -91t-146 -48q-151 1 -223 79q-30 33 -56.5 94t-26.5 142.5 t32.5 158.5t84.5 134t120.5 92.5t149 35.5t156.5 -63l21 76h110v-623q0 -51 37.5 -80t79.5 -29t76 36.5t64 125t30 218t-46.5 236t-125.5 183.5t-188.5 122t-230.5 45q-173 0 -331 -85q-204 -110 -267 -348q-24 -90 -24 -189v-7q0 -94 27 -178q56 -177 213 -299.5 t385 -122.5q154 0 243 66l60 -90q5 -3 -31 -24q-60 -35 -116.5 -50.5t-149.5 -15.5t-193.5 22.5t-177.5 62t-140.5 94.5t-107.5 119t-74 136t-43.5 145t-13.5 163zM584 568q0 -81 48 -144t124 -63q115 0 238 143v306q-76 56 -150.5 56t-133.5 -40.5t-92.5 -108.5t-33.5 -149 z\" />");
			out.println("<glyph unicode=\"A\" horiz-adv-x=\"1130\" d=\"M25 0l432 1515h216l432 -1515h-154l-130 478h-509l-133 -478h-154zM346 602h440l-221 787z\" />");
			out.println("<glyph unicode=\"&#x410;\" horiz-adv-x=\"1130\" d=\"M25 0l432 1515h216l432 -1515h-154l-130 478h-509l-133 -478h-154zM346 602h440l-221 787z\" />");
			out.println("<glyph unicode=\"&#x391;\" horiz-adv-x=\"1130\" d=\"M25 0l432 1515h216l432 -1515h-154l-130 478h-509l-133 -478h-154zM346 602h440l-221 787z\" />");
			out.println("<glyph unicode=\"B\" horiz-adv-x=\"1132\" d=\"M135 0v1515h473q183 0 302 -104.5t119 -258.5q0 -254 -178 -326q-31 -12 -77 -26q164 -42 246 -197q44 -85 44 -193q0 -187 -117 -298.5t-339 -111.5h-473zM283 124h325q162 0 238 68q32 28 55 84.5t23 133.5q0 142 -87 229t-229 87h-325v-602zM283 850l325 3 q140 1 212 71q30 30 52.5 88.5t22.5 139.5q0 117 -73.5 178t-213.5 61h-325v-541z\" />");
			out.println("<glyph unicode=\"&#x412;\" horiz-adv-x=\"1132\" d=\"M135 0v1515h473q183 0 302 -104.5t119 -258.5q0 -254 -178 -326q-31 -12 -77 -26q164 -42 246 -197q44 -85 44 -193q0 -187 -117 -298.5t-339 -111.5h-473zM283 124h325q162 0 238 68q32 28 55 84.5t23 133.5q0 142 -87 229t-229 87h-325v-602zM283 850l325 3 q140 1 212 71q30 30 52.5 88.5t22.5 139.5q0 117 -73.5 178t-213.5 61h-325v-541z\" />");
			out.println("<glyph unicode=\"&#x392;\" horiz-adv-x=\"1132\" d=\"M135 0v1515h473q183 0 302 -104.5t119 -258.5q0 -254 -178 -326q-31 -12 -77 -26q164 -42 246 -197q44 -85 44 -193q0 -187 -117 -298.5t-339 -111.5h-473zM283 124h325q162 0 238 68q32 28 55 84.5t23 133.5q0 142 -87 229t-229 87h-325v-602zM283 850l325 3 q140 1 212 71q30 30 52.5 88.5t22.5 139.5q0 117 -73.5 178t-213.5 61h-325v-541z\" />");
			out.println("<glyph unicode=\"C\" horiz-adv-x=\"1174\" d=\"M80 776q0 226 76 414q86 214 256 296q92 46 188 46t163.5 -24.5t113.5 -63.5q99 -84 143.5 -182t57.5 -150l6 -24v-1l-152 -41q-51 362 -314 362q-390 0 -390 -649q0 -278 82 -454q44 -93 122 -145t171 -52q226 0 313 186q41 88 44 169l146 -23q-4 -11 -18.5 -54 t-24.5 -70t-32.5 -73.5t-44.5 -77.5q-131 -181 -347 -181q-189 0 -305 90q-254 196 -254 702z\" />");
			out.println("<glyph unicode=\"&#x421;\" horiz-adv-x=\"1174\" d=\"M80 776q0 226 76 414q86 214 256 296q92 46 188 46t163.5 -24.5t113.5 -63.5q99 -84 143.5 -182t57.5 -150l6 -24v-1l-152 -41q-51 362 -314 362q-390 0 -390 -649q0 -278 82 -454q44 -93 122 -145t171 -52q226 0 313 186q41 88 44 169l146 -23q-4 -11 -18.5 -54 t-24.5 -70t-32.5 -73.5t-44.5 -77.5q-131 -181 -347 -181q-189 0 -305 90q-254 196 -254 702z\" />");
			out.println("<glyph unicode=\"D\" horiz-adv-x=\"1214\" d=\"M135 1515h361q502 0 614 -446q36 -144 36 -294t-21 -255q-46 -233 -199 -376.5t-430 -143.5h-361v1515zM283 124h213q328 0 444 279q58 140 58 342q0 359 -138 512q-54 59 -146.5 96.5t-217.5 37.5h-213v-1267z\" />");
			out.println("<glyph unicode=\"E\" horiz-adv-x=\"1062\" d=\"M135 0v1515h821v-124h-673v-533h483v-124h-483v-601h711v-133h-859z\" />");
			out.println("<glyph unicode=\"&#x415;\" horiz-adv-x=\"1062\" d=\"M135 0v1515h821v-124h-673v-533h483v-124h-483v-601h711v-133h-859z\" />");
			out.println("<glyph unicode=\"&#x395;\" horiz-adv-x=\"1062\" d=\"M135 0v1515h821v-124h-673v-533h483v-124h-483v-601h711v-133h-859z\" />");
			out.println("<glyph unicode=\"F\" horiz-adv-x=\"1024\" d=\"M135 0v1515h821v-124h-673v-533h483v-124h-483v-734h-148z\" />");
			out.println("<glyph unicode=\"G\" horiz-adv-x=\"1246\" d=\"M80 756.5q0 105.5 14 196.5q30 201 116 335q151 244 426 244q141 0 265 -85q145 -99 211 -348l-145 -36q-1 7 -3 19q0 13 -10 49q-34 130 -116 203.5t-198 73.5t-198 -54t-127 -148q-87 -181 -87 -463.5t80 -434.5q105 -200 331 -200q334 0 334 467v16h-337v124h482v-715 h-120v192q-113 -156 -239 -192q-56 -16 -148 -16t-187.5 46t-158.5 122t-105.5 178.5t-61 211.5t-18.5 214.5z\" />");
			out.println("<glyph unicode=\"H\" horiz-adv-x=\"1254\" d=\"M135 0v1515h148v-657h688v657h148v-1515h-148v734h-688v-734h-148z\" />");
			out.println("<glyph unicode=\"&#x41d;\" horiz-adv-x=\"1254\" d=\"M135 0v1515h148v-657h688v657h148v-1515h-148v734h-688v-734h-148z\" />");
			out.println("<glyph unicode=\"&#x397;\" horiz-adv-x=\"1254\" d=\"M135 0v1515h148v-657h688v657h148v-1515h-148v734h-688v-734h-148z\" />");
			out.println("<glyph unicode=\"I\" horiz-adv-x=\"418\" d=\"M135 0v1515h148v-1515h-148z\" />");
			out.println("<glyph unicode=\"&#x4c0;\" horiz-adv-x=\"418\" d=\"M135 0v1515h148v-1515h-148z\" />");
			out.println("<glyph unicode=\"&#x406;\" horiz-adv-x=\"418\" d=\"M135 0v1515h148v-1515h-148z\" />");
			out.println("<glyph unicode=\"&#x399;\" horiz-adv-x=\"418\" d=\"M135 0v1515h148v-1515h-148z\" />");
			out.println("<glyph unicode=\"J\" horiz-adv-x=\"896\" d=\"M25 244l103 53l14 -29q50 -98 152 -142q44 -18 92 -18q122 0 174.5 83.5t52.5 237.5v1086h148v-1086q0 -327 -217 -417q-68 -28 -152.5 -28t-150.5 26.5t-103 59.5t-71 86q-34 52 -42 88z\" />");
			out.println("<glyph unicode=\"&#x408;\" horiz-adv-x=\"896\" d=\"M25 244l103 53l14 -29q50 -98 152 -142q44 -18 92 -18q122 0 174.5 83.5t52.5 237.5v1086h148v-1086q0 -327 -217 -417q-68 -28 -152.5 -28t-150.5 26.5t-103 59.5t-71 86q-34 52 -42 88z\" />");
			out.println("<glyph unicode=\"K\" horiz-adv-x=\"1140\" d=\"M135 0v1515h149v-824l617 824h159l-434 -569l489 -946h-166l-417 822l-248 -327v-495h-149z\" />");
			out.println("<glyph unicode=\"&#x41a;\" horiz-adv-x=\"1140\" d=\"M135 0v1515h149v-824l617 824h159l-434 -569l489 -946h-166l-417 822l-248 -327v-495h-149z\" />");
			out.println("<glyph unicode=\"&#x39a;\" horiz-adv-x=\"1140\" d=\"M135 0v1515h149v-824l617 824h159l-434 -569l489 -946h-166l-417 822l-248 -327v-495h-149z\" />");
			out.println("<glyph unicode=\"L\" horiz-adv-x=\"980\" d=\"M135 0v1515h148v-1373h672v-142h-820z\" />");
			out.println("<glyph unicode=\"M\" horiz-adv-x=\"1457\" d=\"M128 0v1515h268l324 -1163h10l324 1163h268v-1515h-148v1374h-10l-382 -1374h-114l-382 1374h-10v-1374h-148z\" />");
			out.println("<glyph unicode=\"&#x41c;\" horiz-adv-x=\"1457\" d=\"M128 0v1515h268l324 -1163h10l324 1163h268v-1515h-148v1374h-10l-382 -1374h-114l-382 1374h-10v-1374h-148z\" />");
			out.println("<glyph unicode=\"&#x39c;\" horiz-adv-x=\"1457\" d=\"M128 0v1515h268l324 -1163h10l324 1163h268v-1515h-148v1374h-10l-382 -1374h-114l-382 1374h-10v-1374h-148z\" />");
			out.println("<glyph unicode=\"N\" horiz-adv-x=\"1251\" d=\"M128 0v1515h236l611 -1154v1154h148v-1515h-127l-720 1368v-1368h-148z\" />");
			out.println("<glyph unicode=\"&#x39d;\" horiz-adv-x=\"1251\" d=\"M128 0v1515h236l611 -1154v1154h148v-1515h-127l-720 1368v-1368h-148z\" />");
			out.println("<glyph unicode=\"O\" horiz-adv-x=\"1263\" d=\"M80 753q0 115 19 224t62 211t106.5 177.5t159.5 121t211.5 45.5t207.5 -46q168 -85 252.5 -289.5t84.5 -444.5q-1 -439 -227 -652q-123 -116 -315 -116q-111 0 -205 44.5t-158.5 119t-110 174t-66.5 208t-21 223.5zM228 739q0 -119 24 -231q22 -113 70 -204 q48 -92 130 -144t180 -52q186 0 282 142q121 180 121 505t-121 507q-43 64 -113 105t-160 41t-161.5 -36t-118 -96.5t-77 -145.5t-43.5 -178.5t-13 -212.5z\" />");
			out.println("<glyph unicode=\"&#x41e;\" horiz-adv-x=\"1263\" d=\"M80 753q0 115 19 224t62 211t106.5 177.5t159.5 121t211.5 45.5t207.5 -46q168 -85 252.5 -289.5t84.5 -444.5q-1 -439 -227 -652q-123 -116 -315 -116q-111 0 -205 44.5t-158.5 119t-110 174t-66.5 208t-21 223.5zM228 739q0 -119 24 -231q22 -113 70 -204 q48 -92 130 -144t180 -52q186 0 282 142q121 180 121 505t-121 507q-43 64 -113 105t-160 41t-161.5 -36t-118 -96.5t-77 -145.5t-43.5 -178.5t-13 -212.5z\" />");
			out.println("<glyph unicode=\"&#x39f;\" horiz-adv-x=\"1263\" d=\"M80 753q0 115 19 224t62 211t106.5 177.5t159.5 121t211.5 45.5t207.5 -46q168 -85 252.5 -289.5t84.5 -444.5q-1 -439 -227 -652q-123 -116 -315 -116q-111 0 -205 44.5t-158.5 119t-110 174t-66.5 208t-21 223.5zM228 739q0 -119 24 -231q22 -113 70 -204 q48 -92 130 -144t180 -52q186 0 282 142q121 180 121 505t-121 507q-43 64 -113 105t-160 41t-161.5 -36t-118 -96.5t-77 -145.5t-43.5 -178.5t-13 -212.5z\" />");
			out.println("<glyph unicode=\"P\" horiz-adv-x=\"1136\" d=\"M135 0v1515h529q236 0 346 -186q58 -98 58 -195.5t-22 -170t-67.5 -135t-126.5 -99.5t-188 -37h-381v-692h-148zM283 816h280q162 0 259.5 71t97.5 217t-98 216.5t-259 70.5h-280v-575z\" />");
			out.println("<glyph unicode=\"&#x420;\" horiz-adv-x=\"1136\" d=\"M135 0v1515h529q236 0 346 -186q58 -98 58 -195.5t-22 -170t-67.5 -135t-126.5 -99.5t-188 -37h-381v-692h-148zM283 816h280q162 0 259.5 71t97.5 217t-98 216.5t-259 70.5h-280v-575z\" />");
			out.println("<glyph unicode=\"&#x3a1;\" horiz-adv-x=\"1136\" d=\"M135 0v1515h529q236 0 346 -186q58 -98 58 -195.5t-22 -170t-67.5 -135t-126.5 -99.5t-188 -37h-381v-692h-148zM283 816h280q162 0 259.5 71t97.5 217t-98 216.5t-259 70.5h-280v-575z\" />");
			out.println("<glyph unicode=\"Q\" horiz-adv-x=\"1263\" d=\"M80 743.5q0 124.5 19 233.5t62 211t106.5 177.5t159.5 121t211.5 45.5t207.5 -46q168 -85 252.5 -289.5t84.5 -457.5t-107 -469q-53 -106 -142 -181t-204 -98q2 -89 28.5 -113.5t96.5 -24.5h264v-124l-129 -1q-270 0 -331 39t-72 119q-5 40 -5 102q-120 17 -218 90 t-158.5 180t-93 234t-32.5 251.5zM228 739q0 -119 23.5 -231.5t71 -203.5t129.5 -144q82 -52 180 -52q186 0 282 142q121 180 121 505t-121 507q-43 64 -113 105t-160 41t-161.5 -36t-118 -96.5t-77 -145.5t-43.5 -178.5t-13 -212.5z\" />");
			out.println("<glyph unicode=\"R\" horiz-adv-x=\"1093\" d=\"M135 0v1515h510q239 0 358 -186q65 -101 65 -223t-68 -240q-68 -116 -224 -150l286 -716h-162l-276 692h-341v-692h-148zM283 816h376q105 0 183 70t78 224q0 206 -222 264q-66 17 -144 17h-271v-575z\" />");
			out.println("<glyph unicode=\"S\" horiz-adv-x=\"1033\" d=\"M40 368l137 48q1 0 4.5 -17t13 -44t25.5 -60q33 -69 117 -128t224.5 -59t209.5 77t69 189.5t-43.5 177t-152.5 109.5q-31 13 -84 31l-95 33q-246 82 -332 210q-59 88 -59 218.5t112 252.5q52 56 134.5 91t173 35t160.5 -24q114 -40 188 -144q34 -46 49 -84l45 -115 l-130 -50q-2 5 -9.5 31.5t-13 43.5t-19.5 47q-23 52 -55.5 85.5t-79.5 59.5t-130 26q-123 0 -200 -72.5t-77 -198t68 -178.5q54 -43 122 -67l51 -20l147 -46q233 -72 319 -211q59 -95 59 -211t-62 -224q-112 -196 -372 -196q-222 0 -374 151q-85 84 -132 212z\" />");
			out.println("<glyph unicode=\"&#x405;\" horiz-adv-x=\"1033\" d=\"M40 368l137 48q1 0 4.5 -17t13 -44t25.5 -60q33 -69 117 -128t224.5 -59t209.5 77t69 189.5t-43.5 177t-152.5 109.5q-31 13 -84 31l-95 33q-246 82 -332 210q-59 88 -59 218.5t112 252.5q52 56 134.5 91t173 35t160.5 -24q114 -40 188 -144q34 -46 49 -84l45 -115 l-130 -50q-2 5 -9.5 31.5t-13 43.5t-19.5 47q-23 52 -55.5 85.5t-79.5 59.5t-130 26q-123 0 -200 -72.5t-77 -198t68 -178.5q54 -43 122 -67l51 -20l147 -46q233 -72 319 -211q59 -95 59 -211t-62 -224q-112 -196 -372 -196q-222 0 -374 151q-85 84 -132 212z\" />");
			out.println("<glyph unicode=\"T\" horiz-adv-x=\"1062\" d=\"M25 1391v124h1012v-124h-432v-1391h-148v1391h-432z\" />");
			out.println("<glyph unicode=\"&#x422;\" horiz-adv-x=\"1062\" d=\"M25 1391v124h1012v-124h-432v-1391h-148v1391h-432z\" />");
			out.println("<glyph unicode=\"&#x3a4;\" horiz-adv-x=\"1062\" d=\"M25 1391v124h1012v-124h-432v-1391h-148v1391h-432z\" />");
			out.println("<glyph unicode=\"U\" horiz-adv-x=\"1213\" d=\"M135 455v1060h148v-1060q0 -135 66 -229q83 -118 260 -118q87 0 151 28t96 66q79 96 81 253l-6 1060h154v-1060q-1 -163 -89 -293q-121 -178 -387 -178q-319 0 -429 254q-45 104 -45 217z\" />");
			out.println("<glyph unicode=\"V\" horiz-adv-x=\"1104\" d=\"M25 1515h154l373 -1256l373 1256h154l-450 -1515h-154z\" />");
			out.println("<glyph unicode=\"W\" horiz-adv-x=\"1614\" d=\"M25 1515h154l259 -1198h10l274 1198h170l274 -1198h10l259 1198h154l-351 -1515h-152l-274 1198h-10l-274 -1198h-152z\" />");
			out.println("<glyph unicode=\"X\" horiz-adv-x=\"1083\" d=\"M25 0l437 773l-419 742h154l359 -634l348 634h154l-428 -765l425 -750h-156l-359 636l-359 -636h-156z\" />");
			out.println("<glyph unicode=\"&#x425;\" horiz-adv-x=\"1083\" d=\"M25 0l437 773l-419 742h154l359 -634l348 634h154l-428 -765l425 -750h-156l-359 636l-359 -636h-156z\" />");
			out.println("<glyph unicode=\"&#x3a7;\" horiz-adv-x=\"1083\" d=\"M25 0l437 773l-419 742h154l359 -634l348 634h154l-428 -765l425 -750h-156l-359 636l-359 -636h-156z\" />");
			out.println("<glyph unicode=\"Y\" horiz-adv-x=\"1122\" d=\"M25 1515h154l382 -713l382 713h154l-462 -855v-660h-148v660z\" />");
			out.println("<glyph unicode=\"&#x4ae;\" horiz-adv-x=\"1122\" d=\"M25 1515h154l382 -713l382 713h154l-462 -855v-660h-148v660z\" />");
			out.println("<glyph unicode=\"&#x3d2;\" horiz-adv-x=\"1122\" d=\"M25 1515h154l382 -713l382 713h154l-462 -855v-660h-148v660z\" />");
			out.println("<glyph unicode=\"&#x3a5;\" horiz-adv-x=\"1122\" d=\"M25 1515h154l382 -713l382 713h154l-462 -855v-660h-148v660z\" />");
			out.println("<glyph unicode=\"Z\" horiz-adv-x=\"1142\" d=\"M68 0v107l825 1280h-771v132l952 -4v-123l-794 -1250h788v-142h-1000z\" />");
			out.println("<glyph unicode=\"&#x396;\" horiz-adv-x=\"1142\" d=\"M68 0v107l825 1280h-771v132l952 -4v-123l-794 -1250h788v-142h-1000z\" />");
			out.println("<glyph unicode=\"[\" horiz-adv-x=\"607\" d=\"M100 -285v1923h437v-92h-289v-1739h289v-92h-437z\" />");
			out.println("<glyph unicode=\"\\\" horiz-adv-x=\"783\" d=\"M-139 1528l108 51l744 -1591l-109 -51z\" />");
			out.println("<glyph unicode=\"]\" horiz-adv-x=\"607\" d=\"M100 -193h289v1739h-289v92h437v-1923h-437v92z\" />");
			out.println("<glyph unicode=\"^\" horiz-adv-x=\"624\" d=\"M90 1197l222 222l222 -222l-66 -64l-156 156l-157 -157z\" />");
			out.println("<glyph unicode=\"&#x302;\" horiz-adv-x=\"624\" d=\"M90 1197l222 222l222 -222l-66 -64l-156 156l-157 -157z\" />");
			out.println("<glyph unicode=\"&#x2c6;\" horiz-adv-x=\"624\" d=\"M90 1197l222 222l222 -222l-66 -64l-156 156l-157 -157z\" />");
			out.println("<glyph unicode=\"&#x2c4;\" horiz-adv-x=\"624\" d=\"M90 1197l222 222l222 -222l-66 -64l-156 156l-157 -157z\" />");
			out.println("<glyph unicode=\"_\" horiz-adv-x=\"1112\" d=\"M92 0v92h928v-92h-928z\" />");
			out.println("<glyph unicode=\"`\" horiz-adv-x=\"683\" d=\"M179 1368l87 87l295 -295l-66 -65z\" />");
			out.println("<glyph unicode=\"&#x2035;\" horiz-adv-x=\"683\" d=\"M179 1368l87 87l295 -295l-66 -65z\" />");
			out.println("<glyph unicode=\"&#x2018;\" horiz-adv-x=\"683\" d=\"M179 1368l87 87l295 -295l-66 -65z\" />");
			out.println("<glyph unicode=\"&#x1fef;\" horiz-adv-x=\"683\" d=\"M179 1368l87 87l295 -295l-66 -65z\" />");
			out.println("<glyph unicode=\"a\" horiz-adv-x=\"928\" d=\"M72 259.5q0 71.5 18 125t56 95.5q79 85 211 131.5t324 84.5q0 158 -57.5 208t-171.5 50t-206 -96q-38 -40 -54 -70l-95 63q112 215 381 215q335 0 335 -367v-549q0 -29 11 -79t20 -69h-133q-30 15 -30 168q-141 -181 -320 -181t-252 132q-37 67 -37 138.5zM204 254 q0 -74 52 -113.5t116 -39.5q110 0 191.5 61.5t117.5 104.5v317q-190 -49 -225 -60q-176 -57 -227 -150q-25 -46 -25 -120z\" />");
			out.println("<glyph unicode=\"&#x430;\" horiz-adv-x=\"928\" d=\"M72 259.5q0 71.5 18 125t56 95.5q79 85 211 131.5t324 84.5q0 158 -57.5 208t-171.5 50t-206 -96q-38 -40 -54 -70l-95 63q112 215 381 215q335 0 335 -367v-549q0 -29 11 -79t20 -69h-133q-30 15 -30 168q-141 -181 -320 -181t-252 132q-37 67 -37 138.5zM204 254 q0 -74 52 -113.5t116 -39.5q110 0 191.5 61.5t117.5 104.5v317q-190 -49 -225 -60q-176 -57 -227 -150q-25 -46 -25 -120z\" />");
			out.println("<glyph unicode=\"b\" horiz-adv-x=\"994\" d=\"M94 0q26 55 26 146v1369h132v-598q19 41 99 95t172 54q180 0 288 -154.5t108 -401.5q-1 -145 -57 -276q-103 -240 -326 -245q-146 3 -250 129q-20 25 -34 48q0 -154 -25 -166h-133zM252 278q101 -138 178 -164q40 -13 98 -13h4q58 0 108 31q146 88 147 378 q0 444 -298 444q-131 0 -237 -151v-525z\" />");
			out.println("<glyph unicode=\"c\" horiz-adv-x=\"926\" d=\"M75 520q0 546 425 546q104 0 176 -50q108 -76 150 -203l-106 -48q-2 20 -21.5 59t-41.5 64t-63.5 45.5t-93.5 20.5q-293 0 -293 -425q0 -206 77.5 -317t215.5 -111h3q92 0 150 67t79 118l9 22l104 -50q0 -21 -38.5 -78.5t-76 -96t-99 -66.5t-131.5 -28 q-218 0 -321.5 139.5t-103.5 391.5z\" />");
			out.println("<glyph unicode=\"&#x1d9c;\" horiz-adv-x=\"926\" d=\"M75 520q0 546 425 546q104 0 176 -50q108 -76 150 -203l-106 -48q-2 20 -21.5 59t-41.5 64t-63.5 45.5t-93.5 20.5q-293 0 -293 -425q0 -206 77.5 -317t215.5 -111h3q92 0 150 67t79 118l9 22l104 -50q0 -21 -38.5 -78.5t-76 -96t-99 -66.5t-131.5 -28 q-218 0 -321.5 139.5t-103.5 391.5z\" />");
			out.println("<glyph unicode=\"&#x441;\" horiz-adv-x=\"926\" d=\"M75 520q0 546 425 546q104 0 176 -50q108 -76 150 -203l-106 -48q-2 20 -21.5 59t-41.5 64t-63.5 45.5t-93.5 20.5q-293 0 -293 -425q0 -206 77.5 -317t215.5 -111h3q92 0 150 67t79 118l9 22l104 -50q0 -21 -38.5 -78.5t-76 -96t-99 -66.5t-131.5 -28 q-218 0 -321.5 139.5t-103.5 391.5z\" />");
			out.println("<glyph unicode=\"d\" horiz-adv-x=\"984\" d=\"M75 510q0 147 47.5 273t139.5 204.5t196.5 78.5t184.5 -54t99 -95v598h132v-1369q0 -30 8.5 -78.5t17.5 -67.5h-133q-25 12 -25 166q-102 -177 -284 -177q-91 0 -166 45.5t-121 120.5q-96 157 -96 355zM207 510q1 -178 65 -294q63 -115 205 -115h2q95 0 150 49t113 128 v525q-106 151 -237 151q-298 0 -298 -444z\" />");
			out.println("<glyph unicode=\"e\" horiz-adv-x=\"925\" d=\"M75 500q0 99 14 180.5t37 138.5q64 159 200 217q71 30 135 30t109 -12q44 -10 96 -46q174 -120 175 -495h-634q-1 -265 135 -363q67 -48 149 -49q154 0 262 191l91 -63q-39 -72 -102 -130q-120 -110 -237 -110t-199 43t-131 116t-74.5 163t-25.5 189zM213 625h496 q-2 107 -46 207q-24 54 -72.5 88t-114.5 34q-176 0 -233 -162q-28 -79 -30 -167z\" />");
			out.println("<glyph unicode=\"&#x435;\" horiz-adv-x=\"925\" d=\"M75 500q0 99 14 180.5t37 138.5q64 159 200 217q71 30 135 30t109 -12q44 -10 96 -46q174 -120 175 -495h-634q-1 -265 135 -363q67 -48 149 -49q154 0 262 191l91 -63q-39 -72 -102 -130q-120 -110 -237 -110t-199 43t-131 116t-74.5 163t-25.5 189zM213 625h496 q-2 107 -46 207q-24 54 -72.5 88t-114.5 34q-176 0 -233 -162q-28 -79 -30 -167z\" />");
			out.println("<glyph unicode=\"f\" horiz-adv-x=\"570\" d=\"M13 943v112h173v223q0 164 141 220q66 26 143.5 26t86.5 -9v-111h-89q-150 0 -150 -126v-223h239v-112h-239v-943h-132v943h-173z\" />");
			out.println("<glyph unicode=\"&#x1da0;\" horiz-adv-x=\"570\" d=\"M13 943v112h173v223q0 164 141 220q66 26 143.5 26t86.5 -9v-111h-89q-150 0 -150 -126v-223h239v-112h-239v-943h-132v943h-173z\" />");
			out.println("<glyph unicode=\"g\" horiz-adv-x=\"1005\" d=\"M42 -188q0 54 15 84t45.5 54t53 38.5t61.5 34t47 24.5q-82 17 -124 60t-42 79q0 70 49 114t78 61.5t32 19.5q-60 51 -105.5 133.5t-45.5 181t54.5 185.5t146 136t177.5 49t138.5 -21t112.5 -62q76 62 131.5 72.5t106.5 12.5v-120h-2q-171 0 -171 -31q51 -94 63.5 -138.5 t12.5 -89.5q0 -161 -103.5 -272.5t-268.5 -111.5q-87 0 -178 38q-8 -7 -36 -27q-60 -43 -60 -86.5t37 -58.5q83 -34 205.5 -35t277.5 -38q97 -23 158.5 -92t61.5 -165q0 -286 -479 -286q-169 0 -301 61q-67 31 -107.5 86.5t-40.5 109.5zM174 -178.5q0 -87.5 98.5 -120.5 t158 -33.5t86 -0.5t46 0.5t60.5 4.5t67 10q148 37 148 152q0 60 -40 95.5t-101.5 50.5t-121.5 21.5t-114.5 9t-65.5 5.5q-106 -40 -139 -59q-82 -48 -82 -135.5zM238 689q0 -117 70 -194.5t190.5 -77.5t183 79t62.5 192t-61.5 189.5t-178.5 76.5t-191.5 -74t-74.5 -191z\" />");
			out.println("<glyph unicode=\"h\" horiz-adv-x=\"979\" d=\"M129 0v1515h132v-633q147 142 243 170q48 14 102 14q115 0 189 -70t74 -210v-786h-132v786q0 75 -53.5 121.5t-115.5 46.5q-148 0 -307 -173v-781h-132z\" />");
			out.println("<glyph unicode=\"&#x2b0;\" horiz-adv-x=\"979\" d=\"M129 0v1515h132v-633q147 142 243 170q48 14 102 14q115 0 189 -70t74 -210v-786h-132v786q0 75 -53.5 121.5t-115.5 46.5q-148 0 -307 -173v-781h-132z\" />");
			out.println("<glyph unicode=\"i\" horiz-adv-x=\"462\" d=\"M156 1188v150h150v-150h-150zM165 -2v1057h132v-1057h-132z\" />");
			out.println("<glyph unicode=\"&#x2071;\" horiz-adv-x=\"462\" d=\"M156 1188v150h150v-150h-150zM165 -2v1057h132v-1057h-132z\" />");
			out.println("<glyph unicode=\"&#x456;\" horiz-adv-x=\"462\" d=\"M156 1188v150h150v-150h-150zM165 -2v1057h132v-1057h-132z\" />");
			out.println("<glyph unicode=\"j\" horiz-adv-x=\"362\" d=\"M-63 -225q97 0 140 34t43 162v1084h132v-1055q0 -168 -37.5 -229t-65.5 -75q-65 -33 -165 -33h-39zM111 1188v150h150v-150h-150z\" />");
			out.println("<glyph unicode=\"&#x458;\" horiz-adv-x=\"362\" d=\"M-63 -225q97 0 140 34t43 162v1084h132v-1055q0 -168 -37.5 -229t-65.5 -75q-65 -33 -165 -33h-39zM111 1188v150h150v-150h-150z\" />");
			out.println("<glyph unicode=\"&#x2b2;\" horiz-adv-x=\"362\" d=\"M-63 -225q97 0 140 34t43 162v1084h132v-1055q0 -168 -37.5 -229t-65.5 -75q-65 -33 -165 -33h-39zM111 1188v150h150v-150h-150z\" />");
			out.println("<glyph unicode=\"k\" horiz-adv-x=\"911\" d=\"M130 0v1515h141v-971l395 511h158l-276 -359l338 -696h-146l-282 582l-187 -232v-350h-141z\" />");
			out.println("<glyph unicode=\"l\" horiz-adv-x=\"392\" d=\"M129 -2v1517h132v-1517h-132z\" />");
			out.println("<glyph unicode=\"&#x2e1;\" horiz-adv-x=\"392\" d=\"M129 -2v1517h132v-1517h-132z\" />");
			out.println("<glyph unicode=\"m\" horiz-adv-x=\"1577\" d=\"M120 1055h132v-174q138 138 243 170q49 15 123 15t142.5 -48t90.5 -145q145 145 249 177q50 16 104 16q115 0 189 -70t74 -210v-786h-132v786q0 75 -53.5 121.5t-115.5 46.5q-147 0 -306 -173v-781h-132v786q0 75 -53.5 121.5t-115.5 46.5q-148 0 -307 -173v-781h-132 v1055z\" />");
			out.println("<glyph unicode=\"n\" horiz-adv-x=\"970\" d=\"M120 0v1055h132v-173q88 87 167 135.5t186 48.5t181 -70t74 -210v-786h-132v786q0 75 -53.5 121.5t-115.5 46.5q-148 0 -307 -173v-781h-132z\" />");
			out.println("<glyph unicode=\"o\" horiz-adv-x=\"972\" d=\"M75 534.5q0 241.5 108.5 386.5t303.5 145t302.5 -146t107.5 -390t-108.5 -393t-303.5 -149t-302.5 152.5t-107.5 394zM207 528q1 -317 165 -402q50 -26 115 -26t115 26q162 84 163 401q0 427 -279 427t-279 -426z\" />");
			out.println("<glyph unicode=\"&#x43e;\" horiz-adv-x=\"972\" d=\"M75 534.5q0 241.5 108.5 386.5t303.5 145t302.5 -146t107.5 -390t-108.5 -393t-303.5 -149t-302.5 152.5t-107.5 394zM207 528q1 -317 165 -402q50 -26 115 -26t115 26q162 84 163 401q0 427 -279 427t-279 -426z\" />");
			out.println("<glyph unicode=\"&#x3bf;\" horiz-adv-x=\"972\" d=\"M75 534.5q0 241.5 108.5 386.5t303.5 145t302.5 -146t107.5 -390t-108.5 -393t-303.5 -149t-302.5 152.5t-107.5 394zM207 528q1 -317 165 -402q50 -26 115 -26t115 26q162 84 163 401q0 427 -279 427t-279 -426z\" />");
			out.println("<glyph unicode=\"p\" horiz-adv-x=\"1015\" d=\"M129 1055h132v-164q24 45 79 90q103 85 217 85q210 0 320 -230q63 -132 63 -289q0 -275 -135 -439q-98 -119 -261 -119q-92 0 -178 55.5t-105 95.5v-551h-132v1466zM261 254q46 -66 112 -110q64 -43 122 -43h3h9q54 0 91 11q93 26 151.5 128t58.5 329.5t-116 329.5 q-62 55 -156 55q-126 0 -220 -106q-24 -28 -55 -69v-525z\" />");
			out.println("<glyph unicode=\"&#x440;\" horiz-adv-x=\"1015\" d=\"M129 1055h132v-164q24 45 79 90q103 85 217 85q210 0 320 -230q63 -132 63 -289q0 -275 -135 -439q-98 -119 -261 -119q-92 0 -178 55.5t-105 95.5v-551h-132v1466zM261 254q46 -66 112 -110q64 -43 122 -43h3h9q54 0 91 11q93 26 151.5 128t58.5 329.5t-116 329.5 q-62 55 -156 55q-126 0 -220 -106q-24 -28 -55 -69v-525z\" />");
			out.println("<glyph unicode=\"&#x3f1;\" horiz-adv-x=\"1015\" d=\"M129 1055h132v-164q24 45 79 90q103 85 217 85q210 0 320 -230q63 -132 63 -289q0 -275 -135 -439q-98 -119 -261 -119q-92 0 -178 55.5t-105 95.5v-551h-132v1466zM261 254q46 -66 112 -110q64 -43 122 -43h3h9q54 0 91 11q93 26 151.5 128t58.5 329.5t-116 329.5 q-62 55 -156 55q-126 0 -220 -106q-24 -28 -55 -69v-525z\" />");
			out.println("<glyph unicode=\"&#x3c1;\" horiz-adv-x=\"1015\" d=\"M129 1055h132v-164q24 45 79 90q103 85 217 85q210 0 320 -230q63 -132 63 -289q0 -275 -135 -439q-98 -119 -261 -119q-92 0 -178 55.5t-105 95.5v-551h-132v1466zM261 254q46 -66 112 -110q64 -43 122 -43h3h9q54 0 91 11q93 26 151.5 128t58.5 329.5t-116 329.5 q-62 55 -156 55q-126 0 -220 -106q-24 -28 -55 -69v-525z\" />");
			out.println("<glyph unicode=\"q\" horiz-adv-x=\"996\" d=\"M75 543v9q0 74 15 144q32 153 127 261.5t239.5 108.5t261.5 -127q24 -26 36 -48l17 164h115v-1466h-132v551q-19 -40 -105 -95.5t-172.5 -55.5t-154 32t-112.5 86.5t-76 127t-45 151t-14 157.5zM269 234q27 -50 67 -80q68 -53 152 -53h3q156 0 263 153v525 q-60 82 -104 115q-77 60 -171 60q-95 0 -157 -55q-116 -102 -116 -328q0 -228 63 -337z\" />");
			out.println("<glyph unicode=\"r\" horiz-adv-x=\"639\" d=\"M120 0v1055h132v-284q47 104 72 143q98 152 254 152q12 0 36 -2v-112q-68 -9 -113 -25t-88 -53q-75 -63 -161 -247v-627h-132z\" />");
			out.println("<glyph unicode=\"&#x2b3;\" horiz-adv-x=\"639\" d=\"M120 0v1055h132v-284q47 104 72 143q98 152 254 152q12 0 36 -2v-112q-68 -9 -113 -25t-88 -53q-75 -63 -161 -247v-627h-132z\" />");
			out.println("<glyph unicode=\"s\" horiz-adv-x=\"878\" d=\"M80 200l99 64q53 -82 118 -122.5t161 -40.5t152 48.5t56 112.5q0 114 -76 158t-148 62t-114 32q-98 34 -166 100t-68 182.5t93.5 193t251.5 76.5t276 -123q22 -23 37 -45l-91 -68q-7 7 -28 29.5t-27 28.5l-26 21q-18 17 -30 21l-34 12q-32 12 -108 12t-131 -43.5 t-55 -95.5q0 -92 64.5 -133t141 -64t101 -31t66 -24.5t65.5 -31.5q75 -48 106.5 -103.5t31.5 -135.5q0 -133 -101 -218t-234 -85t-223.5 50.5t-159.5 160.5z\" />");
			out.println("<glyph unicode=\"&#x455;\" horiz-adv-x=\"878\" d=\"M80 200l99 64q53 -82 118 -122.5t161 -40.5t152 48.5t56 112.5q0 114 -76 158t-148 62t-114 32q-98 34 -166 100t-68 182.5t93.5 193t251.5 76.5t276 -123q22 -23 37 -45l-91 -68q-7 7 -28 29.5t-27 28.5l-26 21q-18 17 -30 21l-34 12q-32 12 -108 12t-131 -43.5 t-55 -95.5q0 -92 64.5 -133t141 -64t101 -31t66 -24.5t65.5 -31.5q75 -48 106.5 -103.5t31.5 -135.5q0 -133 -101 -218t-234 -85t-223.5 50.5t-159.5 160.5z\" />");
			out.println("<glyph unicode=\"&#x2e2;\" horiz-adv-x=\"878\" d=\"M80 200l99 64q53 -82 118 -122.5t161 -40.5t152 48.5t56 112.5q0 114 -76 158t-148 62t-114 32q-98 34 -166 100t-68 182.5t93.5 193t251.5 76.5t276 -123q22 -23 37 -45l-91 -68q-7 7 -28 29.5t-27 28.5l-26 21q-18 17 -30 21l-34 12q-32 12 -108 12t-131 -43.5 t-55 -95.5q0 -92 64.5 -133t141 -64t101 -31t66 -24.5t65.5 -31.5q75 -48 106.5 -103.5t31.5 -135.5q0 -133 -101 -218t-234 -85t-223.5 50.5t-159.5 160.5z\" />");
			out.println("<glyph unicode=\"t\" horiz-adv-x=\"606\" d=\"M36 943v112h178v385h132v-385h242v-112h-242v-669q0 -101 31 -138t102 -37q29 0 69 5t40 6v-99q-66 -24 -128.5 -24t-85.5 3q-22 4 -56 20q-104 51 -104 264v669h-178z\" />");
			out.println("<glyph unicode=\"u\" horiz-adv-x=\"979\" d=\"M129 269v786h132v-786q0 -75 53.5 -121.5t115.5 -46.5q148 0 307 173v781h132v-1055h-132v174q-140 -138 -243 -170q-49 -15 -102 -15q-115 0 -189 70t-74 210z\" />");
			out.println("<glyph unicode=\"v\" horiz-adv-x=\"901\" d=\"M25 1055h138l278 -909h19l278 909h138l-324 -1055h-203z\" />");
			out.println("<glyph unicode=\"w\" horiz-adv-x=\"1316\" d=\"M25 1055h123l232 -795l208 795h120l226 -800l222 800h135l-301 -1055h-118l-224 809l-201 -809h-135z\" />");
			out.println("<glyph unicode=\"&#x2b7;\" horiz-adv-x=\"1316\" d=\"M25 1055h123l232 -795l208 795h120l226 -800l222 800h135l-301 -1055h-118l-224 809l-201 -809h-135z\" />");
			out.println("<glyph unicode=\"x\" horiz-adv-x=\"870\" d=\"M25 0l330 544l-320 511h148l245 -390l256 390h148l-332 -505l345 -550h-148l-267 425l-257 -425h-148z\" />");
			out.println("<glyph unicode=\"&#x445;\" horiz-adv-x=\"870\" d=\"M25 0l330 544l-320 511h148l245 -390l256 390h148l-332 -505l345 -550h-148l-267 425l-257 -425h-148z\" />");
			out.println("<glyph unicode=\"&#x3c7;\" horiz-adv-x=\"870\" d=\"M25 0l330 544l-320 511h148l245 -390l256 390h148l-332 -505l345 -550h-148l-267 425l-257 -425h-148z\" />");
			out.println("<glyph unicode=\"&#x2e3;\" horiz-adv-x=\"870\" d=\"M25 0l330 544l-320 511h148l245 -390l256 390h148l-332 -505l345 -550h-148l-267 425l-257 -425h-148z\" />");
			out.println("<glyph unicode=\"y\" horiz-adv-x=\"905\" d=\"M25 1055h142l299 -859l280 859h134l-368 -1119q-56 -171 -116 -234.5t-121.5 -79t-124.5 -15.5t-123 8l10 121q36 -17 96 -17t99 15.5t64 39.5q87 86 108 223z\" />");
			out.println("<glyph unicode=\"&#x443;\" horiz-adv-x=\"905\" d=\"M25 1055h142l299 -859l280 859h134l-368 -1119q-56 -171 -116 -234.5t-121.5 -79t-124.5 -15.5t-123 8l10 121q36 -17 96 -17t99 15.5t64 39.5q87 86 108 223z\" />");
			out.println("<glyph unicode=\"&#x2b8;\" horiz-adv-x=\"905\" d=\"M25 1055h142l299 -859l280 859h134l-368 -1119q-56 -171 -116 -234.5t-121.5 -79t-124.5 -15.5t-123 8l10 121q36 -17 96 -17t99 15.5t64 39.5q87 86 108 223z\" />");
			out.println("<glyph unicode=\"z\" horiz-adv-x=\"779\" d=\"M25 0v85l560 858h-507v112h676v-74l-568 -861h568v-120h-729z\" />");
			out.println("<glyph unicode=\"&#x1dbb;\" horiz-adv-x=\"779\" d=\"M25 0v85l560 858h-507v112h676v-74l-568 -861h568v-120h-729z\" />");
			out.println("<glyph unicode=\"{\" horiz-adv-x=\"772\" d=\"M80 614v122q193 0 193 245q0 36 -15 73q-45 111 -45 212q0 368 381 372v-105q-66 0 -120 -25t-84 -64q-63 -80 -63 -159q0 -23 30 -125.5t30 -208t-42 -174t-138 -102.5q96 -34 138 -102.5t42 -174t-30 -208t-30 -132.5t16.5 -72t47 -80.5t84 -63.5t119.5 -25v-105 q-381 4 -381 372q0 101 45 212q15 37 15 73q0 245 -193 245z\" />");
			out.println("<glyph unicode=\"|\" horiz-adv-x=\"348\" d=\"M100 -132v1695h148v-1695h-148z\" />");
			out.println("<glyph unicode=\"&#x1c0;\" horiz-adv-x=\"348\" d=\"M100 -132v1695h148v-1695h-148z\" />");
			out.println("<glyph unicode=\"}\" horiz-adv-x=\"772\" d=\"M80 -183q66 0 120 25t84 64q63 80 63 159q0 23 -30 125.5t-30 208t42 174t138 102.5q-96 34 -138 102.5t-42 174t30 208t30 132.5t-16.5 72t-47 80.5t-84 63.5t-119.5 25v105q381 -4 381 -372q0 -101 -45 -212q-15 -37 -15 -73q0 -245 193 -245v-122q-193 0 -193 -245 q0 -36 15 -73q45 -111 45 -212q0 -368 -381 -372v105z\" />");
			out.println("<glyph unicode=\"~\" horiz-adv-x=\"789\" d=\"M92 1182q61 130 175 130q82 0 140 -56.5t121 -56.5t100 86l69 -40q-62 -130 -175 -130q-80 0 -139.5 56.5t-122 56.5t-99.5 -86z\" />");
			out.println("<glyph unicode=\"&#x303;\" horiz-adv-x=\"789\" d=\"M92 1182q61 130 175 130q82 0 140 -56.5t121 -56.5t100 86l69 -40q-62 -130 -175 -130q-80 0 -139.5 56.5t-122 56.5t-99.5 -86z\" />");
			out.println("<glyph unicode=\"&#xa2;\" horiz-adv-x=\"970\" d=\"M110 529.5q0 479.5 340 530.5v221h132v-218q62 -8 113.5 -36.5t95.5 -81.5q45 -54 63 -109l7 -23l-106 -48q-15 95 -99 153q-32 22 -74 31v-842q127 33 194 201l104 -50q0 -16 -34 -69t-66 -89q-80 -90 -198 -108v-228h-132v231q-340 55 -340 534.5zM242 529 q0 -171 54.5 -277.5t153.5 -138.5v830q-208 -53 -208 -414z\" />");
			out.println("<glyph unicode=\"&#xa3;\" horiz-adv-x=\"1153\" d=\"M42 768h135v111q0 325 77 455t205 169q73 22 180 22t111 -10v-112q-68 2 -136 2t-132 -28.5t-100.5 -95t-50.5 -160.5t-14 -242v-111h325v-135h-325v-126q0 -97 -8.5 -219t-23.5 -150h327q238 0 300 66q10 11 10 17l78 -88q-61 -133 -388 -133h-467v138q13 34 22.5 154.5 t9.5 214.5v126h-135v135z\" />");
			out.println("<glyph unicode=\"&#xa5;\" horiz-adv-x=\"1122\" d=\"M25 1515h154l382 -713l382 713h154l-462 -855h240v-92h-240v-174h240v-92h-240v-302h-148v302h-229v92h229v174h-229v92h229z\" />");
			out.println("<glyph unicode=\"&#xa8;\" horiz-adv-x=\"653\" d=\"M92 1203v150h150v-150h-150zM411 1203v150h150v-150h-150z\" />");
			out.println("<glyph unicode=\"&#x308;\" horiz-adv-x=\"653\" d=\"M92 1203v150h150v-150h-150zM411 1203v150h150v-150h-150z\" />");
			out.println("<glyph unicode=\"&#xa9;\" horiz-adv-x=\"1142\" d=\"M102 744q0 194 138 332t332 138t332 -138t138 -332t-138 -332t-332 -138t-332 138t-138 332zM167 744q0 -167 119 -285.5t286 -118.5t285.5 118.5t118.5 285.5t-118.5 285.5t-285.5 118.5t-286 -118.5t-119 -285.5zM371 718q0 135 51 222q50 88 149 88t156 -109 q13 -25 23 -60l-66 -13q-17 66 -35 82q-33 29 -71 29q-98 0 -124 -95q-12 -46 -12 -108q0 -110 27 -170.5t105 -60.5q99 0 118 111l66 -8q-2 -28 -32 -77q-58 -96 -152 -96q-68 1 -116 45q-87 81 -87 220z\" />");
			out.println("<glyph unicode=\"&#xab;\" horiz-adv-x=\"755\" d=\"M100 1276l222 222l64 -66l-156 -156l157 -157l-65 -65zM368 1276l222 222l64 -66l-156 -156l157 -157l-65 -65z\" />");
			out.println("<glyph unicode=\"&#xad;\" horiz-adv-x=\"708\" d=\"M92 694v92h524v-92h-524z\" />");
			out.println("<glyph unicode=\"&#xae;\" horiz-adv-x=\"1142\" d=\"M100 744q0 191 138 326.5t334 135.5t332 -134q138 -136 138 -344q0 -111 -63.5 -217.5t-172 -167.5t-235.5 -61t-235.5 62t-172 168.5t-63.5 231.5zM168 744q0 -163 119 -279t284.5 -116t284 115.5t118.5 280t-118 279.5t-285 115t-285 -116t-118 -279zM410 500v492h212 q65 0 101 -44.5t36 -93t-22.5 -90t-71.5 -51.5l93 -213h-76l-90 202h-111v-202h-71zM481 765h122q86 0 86 89q0 44 -31 59.5t-88 15.5h-89v-164z\" />");
			out.println("<glyph unicode=\"&#xb0;\" horiz-adv-x=\"688\" d=\"M92 1242q0 106 74.5 180.5t180.5 74.5t180.5 -74.5t74.5 -180.5t-74.5 -180.5t-180.5 -74.5t-180.5 74.5t-74.5 180.5zM188 1242q0 -65 46.5 -111.5t111.5 -46.5t111.5 46.5t46.5 111.5t-46.5 111.5t-111.5 46.5t-111.5 -46.5t-46.5 -111.5z\" />");
			out.println("<glyph unicode=\"&#x30a;\" horiz-adv-x=\"688\" d=\"M92 1242q0 106 74.5 180.5t180.5 74.5t180.5 -74.5t74.5 -180.5t-74.5 -180.5t-180.5 -74.5t-180.5 74.5t-74.5 180.5zM188 1242q0 -65 46.5 -111.5t111.5 -46.5t111.5 46.5t46.5 111.5t-46.5 111.5t-111.5 46.5t-111.5 -46.5t-46.5 -111.5z\" />");
			out.println("<glyph unicode=\"&#xb4;\" horiz-adv-x=\"683\" d=\"M122 1160l295 295l87 -87l-316 -273z\" />");
			out.println("<glyph unicode=\"&#x1ffd;\" horiz-adv-x=\"683\" d=\"M122 1160l295 295l87 -87l-316 -273z\" />");
			out.println("<glyph unicode=\"&#x341;\" horiz-adv-x=\"683\" d=\"M122 1160l295 295l87 -87l-316 -273z\" />");
			out.println("<glyph unicode=\"&#x301;\" horiz-adv-x=\"683\" d=\"M122 1160l295 295l87 -87l-316 -273z\" />");
			out.println("<glyph unicode=\"&#xb8;\" horiz-adv-x=\"350\" d=\"M22 -227q153 0 153 44q0 87 -79 183h90q8 -14 12 -18q13 -16 20 -31l11 -21q25 -50 25 -113q0 -120 -214 -120h-18v76z\" />");
			out.println("<glyph unicode=\"&#x327;\" horiz-adv-x=\"350\" d=\"M22 -227q153 0 153 44q0 87 -79 183h90q8 -14 12 -18q13 -16 20 -31l11 -21q25 -50 25 -113q0 -120 -214 -120h-18v76z\" />");
			out.println("<glyph unicode=\"&#xbb;\" horiz-adv-x=\"755\" d=\"M100 1119l157 157l-156 156l64 66l222 -222l-222 -222zM368 1119l157 157l-156 156l64 66l222 -222l-222 -222z\" />");
			out.println("<glyph unicode=\"&#xc1;\" horiz-adv-x=\"1130\" d=\"M25 0l432 1515h216l432 -1515h-154l-130 478h-509l-133 -478h-154zM346 602h440l-221 787zM551 1672l295 295l87 -87l-316 -273z\" />");
			out.println("<glyph unicode=\"&#xc9;\" horiz-adv-x=\"1062\" d=\"M135 0v1515h821v-124h-673v-533h483v-124h-483v-601h711v-133h-859zM532 1672l295 295l87 -87l-316 -273z\" />");
			out.println("<glyph unicode=\"&#xcd;\" horiz-adv-x=\"418\" d=\"M135 0v1515h148v-1515h-148zM195 1672l295 295l87 -87l-316 -273z\" />");
			out.println("<glyph unicode=\"&#xd3;\" horiz-adv-x=\"1263\" d=\"M80 753q0 115 19 224t62 211t106.5 177.5t159.5 121t211.5 45.5t207.5 -46q168 -85 252.5 -289.5t84.5 -444.5q-1 -439 -227 -652q-123 -116 -315 -116q-111 0 -205 44.5t-158.5 119t-110 174t-66.5 208t-21 223.5zM228 739q0 -119 24 -231q22 -113 70 -204 q48 -92 130 -144t180 -52q186 0 282 142q121 180 121 505t-121 507q-43 64 -113 105t-160 41t-161.5 -36t-118 -96.5t-77 -145.5t-43.5 -178.5t-13 -212.5zM627 1672l295 295l87 -87l-316 -273z\" />");
			out.println("<glyph unicode=\"&#xda;\" horiz-adv-x=\"1213\" d=\"M135 455v1060h148v-1060q0 -135 66 -229q83 -118 260 -118q87 0 151 28t96 66q79 96 81 253l-6 1060h154v-1060q-1 -163 -89 -293q-121 -178 -387 -178q-319 0 -429 254q-45 104 -45 217zM594 1672l295 295l87 -87l-316 -273z\" />");
			out.println("<glyph unicode=\"&#xdd;\" horiz-adv-x=\"1122\" d=\"M25 1515h154l382 -713l382 713h154l-462 -855v-660h-148v660zM547 1672l295 295l87 -87l-316 -273z\" />");
			out.println("<glyph unicode=\"&#xe1;\" horiz-adv-x=\"928\" d=\"M72 259.5q0 71.5 18 125t56 95.5q79 85 211 131.5t324 84.5q0 158 -57.5 208t-171.5 50t-206 -96q-38 -40 -54 -70l-95 63q112 215 381 215q335 0 335 -367v-549q0 -29 11 -79t20 -69h-133q-30 15 -30 168q-141 -181 -320 -181t-252 132q-37 67 -37 138.5zM204 254 q0 -74 52 -113.5t116 -39.5q110 0 191.5 61.5t117.5 104.5v317q-190 -49 -225 -60q-176 -57 -227 -150q-25 -46 -25 -120zM464 1206l295 295l87 -87l-316 -273z\" />");
			out.println("<glyph unicode=\"&#xe9;\" horiz-adv-x=\"925\" d=\"M75 500q0 99 14 180.5t37 138.5q64 159 200 217q71 30 135 30t109 -12q44 -10 96 -46q174 -120 175 -495h-634q-1 -265 135 -363q67 -48 149 -49q154 0 262 191l91 -63q-39 -72 -102 -130q-120 -110 -237 -110t-199 43t-131 116t-74.5 163t-25.5 189zM213 625h496 q-2 107 -46 207q-24 54 -72.5 88t-114.5 34q-176 0 -233 -162q-28 -79 -30 -167zM461 1206l295 295l87 -87l-316 -273z\" />");
			out.println("<glyph unicode=\"&#xed;\" horiz-adv-x=\"462\" d=\"M165 -2v1057h132v-1057h-132zM217 1206l295 295l87 -87l-316 -273z\" />");
			out.println("<glyph unicode=\"&#xf3;\" horiz-adv-x=\"972\" d=\"M75 534.5q0 241.5 108.5 386.5t303.5 145t302.5 -146t107.5 -390t-108.5 -393t-303.5 -149t-302.5 152.5t-107.5 394zM207 528q1 -317 165 -402q50 -26 115 -26t115 26q162 84 163 401q0 427 -279 427t-279 -426zM473 1206l295 295l87 -87l-316 -273z\" />");
			out.println("<glyph unicode=\"&#xfa;\" horiz-adv-x=\"979\" d=\"M129 269v786h132v-786q0 -75 53.5 -121.5t115.5 -46.5q148 0 307 173v781h132v-1055h-132v174q-140 -138 -243 -170q-49 -15 -102 -15q-115 0 -189 70t-74 210zM485 1206l295 295l87 -87l-316 -273z\" />");
			out.println("<glyph unicode=\"&#xfd;\" horiz-adv-x=\"905\" d=\"M25 1055h142l299 -859l280 859h134l-368 -1119q-56 -171 -116 -234.5t-121.5 -79t-124.5 -15.5t-123 8l10 121q36 -17 96 -17t99 15.5t64 39.5q87 86 108 223zM438 1206l295 295l87 -87l-316 -273z\" />");
			out.println("<glyph unicode=\"&#x10c;\" horiz-adv-x=\"1174\" d=\"M80 776q0 226 76 414q86 214 256 296q92 46 188 46t163.5 -24.5t113.5 -63.5q99 -84 143.5 -182t57.5 -150l6 -24v-1l-152 -41q-51 362 -314 362q-390 0 -390 -649q0 -278 82 -454q44 -93 122 -145t171 -52q226 0 313 186q41 88 44 169l146 -23q-4 -11 -18.5 -54 t-24.5 -70t-32.5 -73.5t-44.5 -77.5q-131 -181 -347 -181q-189 0 -305 90q-254 196 -254 702zM396 1876l65 65l157 -157l156 156l66 -64l-222 -222z\" />");
			out.println("<glyph unicode=\"&#x10d;\" horiz-adv-x=\"926\" d=\"M75 520q0 546 425 546q104 0 176 -50q108 -76 150 -203l-106 -48q-2 20 -21.5 59t-41.5 64t-63.5 45.5t-93.5 20.5q-293 0 -293 -425q0 -206 77.5 -317t215.5 -111h3q92 0 150 67t79 118l9 22l104 -50q0 -21 -38.5 -78.5t-76 -96t-99 -66.5t-131.5 -28 q-218 0 -321.5 139.5t-103.5 391.5zM278 1410l65 65l157 -157l156 156l66 -64l-222 -222z\" />");
			out.println("<glyph unicode=\"&#x10e;\" horiz-adv-x=\"1214\" d=\"M135 0v1515h361q502 0 614 -446q36 -144 36 -294t-21 -255q-46 -233 -199 -376.5t-430 -143.5h-361zM283 124h213q328 0 444 279q58 140 58 342q0 359 -138 512q-54 59 -146.5 96.5t-217.5 37.5h-213v-1267zM310 1876l65 65l157 -157l156 156l66 -64l-222 -222z\" />");
			out.println("<glyph unicode=\"&#x10f;\" horiz-adv-x=\"1345\" d=\"M75 510q0 147 47.5 273t139.5 204.5t196.5 78.5t184.5 -54t99 -95v598h132v-1369q0 -30 8.5 -78.5t17.5 -67.5h-133q-25 12 -25 166q-102 -177 -284 -177q-91 0 -166 45.5t-121 120.5q-96 157 -96 355zM207 510q1 -178 65 -294q63 -115 205 -115h2q95 0 150 49t113 128 v525q-106 151 -237 151q-298 0 -298 -444zM977 1114l87 250h-65v150h150v-150q-27 -57 -76 -152t-52 -98h-44z\" />");
			out.println("<glyph unicode=\"&#x11a;\" horiz-adv-x=\"1062\" d=\"M135 0v1515h821v-124h-673v-533h483v-124h-483v-601h711v-133h-859zM324 1876l65 65l157 -157l156 156l66 -64l-222 -222z\" />");
			out.println("<glyph unicode=\"&#x11b;\" horiz-adv-x=\"925\" d=\"M75 500q0 99 14 180.5t37 138.5q64 159 200 217q71 30 135 30t109 -12q44 -10 96 -46q174 -120 175 -495h-634q-1 -265 135 -363q67 -48 149 -49q154 0 262 191l91 -63q-39 -72 -102 -130q-120 -110 -237 -110t-199 43t-131 116t-74.5 163t-25.5 189zM213 625h496 q-2 107 -46 207q-24 54 -72.5 88t-114.5 34q-176 0 -233 -162q-28 -79 -30 -167zM253 1410l65 65l157 -157l156 156l66 -64l-222 -222z\" />");
			out.println("<glyph unicode=\"&#x131;\" horiz-adv-x=\"462\" d=\"M165 -2v1057h132v-1057h-132z\" />");
			out.println("<glyph unicode=\"&#x147;\" horiz-adv-x=\"1251\" d=\"M128 0v1515h236l611 -1154v1154h148v-1515h-127l-720 1368v-1368h-148zM404 1876l65 65l157 -157l156 156l66 -64l-222 -222z\" />");
			out.println("<glyph unicode=\"&#x148;\" horiz-adv-x=\"970\" d=\"M120 0v1055h132v-173q88 87 167 135.5t186 48.5t181 -70t74 -210v-786h-132v786q0 75 -53.5 121.5t-115.5 46.5q-148 0 -307 -173v-781h-132zM268 1410l65 65l157 -157l156 156l66 -64l-222 -222z\" />");
			out.println("<glyph unicode=\"&#x158;\" horiz-adv-x=\"1093\" d=\"M135 0v1515h510q239 0 358 -186q65 -101 65 -223t-68 -240q-68 -116 -224 -150l286 -716h-162l-276 692h-341v-692h-148zM283 816h376q105 0 183 70t78 224q0 206 -222 264q-66 17 -144 17h-271v-575zM336 1876l65 65l157 -157l156 156l66 -64l-222 -222z\" />");
			out.println("<glyph unicode=\"&#x159;\" horiz-adv-x=\"639\" d=\"M120 0v1055h132v-284q47 104 72 143q98 152 254 152q12 0 36 -2v-112q-68 -9 -113 -25t-88 -53q-75 -63 -161 -247v-627h-132zM145 1410l65 65l157 -157l156 156l66 -64l-222 -222z\" />");
			out.println("<glyph unicode=\"&#x160;\" horiz-adv-x=\"1033\" d=\"M40 368l137 48q1 0 4.5 -17t13 -44t25.5 -60q33 -69 117 -128t224.5 -59t209.5 77t69 189.5t-43.5 177t-152.5 109.5q-31 13 -84 31l-95 33q-246 82 -332 210q-59 88 -59 218.5t112 252.5q52 56 134.5 91t173 35t160.5 -24q114 -40 188 -144q34 -46 49 -84l45 -115 l-130 -50q-2 5 -9.5 31.5t-13 43.5t-19.5 47q-23 52 -55.5 85.5t-79.5 59.5t-130 26q-123 0 -200 -72.5t-77 -198t68 -178.5q54 -43 122 -67l51 -20l147 -46q233 -72 319 -211q59 -95 59 -211t-62 -224q-112 -196 -372 -196q-222 0 -374 151q-85 84 -132 212zM277 1876 l65 65l157 -157l156 156l66 -64l-222 -222z\" />");
			out.println("<glyph unicode=\"&#x161;\" horiz-adv-x=\"878\" d=\"M80 200l99 64q53 -82 118 -122.5t161 -40.5t152 48.5t56 112.5q0 114 -76 158t-148 62t-114 32q-98 34 -166 100t-68 182.5t93.5 193t251.5 76.5t276 -123q22 -23 37 -45l-91 -68q-7 7 -28 29.5t-27 28.5l-26 21q-18 17 -30 21l-34 12q-32 12 -108 12t-131 -43.5 t-55 -95.5q0 -92 64.5 -133t141 -64t101 -31t66 -24.5t65.5 -31.5q75 -48 106.5 -103.5t31.5 -135.5q0 -133 -101 -218t-234 -85t-223.5 50.5t-159.5 160.5zM204 1410l65 65l157 -157l156 156l66 -64l-222 -222z\" />");
			out.println("<glyph unicode=\"&#x164;\" horiz-adv-x=\"1062\" d=\"M25 1391v124h1012v-124h-432v-1391h-148v1391h-432zM309 1876l65 65l157 -157l156 156l66 -64l-222 -222z\" />");
			out.println("<glyph unicode=\"&#x165;\" horiz-adv-x=\"606\" d=\"M36 943v112h178v385h132v-385h242v-112h-242v-669q0 -101 31 -138t102 -37q29 0 69 5t40 6v-99q-66 -24 -128.5 -24t-85.5 3q-22 4 -56 20q-104 51 -104 264v669h-178zM603 1115l87 250h-65v150h150v-150q-27 -57 -76 -152t-52 -98h-44z\" />");
			out.println("<glyph unicode=\"&#x16e;\" horiz-adv-x=\"1213\" d=\"M135 455v1060h148v-1060q0 -135 66 -229q83 -118 260 -118q87 0 151 28t96 66q79 96 81 253l-6 1060h154v-1060q-1 -163 -89 -293q-121 -178 -387 -178q-319 0 -429 254q-45 104 -45 217zM354 1916q0 106 74.5 180.5t180.5 74.5t180.5 -74.5t74.5 -180.5t-74.5 -180.5 t-180.5 -74.5t-180.5 74.5t-74.5 180.5zM450 1916q0 -65 46.5 -111.5t111.5 -46.5t111.5 46.5t46.5 111.5t-46.5 111.5t-111.5 46.5t-111.5 -46.5t-46.5 -111.5z\" />");
			out.println("<glyph unicode=\"&#x16f;\" horiz-adv-x=\"979\" d=\"M129 269v786h132v-786q0 -75 53.5 -121.5t115.5 -46.5q148 0 307 173v781h132v-1055h-132v174q-140 -138 -243 -170q-49 -15 -102 -15q-115 0 -189 70t-74 210zM244 1375q0 106 74.5 180.5t180.5 74.5t180.5 -74.5t74.5 -180.5t-74.5 -180.5t-180.5 -74.5t-180.5 74.5 t-74.5 180.5zM340 1375q0 -65 46.5 -111.5t111.5 -46.5t111.5 46.5t46.5 111.5t-46.5 111.5t-111.5 46.5t-111.5 -46.5t-46.5 -111.5z\" />");
			out.println("<glyph unicode=\"&#x17d;\" horiz-adv-x=\"1142\" d=\"M68 0v107l825 1280h-771v132l952 -4v-123l-794 -1250h788v-142h-1000zM376 1876l65 65l157 -157l156 156l66 -64l-222 -222z\" />");
			out.println("<glyph unicode=\"&#x17e;\" horiz-adv-x=\"779\" d=\"M25 0v85l560 858h-507v112h676v-74l-568 -861h568v-120h-729zM194 1410l65 65l157 -157l156 156l66 -64l-222 -222z\" />");
			out.println("<glyph unicode=\"&#x237;\" horiz-adv-x=\"362\" d=\"M-63 -225q97 0 140 34t43 162v1084h132v-1055q0 -168 -37.5 -229t-65.5 -75q-65 -33 -165 -33h-39z\" />");
			out.println("<glyph unicode=\"&#x2c7;\" horiz-adv-x=\"624\" d=\"M90 1354l65 65l157 -157l156 156l66 -64l-222 -222z\" />");
			out.println("<glyph unicode=\"&#x2d9;\" horiz-adv-x=\"475\" d=\"M-75 122v150h150v-150h-150z\" />");
			out.println("<glyph unicode=\"&#x2da;\" horiz-adv-x=\"475\" d=\"M-254 384q0 106 74.5 180.5t180 74.5t180.5 -74.5t75 -180.5t-75 -180.5t-180.5 -74.5t-180 74.5t-74.5 180.5zM-158 384q0 -65 46 -111.5t111.5 -46.5t112 46.5t46.5 111.5t-46.5 111.5t-112 46.5t-111.5 -46.5t-46 -111.5z\" />");
			out.println("<glyph unicode=\"&#x2dc;\" horiz-adv-x=\"475\" d=\"M-302 189q61 130 175 130q82 0 140 -56.5t121 -56.5t100 86l69 -40q-62 -130 -175 -130q-80 0 -139.5 56.5t-122 56.5t-99.5 -86z\" />");
			out.println("<glyph unicode=\"&#x2000;\" horiz-adv-x=\"1085\" />");
			out.println("<glyph unicode=\"&#x2001;\" horiz-adv-x=\"2171\" />");
			out.println("<glyph unicode=\"&#x2002;\" horiz-adv-x=\"1085\" />");
			out.println("<glyph unicode=\"&#x2003;\" horiz-adv-x=\"2171\" />");
			out.println("<glyph unicode=\"&#x2004;\" horiz-adv-x=\"723\" />");
			out.println("<glyph unicode=\"&#x2005;\" horiz-adv-x=\"542\" />");
			out.println("<glyph unicode=\"&#x2006;\" horiz-adv-x=\"361\" />");
			out.println("<glyph unicode=\"&#x2007;\" horiz-adv-x=\"361\" />");
			out.println("<glyph unicode=\"&#x2008;\" horiz-adv-x=\"271\" />");
			out.println("<glyph unicode=\"&#x2009;\" horiz-adv-x=\"434\" />");
			out.println("<glyph unicode=\"&#x200a;\" horiz-adv-x=\"120\" />");
			out.println("<glyph unicode=\"&#x2010;\" horiz-adv-x=\"708\" d=\"M92 694v92h524v-92h-524z\" />");
			out.println("<glyph unicode=\"&#x2015;\" horiz-adv-x=\"708\" d=\"M92 694v92h524v-92h-524z\" />");
			out.println("<glyph unicode=\"&#x2014;\" horiz-adv-x=\"708\" d=\"M92 694v92h524v-92h-524z\" />");
			out.println("<glyph unicode=\"&#x2013;\" horiz-adv-x=\"708\" d=\"M92 694v92h524v-92h-524z\" />");
			out.println("<glyph unicode=\"&#x2012;\" horiz-adv-x=\"708\" d=\"M92 694v92h524v-92h-524z\" />");
			out.println("<glyph unicode=\"&#x2011;\" horiz-adv-x=\"708\" d=\"M92 694v92h524v-92h-524z\" />");
			out.println("<glyph unicode=\"&#x201e;\" horiz-adv-x=\"577\" d=\"M70 -1l87 250h-65v150h150v-150q-27 -57 -76 -152t-52 -98h-44zM335 -1l87 250h-65v150h150v-150q-27 -57 -76 -152t-52 -98h-44z\" />");
			out.println("<glyph unicode=\"&#x2026;\" horiz-adv-x=\"1002\" d=\"M92 0v150h150v-150h-150zM426 0v150h150v-150h-150zM760 0v150h150v-150h-150z\" />");
			out.println("<glyph unicode=\"&#x202f;\" horiz-adv-x=\"434\" />");
			out.println("<glyph unicode=\"&#x205f;\" horiz-adv-x=\"542\" />");
			out.println("<glyph unicode=\"&#x20ac;\" horiz-adv-x=\"1283\" d=\"M25 572v102h116q-3 46 -3 74t2 80h-115v102h124q33 248 153 416q62 86 158 136t195 50t167 -24q112 -40 198 -150q38 -46 72 -119t46 -125l5 -24v-1l-150 -43l-7 38q-32 162 -112 243t-198 81q-333 0 -382 -478h382v-102h-389q-1 -26 -1 -67t3 -87h387v-102h-380 q55 -464 380 -464q267 0 343 355l145 -23q-37 -168 -143 -296q-133 -160 -345 -160q-278 0 -420 248q-79 140 -106 340h-125z\" />");
			out.println("<glyph unicode=\"&#x2122;\" horiz-adv-x=\"906\" d=\"M87 1326v63h304v-63h-117v-391h-70v391h-117zM435 933v455h101l90 -327l92 327h101v-455h-70v347l-97 -347h-50l-97 348v-348h-70z\" />");
			out.println("<glyph unicode=\"&#xe000;\" horiz-adv-x=\"1055\" d=\"M0 1055h1055v-1055h-1055v1055z\" />");
			out.println("<glyph horiz-adv-x=\"577\" d=\"M70 1046l87 250h-65v150h150v-150q-27 -57 -76 -152t-52 -98h-44zM335 1046l87 250h-65v150h150v-150q-27 -57 -76 -152t-52 -98h-44z\" />");			
			out.println("</font>");
			// CSS inside CDATA. The webkit rules switch off the long-press callout, text selection
			// and tap highlight for every element. The blank and solution classes match the empty
			// text elements in cells; clue covers clue text and the send button label.
			out.println("<style type=\"text/css\"><![CDATA[");
			out.println("*{-webkit-touch-callout: none;}*{-webkit-user-select: none;}*{-webkit-tap-highlight-color: rgba(0,0,0,0);}*{text-rendering: optimizeLegibility;}");
			out.println("text {font-family: \"Century Gothic\",Arial,sans-serif;}");
			out.println("text.blank {font-size:50pt;font-weight:bolder;text-anchor:middle;dominant-baseline:middle;}");
			out.println("text.solution {font-size:50pt;font-weight:bolder;color:#400000;text-anchor:middle;dominant-baseline:middle;}");
			out.println("text.clue {font-family:NewsCycleRegular;font-size:11pt;text-anchor:middle;}");
			out.println("]]></style>");
			// Gradients that sel references through url(#...): active fills the cursor cell, and
			// hlg fills the rest of its word.
			out.println("      <linearGradient id=\"active\" x1=\"0\" y1=\"0\" x2=\"100%\" y2=\"100%\">");
			out.println("        <stop style=\"stop-color:#FFA7A7;\" offset=\"0\" />");
			out.println("        <stop style=\"stop-color:#FD7979;\" offset=\"1\" />");
			out.println("      </linearGradient>	");
			out.println("      <linearGradient id=\"active2\" x1=\"0\" y1=\"0\" x2=\"100%\" y2=\"100%\">");
			out.println("        <stop style=\"stop-color:#00A7FF;\" offset=\"0\" />");
			out.println("        <stop style=\"stop-color:#FD7979;\" offset=\"1\" />");
			out.println("      </linearGradient>	");
			out.println("      <linearGradient id=\"hlg\" x1=\"0\" y1=\"0\" x2=\"100%\" y2=\"100%\">");
			out.println("        <stop style=\"stop-color:#FFC1C1;\" offset=\"0\" />");
			out.println("        <stop style=\"stop-color:#FFDFDF;\" offset=\"1\" />");
			out.println("      </linearGradient>	");
			out.println("	  <clipPath id=\"circ\">");
			out.println("		<circle cx=\"50\" cy=\"-90\" r=\"140\" />");
			out.println("	  </clipPath>");
			out.println("</defs>");
			
			// Send button in the top-left cell square, drawn before the grid. Its type of clue and
			// its missing id keep it out of every cell lookup, and a click calls sendSolution. SVG
			// paints later elements over earlier ones, so whatever the grid loop emits at (0,0)
			// lies above this button.
			out.println("	<g transform=\"translate(0,0)\" type=\"clue\" origColor=\""+clueColor+"\" onclick=\"sendSolution();\">");
			out.println("	<rect x=\"10\" y=\"20\" rx=\"8\" ry=\"8\" width=\"80\" height=\"60\" style=\"fill:#E8E8E8;stroke-width:1;stroke:#808080;\" />");
			out.println("	<text x=\"0\" y=\"28\" class=\"clue\" style=\"font-weight:bolder;\">");
			out.println("	<tspan x=\"52\" dy=\"18\">ODESLAT</tspan>");
			out.println("	<tspan x=\"52\" dy=\"18\">ŘEŠENÍ</tspan>");
			out.println("	</text>");
			out.println("	</g>");
			// Row-major walk of the grid that writes one group per blank, solution or clue cell.
			// Any other cell object, or null, produces nothing and therefore no id, and the script
			// treats that position like a wall.
			for (int y=0;y<cwd.getHeight();y++) {
				for (int x=0;x<cwd.getWidth();x++) {
					AbstractCell cell = (AbstractCell)cwd.getCell(x, y);
					if (cell instanceof BlankCell || cell instanceof SolutionCell) {
						// Blank and solution cells differ only in colour and in the type
						// attribute. Both become editable, but getSolution reads only groups of
						// type solution.
						String cls = (cell instanceof SolutionCell) ? "solution" : "blank";
						String color = (cell instanceof SolutionCell) ? solColor : blankColor;
						// The script relies on the id cell_x_y, the translate of x*SIZE,y*SIZE and
						// the onclick. sel, move and initInput look cells up by id, and initInput
						// parses the translate to place the overlay. For x 2 and y 1, this writes
						// translate(200,100) and the id cell_2_1.
						out.println("	<g transform=\"translate("+(x*SIZE)+","+(y*SIZE)+")\" id=\"cell_"+x+"_"+y+"\" onclick=\"sel("+x+","+y+")\" type=\""+cls+"\" origColor=\""+color+"\">");
						out.println("	<rect x=\"0\" y=\"0\" width=\""+SIZE+"\" height=\""+SIZE+"\" style=\"fill:"+color+";stroke:none;\" />");
						// The text element is written empty; typed letters appear in the overlaid
						// HTML input, not in the SVG.
						out.println("	<text x=\""+(SIZE/2)+"\" y=\""+(SIZE/2+5)+"\" class=\""+cls+"\"></text>");
						// The border rect follows the fill rect, so it paints on top, and
						// setFill's first-rect lookup still reaches the fill rect.
						out.println("	<rect x=\"0\" y=\"0\" width=\""+SIZE+"\" height=\""+SIZE+"\" style=\"fill:none;stroke-width:1;stroke:#000000;\" />");
						out.println("	</g>");
					} else if (cell instanceof ClueCell)  {
						// Clue groups get no id and no onclick, so they cannot be selected, and
						// they end every highlighted word and every cursor move.
						out.println("	<g transform=\"translate("+(x*SIZE)+","+(y*SIZE)+")\" type=\"clue\" origColor=\""+clueColor+"\">");
						out.println("	<rect x=\"0\" y=\"0\" width=\""+SIZE+"\" height=\""+SIZE+"\" style=\"fill:"+clueColor+";stroke:none;\" />");
						ClueCell cc = (ClueCell)cell;
						// Clue text layout in cell units. lineH is the distance between baselines
						// and foff a fixed downward shift. yoff is where the second text starts,
						// below the first text box only when the first text is non-empty.
						double lineH = 14.5;
						double foff = 3;
						double yoff = 0;
						// The first clue text is centred vertically in its box: the start y is
						// half the spare height plus foff, and each tspan then moves down one
						// lineH. For a box of height 50 holding 2 lines, y = (50 - 29)/2 + 3 =
						// 13.5, and the baselines land at 28 and 42.5. The box height is used
						// directly as SVG units inside the 100-unit cell.
						if (cc.getText(0).length()>0) {
							List<String> lines = cc.getTextWrapper(0).getLines();
							RectangularShape box = cc.getTextBox(0);						
							out.println("	<text x=\"0\" y=\""+((box.getHeight()-lines.size()*lineH)/2+foff)+"\" class=\"clue\">");
							for (String line : lines) {
								// Each line is centred on the middle of the cell through the clue
								// class's text-anchor and passed through HTMLExport.escapeHtml
								// before it enters the markup.
								out.println("<tspan x=\""+(SIZE/2)+"\" dy=\""+lineH+"\">"+HTMLExport.escapeHtml(line)+"</tspan>");
							}
							out.println("	</text>");
							// The second text starts below the first box; if the first text is
							// empty, yoff stays 0 and the second text starts at the top.
							yoff = box.getHeight();
						}
						// A bidirectional clue shifts only the second text 6 more units down, so
						// foff is 9 there, while the first text was already written with 3.
						if (cc.isBidirectional()) {
							foff += 6;
						}
						if (cc.getText(1).length()>0) {
							List<String> lines = cc.getTextWrapper(1).getLines();
							RectangularShape box = cc.getTextBox(1);
							// Same centring as the first text, shifted by yoff. With a first box
							// of height 50, a second box of height 50 holding one line and a
							// bidirectional clue, y = 50 + (50 - 14.5)/2 + 9 = 76.75.
							out.println("	<text x=\"0\" y=\""+(yoff+(box.getHeight()-lines.size()*lineH)/2+foff)+"\" class=\"clue\">");
							for (String line : lines) {
								out.println("<tspan x=\""+(SIZE/2)+"\" dy=\""+lineH+"\">"+HTMLExport.escapeHtml(line)+"</tspan>");
							}
							out.println("	</text>");
						}
						// The divider position is a fraction of the cell height, scaled here by
						// SIZE, so 0.5 draws the line at y 50. A null value means no divider is
						// drawn.
						Double my = cc.getMiddleLineRelativeY();
						if (my!=null) {
							my*=SIZE;
							out.println("	<line x1=\"0\" y1=\""+my+"\" x2=\""+SIZE+"\" y2=\""+my+"\" style=\"stroke: black;\"/>");
						}
						// The border rect is written last in the group so it paints over the clue
						// text and the divider.
						out.println("	<rect x=\"0\" y=\"0\" width=\""+SIZE+"\" height=\""+SIZE+"\" style=\"fill:none;stroke-width:1;stroke:#000000;\" />");						
						out.println("	</g>");
					}
				}
			}
			out.println("</svg>");
			// The body's onload starts init, which needs the editors div and the rotator below to
			// exist before it creates inputs and attaches handlers.
			out.println("<body style=\"position: absolute; border-spacing: 0pt; margin: 0pt; padding: 0pt; z-index: 1;\" onload=\"init();\">");
			// Container for the per-cell inputs that initInput appends; it is absolutely
			// positioned so each input's left and top are measured from it.
			out.println("<div id=\"editors\" style=\"position:absolute;\">");
			out.println("</div>");
			// The rotator is a transparent input at z-index 10 that cell inputs move over
			// themselves when they gain focus. Its onfocus calls sel with the unchanged cursor,
			// which flips the direction.
			out.println("<input type=\"text\" id=\"rotator\" style=\"position:absolute;border:none;z-index: 10;background: transparent; width: 10px; height: 10px;\" onfocus=\"sel(cx,cy)\" />");
			out.println("</body>");
			out.println("</html>");		
			if (out.checkError()) {
				throw new IOException("Error writing file " + filename);
			}
		} finally {
			// Closing the PrintWriter also closes the stream beneath it; the second close on the
			// FileOutputStream then has nothing left to release. PrintWriter records write errors
			// internally rather than throwing; checkError above turns them into an IOException.
			if (out!=null) out.close();
			if (os!=null) os.close();
		}		
	}

}
