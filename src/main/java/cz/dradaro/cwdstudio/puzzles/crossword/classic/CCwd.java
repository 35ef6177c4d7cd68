/*
 * Models a classic crossword as a grid of cell objects, kept both in a row-major array and in a
 * synchronized set of the same cells that iteration, rendering and saving walk. setSize and
 * setCell keep the two in step and give each cell its owner, position and drawing rectangle, and
 * setVisualParams recomputes those rectangles because coordinate margins shift them.
 * createStructureData splits the grid into word slots at null cells and stop flags and cross-links
 * them, and clue creation and dictionary lookup build on that structure. State is saved and loaded
 * as XML, with cells recreated by reflection from their element names, and a non-empty number
 * table adds a number grid beside the drawn puzzle.
 */
package cz.dradaro.cwdstudio.puzzles.crossword.classic;

import cz.dradaro.cwdstudio.CwdStudio;
import cz.dradaro.cwdstudio.config.LangLocale;
import cz.dradaro.cwdstudio.config.NumberCwdParams;
import cz.dradaro.cwdstudio.config.ccwd.CCwdParams;
import cz.dradaro.cwdstudio.dictionary.Dictionary;
import cz.dradaro.cwdstudio.dictionary.Word;
import cz.dradaro.cwdstudio.dictionary.WordSearch;
import cz.dradaro.cwdstudio.puzzles.crossword.AbstractCrossword;
import cz.dradaro.cwdstudio.puzzles.crossword.CrosswordContants;
import cz.dradaro.cwdstudio.puzzles.crossword.CwdLetter;
import cz.dradaro.cwdstudio.puzzles.crossword.CwdStructure;
import cz.dradaro.cwdstudio.puzzles.crossword.CwdStructureCell;
import cz.dradaro.cwdstudio.puzzles.crossword.CwdWord;
import cz.dradaro.cwdstudio.puzzles.crossword.NumberPuzzle;
import cz.dradaro.cwdstudio.puzzles.crossword.NumberPuzzleGrid;
import cz.dradaro.cwdstudio.puzzles.crossword.NumberPuzzleTable;
import cz.dradaro.cwdstudio.puzzles.crossword.WordAndClue;
import cz.dradaro.cwdstudio.puzzles.crossword.classic.cells.AbstractCell;
import cz.dradaro.cwdstudio.puzzles.crossword.classic.cells.BlankCell;
import cz.dradaro.cwdstudio.puzzles.crossword.classic.cells.SolutionCell;
import cz.dradaro.lib.graphics.TextRenderer;
import cz.dradaro.lib.utils.StringUtils;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RectangularShape;
import java.io.IOException;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import org.jdom.Element;

public class CCwd extends AbstractCrossword
	implements CrosswordContants, Iterable<AbstractCell>, NumberPuzzle {
	public static final String TYPE_ID = "ccwd";
	/**
	 * Every cell occupies a 100 by 100 square in drawing coordinates, so all render sizes below
	 * are multiples of these plus optional margins.
	 */
	public static final double CELL_WIDTH = 100, CELL_HEIGHT = 100;

	/**
	 * Indexed as cells[y][x], row first; stays null until setSize runs.
	 */
	protected AbstractCell[][] cells = null;
	/**
	 * Holds the same non-null cells as the array and has no defined order, so render, save and
	 * letters() visit cells in set order rather than grid order.
	 */
	protected Set<AbstractCell> cellsSet = Collections.synchronizedSet(new HashSet<AbstractCell>());
	protected CCwdParams visualParams;
	/**
	 * Reset to empty clues of the grid size by every setSize call.
	 */
	protected Clues clues = null;
	private NumberPuzzleGrid numberPuzzleGrid;
	private NumberPuzzleTable numberTable = new NumberPuzzleTable();

	public CCwd() {
		super();

		// A failure to set the default locale is ignored here, while resize prints it.
		try {
			setLangLocale(new LangLocale());
		} catch (IOException e) {
		}
		// Visual params must be set before any setCell, because updateCellShape reads the
		// coordinate margins; at this point the set is empty, so no shapes are recomputed.
		setVisualParams(new CCwdParams());
		numberPuzzleGrid = new NumberPuzzleGrid(this);
	}

	public CCwd(int width, int height) {
		this();

		setSize(width, height);
	}

	@Override
	public NumberPuzzleTable getNumberTable() {
		return numberTable;
	}

	/**
	 * Replaces the grid with width by height blank cells; setCell removes set entries only for
	 * array slots that already hold a cell, and the fresh array holds none, so cells from an
	 * earlier grid stay in the set unless the caller clears it, as loadFromXML does.
	 */
	public void setSize(int width, int height) {
		this.width = width;
		this.height = height;
		cells = new AbstractCell[height][width];

		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				setCell(x, y, new BlankCell());
			}
		}
		clues = new Clues(width, height);
	}

	/**
	 * Builds one clue per word slot from the current grid, using the slot's letters as text and
	 * "???" as clue text, anchored at the slot's first letter and its direction (0 horizontal, 1
	 * vertical, as set by createStructureData).
	 */
	public Clues createClues() {
		Clues res = new Clues(width, height);

		CwdStructure structure = createStructureData();
		for (CwdWord word : structure.getWords()) {
			res.addClue(new Clue(word.toString(), "???",
					word.isType(SolutionCell.class)), word.getLetterParams(0).getX(), word.getLetterParams(0).getY(), word.getDirection());
		}

		return res;
	}

	/**
	 * Copies the overlapping top-left region into a new grid and fills the rest with blank cells;
	 * for example a 7x7 grid resized to 5x9 keeps columns 0-4 of rows 0-6 and leaves rows 7 and 8
	 * blank.
	 */
	public static CCwd resize(CCwd cwd, int width, int height) {
		CCwd res = new CCwd(width, height);

		int cWidth = Math.min(width, cwd.getWidth());
		int cHeight = Math.min(height, cwd.getHeight());

		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				if (x < cWidth && y < cHeight) {
					// The cell object itself is moved, not copied, and setCell re-points it to the
					// new grid and recomputes its shape.
					res.setCell(x, y, (AbstractCell) cwd.getCell(x, y));
				} else {
					res.setCell(x, y, new BlankCell());
				}
			}
		}

		// The params object is shared with the source grid; clues and number table are not carried
		// over, so the result keeps the empty clues from setSize.
		res.setVisualParams(cwd.getVisualParams());
		try {
			res.setLangLocale(cwd.getLangLocale());
		} catch (IOException e) {
			e.printStackTrace();
		}

		return res;
	}

	@Override
	public void setCell(int x, int y, Object cellObject) {
		AbstractCell cell = (AbstractCell) cellObject;

		// Drops the previous occupant from the set first, so the set never holds a cell that is no
		// longer in the array.
		if (cells[y][x] != null) cellsSet.remove(cells[y][x]);

		cells[y][x] = cell;

		if (cell != null) {
			cell.setCCwd(this);
			cell.setPosition(x, y);

			updateCellShape(cell);
			cellsSet.add(cell);
		}
	}

	/**
	 * Example: cell (2,3) with visible coordinates, horSpace 50 and vertSpace 40 gets the frame
	 * x=250, y=340, 100x100.
	 */
	private void updateCellShape(AbstractCell cell) {
		RectangularShape shape = new Rectangle2D.Double();
		double gx = cell.getX() * CELL_WIDTH;
		double gy = cell.getY() * CELL_HEIGHT;

		if (visualParams.coords.visible) {
			gx += visualParams.coords.horSpace;
			gy += visualParams.coords.vertSpace;
		}

		shape.setFrame(gx, gy, CELL_WIDTH, CELL_HEIGHT);

		cell.setShape(shape);
	}

	/**
	 * Must be called after the coordinate margins change, since each shape's offset depends on
	 * them.
	 */
	public void updateCellShapes() {
		for (AbstractCell cell : this) {
			if (cell != null) updateCellShape(cell);
		}
	}

	@Override
	public Object getCell(int x, int y) {
		return cells[y][x];
	}

	/**
	 * Example: 7 rows with visible coordinates and vertSpace 40 give 740; a horizontal number grid
	 * adds its size only when the number table has entries.
	 */
	@Override
	public double getRenderHeight() {
		double res = height * CELL_HEIGHT;

		if (visualParams.coords.visible) {
			res += visualParams.coords.vertSpace;
		}
		if (!numberTable.isEmpty() && numberPuzzleGrid.isHorizontal()) {
			res += numberPuzzleGrid.getSize();
		}

		return res;
	}

	@Override
	public double getRenderWidth() {
		double res = width * CELL_WIDTH;

		if (visualParams.coords.visible) {
			res += visualParams.coords.horSpace;
		}
		if (!numberTable.isEmpty() && !numberPuzzleGrid.isHorizontal()) {
			res += numberPuzzleGrid.getSize();
		}

		return res;
	}

	/**
	 * Grid area alone, without coordinate margins or the number grid.
	 */
	@Override
	public double getMaxHeight() {
		return height * CELL_HEIGHT;
	}

	@Override
	public double getMaxWidth() {
		return width * CELL_WIDTH;
	}

	@Override
	public String getTypeId() {
		return TYPE_ID;
	}

	@Override
	public void render(Graphics2D g) {
		// Shifts the drawing so the grid leaves room for the number grid; the shift is undone
		// before the number grid itself is drawn.
		if (!numberTable.isEmpty()) {
			numberPuzzleGrid.adjustTransform(g);
		}

		//1. vykresli vsechny bunky
		for (AbstractCell cell : this) {
			cell.renderContent(g);
		}

		//2. vykresli vsechny okraje
		for (AbstractCell cell : this) {
			cell.renderBorders(g);
		}

		//3. vykresli vsechny zarazky
		for (AbstractCell cell : this) {
			cell.renderStops(g);
		}

		if (visualParams.coords.visible) {
			g.setFont(visualParams.coords.font);
			g.setColor(visualParams.coords.color);
			// Column labels are 1-based numbers in the configured encoding, centred over each
			// column in the top margin.
			for (int i = 0; i < width; i++) {
				TextRenderer.drawString(g, StringUtils.intToStr(
						i + 1, visualParams.coords.horEncoding),
						CELL_WIDTH * (i + 0.5) + visualParams.coords.horSpace,
						visualParams.coords.vertSpace / 2.0);
			}

			for (int i = 0; i < height; i++) {
				TextRenderer.drawString(g, StringUtils.intToStr(
						i + 1, visualParams.coords.vertEncoding),
						visualParams.coords.horSpace / 2.0,
						CELL_HEIGHT * (i + 0.5) + visualParams.coords.vertSpace,
						2, 5);
			}
		}

		if (!numberTable.isEmpty()) {
			numberPuzzleGrid.revertTransform(g);
			numberPuzzleGrid.render(g);
		}
	}

	/**
	 * Words are found in two phases: first every slot is created and attached to its structure
	 * cells in both directions, then the letters are filled, because a letter can only link to its
	 * crossing word once both words exist.
	 */
	@Override
	public CwdStructure createStructureData() {
		CwdStructure result = new CwdStructure(getWidth(), getHeight());

		//1. initialize structure
		for (int y = 0; y < getHeight(); y++) {
			for (int x = 0; x < getWidth(); x++) {
				if (getCell(x, y) != null) {
					result.initCell(x, y);
				}
			}
		}

		//2. horizontal words
		for (int y = 0; y < height; y++) {
			AbstractCell lastCell = null;
			for (int x = 0; x < width; x++) {
				AbstractCell cell = (AbstractCell) getCell(x, y);
				// A horizontal word starts at a non-null cell whose left neighbour is missing or
				// carries a horizontal stop.
				if (cell != null && (lastCell == null ||
										 lastCell != null && lastCell.getStop(DIR_HOR))) {
					CwdWord word = new CwdWord();
					int startX = x, lengthAdd = 0;
					// Extends to just before a null cell, or up to and including a cell with a
					// stop. Example: A B C(stop) D E gives ABC with length 2-0+1=3, then DE with
					// length 5-3+0=2 since the row ends without a stop.
					for (; x < width; x++) {
						cell = (AbstractCell) getCell(x, y);
						if (cell == null) break;

						result.getCell(x, y).setWord(word, x - startX, 0);
						if (cell.getStop(DIR_HOR)) {
							lengthAdd = 1;
							break;
						}
					}
					word.setLength(x - startX + lengthAdd);
					word.setDirection(0);
				}
				// After the inner loop, cell is the last one examined, so a stop on it lets the
				// next cell start a new word.
				lastCell = cell;
			}
		}

		//3. vertical words
		for (int x = 0; x < width; x++) {
			AbstractCell lastCell = null;
			for (int y = 0; y < height; y++) {
				AbstractCell cell = (AbstractCell) getCell(x, y);
				if (cell != null && (lastCell == null ||
										 lastCell != null && lastCell.getStop(DIR_VER))) {
					CwdWord word = new CwdWord();
					int startY = y, lengthAdd = 0;
					for (; y < height; y++) {
						cell = (AbstractCell) getCell(x, y);
						if (cell == null) break;

						result.getCell(x, y).setWord(word, y - startY, 1);
						// Only the vertical pass marks structure cells as fixed, according to
						// whether the grid cell already has a letter.
						result.getCell(x, y).setFixed(cell.getLetter() != null);
						if (cell.getStop(DIR_VER)) {
							lengthAdd = 1;
							break;
						}
					}
					word.setLength(y - startY + lengthAdd);
					word.setDirection(1);
				}
				lastCell = cell;
			}
		}

		//4. Initialize horizontal words
		for (int y = 0; y < height; y++) {
			AbstractCell lastCell = null;
			for (int x = 0; x < width; x++) {
				AbstractCell cell = (AbstractCell) getCell(x, y);
				// Uses the same start rule as step 2, so each start found here has a word attached
				// to its structure cell.
				if (cell != null && (lastCell == null ||
										 lastCell != null && lastCell.getStop(DIR_HOR))) {
					CwdWord word = result.getCell(x, y).getWord(0);
					result.addWord(word);
					// Stays true only if every letter of the word is preset in the grid.
					boolean fixedWord = true;
					for (int i = 0; i < word.getLength(); i++) {
						cell = (AbstractCell) getCell(x + i, y);
						if (cell.getLetter() == null) fixedWord = false;
						CwdStructureCell scell = result.getCell(x + i, y);
						CwdLetter letter = word.getLetterParams(i);
						// Each non-null cell lies in exactly one horizontal word, so copying both
						// stop flags here covers every cell and the vertical pass need not repeat
						// it.
						scell.setStop(DIR_HOR, cell.getStop(DIR_HOR));
						scell.setStop(DIR_VER, cell.getStop(DIR_VER));
						letter.setData(cell.getLetter());
						letter.setPosition(x + i, y);
						// Links the letter to the vertical word through this cell and the letter's
						// offset within it.
						letter.setCrossWord(scell.getWord(1), scell.getWordOffset(1));
						letter.setReadOnly(cell.getLetter() != null);
						letter.setCellClass(cell.getClass());
					}
					word.updateBlankLetters();
					word.setFixedWord(fixedWord);
					// Jumps to the word's last cell; with the loop's x++ scanning resumes just
					// after the word.
					x += word.getLength() - 1;
				}
				lastCell = cell;
			}
		}

		//5.Initialize vertical words
		for (int x = 0; x < width; x++) {
			AbstractCell lastCell = null;
			for (int y = 0; y < height; y++) {
				AbstractCell cell = (AbstractCell) getCell(x, y);
				if (cell != null && (lastCell == null ||
										 lastCell != null && lastCell.getStop(DIR_VER))) {
					CwdWord word = result.getCell(x, y).getWord(1);
					// Vertical words are added after all horizontal ones, so the structure lists
					// horizontal slots first.
					result.addWord(word);
					boolean fixedWord = true;

					for (int i = 0; i < word.getLength(); i++) {
						cell = (AbstractCell) getCell(x, y + i);
						if (cell.getLetter() == null) fixedWord = false;

						CwdStructureCell scell = result.getCell(x, y + i);
						CwdLetter letter = word.getLetterParams(i);
						letter.setData(cell.getLetter());
						letter.setPosition(x, y + i);
						letter.setCrossWord(scell.getWord(0), scell.getWordOffset(0));
						letter.setReadOnly(cell.getLetter() != null);
						letter.setCellClass(cell.getClass());
					}
					word.updateBlankLetters();
					word.setFixedWord(fixedWord);
					y += word.getLength() - 1;
				}
				lastCell = cell;
			}
		}

		return result;
	}

	@Override
	public void loadFromXML(Element rootElement) {
		// Cleared before setSize, which would otherwise leave the old cells in the set.
		cellsSet.clear();

		// Missing or non-numeric size attributes make parseInt throw out of this method.
		int width = Integer.parseInt(rootElement.getAttributeValue("width"));
		int height = Integer.parseInt(rootElement.getAttributeValue("height"));
		langLocaleId = rootElement.getAttributeValue("langLocaleId");

		setSize(width, height);

		Element cellsEl = rootElement.getChild("Cells");
		for (Object cellO : cellsEl.getChildren()) {
			Element cellEl = (Element) cellO;
			AbstractCell cell;

			try {
				// The element name must be a simple class name in the cells package, matching the
				// names storeToXML writes; elements naming unknown or non-instantiable classes are
				// skipped.
				cell = (AbstractCell) Class.forName(
						"cz.dradaro.cwdstudio.puzzles.crossword.classic.cells." +
							cellEl.getName()).newInstance();
			} catch (InstantiationException e) {
				continue;
			} catch (IllegalAccessException e) {
				continue;
			} catch (ClassNotFoundException e) {
				continue;
			}

			int x, y;
			try {
				x = Integer.parseInt(cellEl.getAttributeValue("x"));
				y = Integer.parseInt(cellEl.getAttributeValue("y"));
			} catch (RuntimeException e) {
				continue;
			}

			cell.setCCwd(this);
			cell.loadFromXML(cellEl);
			setCell(x, y, cell);
		}

		Element cluesEl = rootElement.getChild("Clues");
		Clues clues = new Clues();
		// Without a Clues element, empty clues of the grid size are used.
		if (cluesEl != null) {
			clues.loadFromXML(cluesEl);
		}else {
			clues = new Clues(width, height);
		}
		setClues(clues);

		Element numberTableEl = rootElement.getChild("NumberTable");
		if (numberTableEl != null) {
			// When the element is absent, the number table already held by this object is kept.
			numberTable.loadFromXML(numberTableEl);
		}

		Element visualEl = rootElement.getChild("Style");
		CCwdParams style = new CCwdParams();
		style.loadFromXML(visualEl);
		// Set after the cells so their shapes are recomputed with the loaded coordinate margins.
		setVisualParams(style);

		try {
			// Resolves the langLocaleId read above against the application's locales; failure only
			// prints a message.
			loadLangLocale(CwdStudio.getLangLocales());
		} catch (IOException e) {
			System.err.println("Unable to load langLocaleId \"" +
								   langLocaleId + "\"");
		}
	}

	@Override
	public Element storeToXML(Element element) {
		element.setAttribute("width", Integer.toString(width));
		element.setAttribute("height", Integer.toString(height));
		// When the id is null the attribute is omitted, and loading then reads null back.
		if (langLocaleId != null) {
			element.setAttribute("langLocaleId", langLocaleId);
		}

		Element cellsEl = new Element("Cells");
		for (AbstractCell cell : this) {
			if (cell != null) {
				cellsEl.addContent(cell.storeToXML(
						new Element(cell.getClass().getSimpleName())));
			}
		}
		element.addContent(cellsEl);

		element.addContent(clues.storeToXML(new Element("Clues")));

		Element numberTableEl = new Element("NumberTable");
		numberTable.storeToXML(numberTableEl);
		element.addContent(numberTableEl);

		Element visualEl = visualParams.storeToXML(new Element("Style"));
		element.addContent(visualEl);

		return element;
	}

	public CCwdParams getVisualParams() {
		return visualParams;
	}

	public void setVisualParams(CCwdParams visualParams) {
		this.visualParams = visualParams;

		updateCellShapes();
	}

	@Override
	public synchronized Iterator<AbstractCell> iterator() {
		return cellsSet.iterator();
	}

	@Override
	public void setLetter(int x, int y, Character letter) {
		AbstractCell cell = (AbstractCell) getCell(x, y);
		if (cell != null) {
			cell.setLetter(letter);
		}
	}

	public static CCwd createPreviewPuzzle() {
		// Builds a 7x7 sample in which all 49 cells receive a letter, so isGenerated reports true
		// for it.
		CCwd cwd = new CCwd(7, 7);
		// Row 3 is made entirely of solution cells, the first of which gets index 1.
		cwd.setCell(0, 3, new SolutionCell());
		cwd.setCell(1, 3, new SolutionCell());
		cwd.setCell(2, 3, new SolutionCell());
		cwd.setCell(3, 3, new SolutionCell());
		cwd.setCell(4, 3, new SolutionCell());
		cwd.setCell(5, 3, new SolutionCell());
		cwd.setCell(6, 3, new SolutionCell());
		((SolutionCell) cwd.getCell(0, 3)).setIndex(1);

		((AbstractCell) cwd.getCell(5, 0)).setLetter('L');
		((AbstractCell) cwd.getCell(2, 0)).setLetter('T');
		((AbstractCell) cwd.getCell(2, 0)).changeStop(0);
		((AbstractCell) cwd.getCell(6, 4)).setLetter('K');
		((AbstractCell) cwd.getCell(5, 4)).setLetter('A');
		((AbstractCell) cwd.getCell(4, 4)).setLetter('L');
		((AbstractCell) cwd.getCell(3, 5)).setLetter('L');
		((AbstractCell) cwd.getCell(1, 0)).setLetter('O');
		((AbstractCell) cwd.getCell(0, 3)).setLetter('T');
		((AbstractCell) cwd.getCell(4, 5)).setLetter('I');
		((AbstractCell) cwd.getCell(1, 5)).setLetter('E');
		((AbstractCell) cwd.getCell(1, 5)).changeStop(0);
		((AbstractCell) cwd.getCell(6, 6)).setLetter('V');
		((AbstractCell) cwd.getCell(3, 3)).setLetter('E');
		((AbstractCell) cwd.getCell(4, 3)).setLetter('N');
		((AbstractCell) cwd.getCell(3, 6)).setLetter('O');
		((AbstractCell) cwd.getCell(3, 6)).changeStop(0);
		((AbstractCell) cwd.getCell(1, 1)).setLetter('B');
		((AbstractCell) cwd.getCell(4, 2)).setLetter('E');
		((AbstractCell) cwd.getCell(3, 1)).setLetter('O');
		((AbstractCell) cwd.getCell(2, 6)).setLetter('K');
		((AbstractCell) cwd.getCell(2, 1)).setLetter('R');
		((AbstractCell) cwd.getCell(3, 0)).setLetter('P');
		((AbstractCell) cwd.getCell(1, 6)).setLetter('\u010c');
		((AbstractCell) cwd.getCell(0, 1)).setLetter('O');
		((AbstractCell) cwd.getCell(0, 5)).setLetter('K');
		((AbstractCell) cwd.getCell(5, 3)).setLetter('K');
		((AbstractCell) cwd.getCell(1, 3)).setLetter('A');
		((AbstractCell) cwd.getCell(6, 1)).setLetter('E');
		((AbstractCell) cwd.getCell(6, 2)).setLetter('T');
		((AbstractCell) cwd.getCell(4, 0)).setLetter('U');
		((AbstractCell) cwd.getCell(5, 1)).setLetter('A');
		((AbstractCell) cwd.getCell(1, 2)).setLetter('R');
		((AbstractCell) cwd.getCell(2, 5)).setLetter('A');
		((AbstractCell) cwd.getCell(2, 2)).setLetter('O');
		((AbstractCell) cwd.getCell(5, 2)).setLetter('S');
		((AbstractCell) cwd.getCell(6, 3)).setLetter('A');
		((AbstractCell) cwd.getCell(6, 3)).changeStop(1);
		((AbstractCell) cwd.getCell(1, 4)).setLetter('C');
		((AbstractCell) cwd.getCell(4, 1)).setLetter('K');
		((AbstractCell) cwd.getCell(4, 1)).changeStop(0);
		((AbstractCell) cwd.getCell(4, 1)).changeStop(1);
		((AbstractCell) cwd.getCell(0, 6)).setLetter('\u00c9');
		((AbstractCell) cwd.getCell(0, 4)).setLetter('A');
		((AbstractCell) cwd.getCell(2, 4)).setLetter('E');
		((AbstractCell) cwd.getCell(2, 4)).changeStop(0);
		((AbstractCell) cwd.getCell(2, 4)).changeStop(1);
		((AbstractCell) cwd.getCell(0, 0)).setLetter('R');
		((AbstractCell) cwd.getCell(0, 2)).setLetter('K');
		((AbstractCell) cwd.getCell(0, 2)).changeStop(1);
		((AbstractCell) cwd.getCell(6, 5)).setLetter('Y');
		((AbstractCell) cwd.getCell(3, 2)).setLetter('M');
		((AbstractCell) cwd.getCell(3, 2)).changeStop(0);
		((AbstractCell) cwd.getCell(2, 3)).setLetter('J');
		((AbstractCell) cwd.getCell(5, 6)).setLetter('I');
		((AbstractCell) cwd.getCell(4, 6)).setLetter('L');
		((AbstractCell) cwd.getCell(6, 0)).setLetter('T');
		((AbstractCell) cwd.getCell(3, 4)).setLetter('T');
		((AbstractCell) cwd.getCell(5, 5)).setLetter('T');

		return cwd;
	}

	public Clues getClues() {
		return clues;
	}

	public void setClues(Clues clues) {
		this.clues = clues;
	}

	@Override
	public List<WordAndClue> getUsedWords(Dictionary dictionary) {
		List<WordAndClue> words = new Vector<WordAndClue>();
		CwdStructure struct = createStructureData();
		for (CwdWord wordPos : struct.getWords()) {
			WordSearch ws = new WordSearch(dictionary, wordPos.toString());
			List<Word> wordsMask;

			try {
				wordsMask = ws.call();
			} catch (Exception e) {
				continue;
			}

			if (wordsMask.size() == 1) {
				WordAndClue item = new WordAndClue(
						wordsMask.get(0), null);
				words.add(item);
			}
		}

		return words;
	}

	/**
	 * Returns false on the first cell without a letter; an empty set gives true.
	 */
	@Override
	public boolean isGenerated() {
		for (AbstractCell cell : cellsSet) {
			if (cell instanceof AbstractCell &&
					cell.getLetter() == null) {
				return false;
			}
		}

		return true;
	}

	@Override
	public Iterator<Character> letters() {
		List<Character> res = new LinkedList<Character>();

		for (AbstractCell cell : cellsSet) {
			if (cell instanceof AbstractCell) {
				res.add(cell.getLetter());
			}
		}

		return res.iterator();
	}

	@Override
	public NumberCwdParams getNumberCwdParams() {
		return visualParams.numberCwdParams;
	}

	@Override
	public NumberPuzzleGrid getNumberPuzzleGrid() {
		return numberPuzzleGrid;
	}
}
