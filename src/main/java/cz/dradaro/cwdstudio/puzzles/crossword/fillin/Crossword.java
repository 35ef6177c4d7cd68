/*
 * Holds a fill-in crossword as a grid of cells and turns it into word structure, XML, drawing and
 * a Java source listing. Cells live in a [y][x] array in which a cell spanning several slots is
 * referenced from each slot, while a set keeps each distinct cell once; setCell keeps both in step
 * and gives each cell a shape taken from the style for its type. createStructureData scans rows
 * and columns for runs of letter cells to build horizontal and vertical words with their
 * crossings, and getUsedWords matches those words against a dictionary. The size must be set, by
 * the two-argument constructor or loadFromXML, before cells are read or placed.
 */
package cz.dradaro.cwdstudio.puzzles.crossword.fillin;

import cz.dradaro.cwdstudio.CwdStudio;
import cz.dradaro.cwdstudio.config.LangLocale;
import cz.dradaro.cwdstudio.config.NumberCwdParams;
import cz.dradaro.cwdstudio.config.cwd.CrosswordParams;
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
import cz.dradaro.cwdstudio.puzzles.crossword.fillin.cells.AbstractCell;
import cz.dradaro.cwdstudio.puzzles.crossword.fillin.cells.AbstractLetterCell;
import cz.dradaro.cwdstudio.puzzles.crossword.fillin.cells.BlankCell;
import cz.dradaro.cwdstudio.puzzles.crossword.fillin.cells.ClueCell;
import cz.dradaro.cwdstudio.puzzles.crossword.fillin.cells.HelpCell;
import cz.dradaro.cwdstudio.puzzles.crossword.fillin.cells.SolutionCell;
import cz.dradaro.cwdstudio.puzzles.crossword.fillin.cells.SymbolCell;
import cz.dradaro.cwdstudio.puzzles.crossword.fillin.cells.TextCell;

import java.awt.Graphics2D;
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

@SuppressWarnings("serial")
public class Crossword extends AbstractCrossword implements  Iterable<AbstractCell>, CrosswordContants, NumberPuzzle
{
	public static final String TYPE_ID = "crossword";
	
	public static final Character BLANK_LETTER	= '_';
	
	/**
	 * Base size of one grid slot in drawing units; cell spacing from the style is added between
	 * slots.
	 */
	public static final double CELL_WIDTH  = 100;
	public static final double CELL_HEIGHT = 100;
	
	
	
	/**
	 * Indexed [y][x]; a cell with a row or column span is stored in every slot it covers, so
	 * getCell returns the same object for each of them. Stays null until setSize runs.
	 */
	protected AbstractCell[][] cells		= null;
	/**
	 * Holds each placed cell exactly once, whatever its span, and backs iteration, rendering and
	 * saving; setCell only ever adds non-null cells.
	 */
	protected Set<AbstractCell> cellsSet 	= Collections.synchronizedSet( new HashSet<> ());
	
	private NumberPuzzleTable numberTable = new NumberPuzzleTable();
	
	/**
	 * Built with a reference to this crossword; it lays out the number table beside the grid when
	 * that table is not empty.
	 */
	private NumberPuzzleGrid numberPuzzleGrid;
	
	/**
	 * Source of the shapes and spacing used for every cell; replacing it through setVisualParams
	 * recomputes all cell shapes.
	 */
	protected CrosswordParams visualParams;
	
	/**
	 * Leaves the cell array null; use the sized constructor or loadFromXML before placing or
	 * reading cells.
	 */
	public Crossword()
	{
		super();
		// A locale that fails to load is ignored, leaving the locale unset.
		try {
			setLangLocale(new LangLocale());
		} catch (IOException e) {
			//nothing
		}
		// The cell set is still empty here, so this only stores the default style.
		setVisualParams(new CrosswordParams());
		
		numberPuzzleGrid = new NumberPuzzleGrid(this);
	}
	
	public Crossword( int width,  int height )
	{
		this();
		setSize( width, height );
	}
	
	public NumberPuzzleTable getNumberTable()
	{
		return numberTable;
	}
	
	/**
	 * Replaces the cell array but leaves the cell set untouched; both callers reach it while the
	 * set is empty, either at construction or right after loadFromXML clears it.
	 */
	private void setSize( int width,  int height )
	{
		this.width = width;
		this.height = height;
		cells = new AbstractCell[ height ][ width ];
	}
	
	/**
	 * Builds the structure in four passes: mark letter slots, link each horizontal run to a new
	 * word with offsets, do the same for vertical runs, then register every word and fill its
	 * letters with data, position and crossing word. The crossing data needs both directions
	 * already linked, so the last two passes must follow the first three. Every run becomes a
	 * word, even of length 1: in a row of clue, letter, letter, clue, letter, the words start at
	 * x=1 with length 2 and at x=4 with length 1.
	 */
	public CwdStructure createStructureData()
	{
		CwdStructure	result = new CwdStructure( getWidth(), getHeight() );
		
		for( int y = 0; y < getHeight(); y++ )
		{
			for( int x = 0; x < getWidth(); x++ )
			{
				if( getCell( x, y ) instanceof AbstractLetterCell )
				{
					result.initCell( x, y);
				}
			}
		}
		
		// Horizontal words use direction 0 and vertical words direction 1, the same index passed
		// to getWord and getWordOffset on structure cells.
		for( int y = 0; y < height; y++ )
		{
			AbstractCell lastCell = null;
			for( int x = 0; x < width; x++ )
			{
				AbstractCell cell = (AbstractCell)getCell( x, y );
				if( cell instanceof AbstractLetterCell )
				{
					
					if( !( lastCell instanceof AbstractLetterCell ) )
					{
						CwdWord	word = new CwdWord();
						int startX = x;
						// Advances x past the whole run; the outer x++ then also skips the slot
						// that ended it, which is never a letter slot, so no run start is missed.
						while (  (x < width) && ((cell=((AbstractCell)getCell( x, y ))) instanceof AbstractLetterCell))
						{
							result.getCell( x, y ).setWord( word, x - startX, 0);
							x++;
						}
						
						word.setLength( x - startX );
						word.setDirection( 0);
					}
					
				}
				
				lastCell = cell;
			}
		}
		
		for( int x = 0; x < width; x++ )
		{
			AbstractCell lastCell = null;
			for( int y = 0; y < height; y++ )
			{
				AbstractCell cell = (AbstractCell)getCell( x, y );
				if( cell instanceof AbstractLetterCell )
				{
					if( !( lastCell instanceof AbstractLetterCell ) )
					{
						CwdWord word = new CwdWord();
						int startY = y;
						while ( (y < height) && ((cell=((AbstractCell)getCell( x, y ))) instanceof AbstractLetterCell))
						{
							result.getCell( x, y ).setWord( word, y - startY, 1);
							// A structure cell counts as fixed when its grid cell already holds a
							// letter; only this vertical pass sets it, and it covers every letter
							// slot.
							result.getCell( x, y ).setFixed( ((AbstractLetterCell)cell).getLetter() != null );
							y++;
						}
						
						word.setLength( y- startY);
						word.setDirection( 1);
						
					}
				}
				
				lastCell = cell;
			}
		}
		
		// Visits each horizontal word once, at its first slot, and adds it to the structure's word
		// list before the vertical words.
		for( int y = 0; y < height; y++ )
		{
			AbstractCell lastCell = null;
			for( int x = 0; x < width; x++ )
			{
				AbstractCell cell = (AbstractCell)getCell( x, y );
				if( cell instanceof AbstractLetterCell )
				{
					if( !( lastCell instanceof AbstractLetterCell ) )
					{
						
						CwdWord word = result.getCell( x, y ).getWord( 0);
						
						result.addWord( word );
						
						boolean fixedWord = true;
						
						for( int i = 0; i < word.getLength(); i++  )
						{
							// Stops copying if a slot inside the recorded length is not a letter
							// cell.
							if ( !( (cell = (AbstractCell)getCell( x + i, y)) instanceof AbstractLetterCell ) )
							{
								break;
							}
							AbstractLetterCell lcell = (AbstractLetterCell)cell;
							
							// A word is fixed only if every one of its letters is already filled
							// in; one empty cell makes it open.
							if ( lcell.getLetter() == null )
							{
								fixedWord = false;
							}
							
							CwdStructureCell scell 	= result.getCell( x + i, y );
							CwdLetter letter       	= word.getLetterParams( i );
							
							
							letter.setData( lcell.getLetter() );
							letter.setPosition( x + i, y );
							// Links this letter to the vertical word through the same slot and to
							// its position in that word, which is how crossing letters are found.
							letter.setCrossWord( scell.getWord( 1 ), scell.getWordOffset( 1 ) );
							letter.setReadOnly( lcell.getLetter() != null );
							letter.setCellClass( cell.getClass() );
						}
						
						word.updateBlankLetters();
						word.setFixedWord( fixedWord );
						
						// Together with the loop's x++, this moves x to the slot right after the
						// word.
						x += word.getLength() - 1;
					}
				}
				
				lastCell = cell;
			}
		}
		
		for( int x = 0; x < width; x++ )
		{
			AbstractCell lastCell = null;
			for( int y = 0; y < height; y++ )
			{
				AbstractCell cell = (AbstractCell)getCell( x, y );
				if( cell instanceof AbstractLetterCell )
				{
					if( !( lastCell instanceof AbstractLetterCell ) )
					{
						
						CwdWord word = result.getCell( x, y ).getWord( 1);
						
						result.addWord( word );
						
						boolean fixedWord = true;
						
						for( int i = 0; i < word.getLength(); i++  )
						{
							if ( !( (cell = (AbstractCell)getCell( x, y + i )) instanceof AbstractLetterCell ) )
							{
								break;
							}
							AbstractLetterCell lcell = (AbstractLetterCell)cell;
							
							if ( lcell.getLetter() == null )
							{
								fixedWord = false;
							}
							
							CwdStructureCell scell	= result.getCell( x, y + i );
							CwdLetter letter 		= word.getLetterParams( i );
							
							letter.setData( lcell.getLetter() );
							letter.setPosition( x, y + i );
							letter.setCrossWord( scell.getWord( 0 ), scell.getWordOffset( 0 ) );
							letter.setReadOnly( lcell.getLetter() != null );
							letter.setCellClass( cell.getClass() );
						}
						
						word.updateBlankLetters();
						word.setFixedWord( fixedWord );
						
						// Together with the loop's y++, this moves y to the slot right after the
						// word.
						y += word.getLength() - 1;
					}
				}
				
				lastCell = cell;
			}
		}
		
		return result;
	}
	
	/**
	 * Passing null empties the slot. If the slot belongs to a spanning cell, every slot of that
	 * cell is cleared first, counted from its own origin and clipped to the grid. Spans must be
	 * set on the new cell before this call, since they decide which slots it fills and the size of
	 * its shape.
	 */
	public void setCell( int x,  int y, Object cellObject )
	{
		AbstractCell cell = (AbstractCell)cellObject;
		if (cells[y][x] != null  && (cells[y][x].getRowSpan() >1 || cells[y][x].getColSpan() > 1)){
			int startX = cells[y][x].getX();
			int startY = cells[y][x].getY();
			int rowSpan = cells[y][x].getRowSpan();
			int colSpan = cells[y][x].getColSpan();
			
			for (int cy = 0; cy<rowSpan; cy++){
				for (int cx = 0; cx<colSpan; cx++){
					if ((startY + cy < height) && (startX + cx < width)){
						if (cells[startY + cy][startX +cx] != null){
							cellsSet.remove(cells[startY + cy][startX +cx]);
						}
						cells[startY+cy][startX+cx] = null;
					}
				}
			}
		}
		// After the span clearing above this slot is already null, so this only removes a
		// single-slot occupant from the set.
		if (cells[y][x] != null){
			cellsSet.remove(cells[y][x]);
		}
		if (cell != null){
			cellsSet.add(cell);
		}
		
		cells[y][x] = cell;
		if (cell != null){
			cell.setCrossword(this);
			cell.setPosition(x, y);
			updateCellShape(cell);
			
			for (int cy = 0; cy<cell.getRowSpan(); cy++){
				for (int cx = 0; cx<cell.getColSpan(); cx++){
					// The origin slot was set just above; every other slot inside the span and
					// inside the grid gets the same cell, and whatever cell was there leaves the
					// set.
					if ((cx != 0 || cy!=0) && (y + cy < height) && (x + cx < width)){
						if (cells[y+cy][x+cx] != null){
							cellsSet.remove(cells[y+cy][x+cx]);
						}
						cells[y+cy][x+cx] = cell;
					}
				}
			}
			
		}
	}
	
	/**
	 * Each cell gets its own clone of the template shape from the style for its type, so resizing
	 * one cell never moves another. Example with spacing 5: a cell at x=2 spanning 2 columns
	 * starts at 2*105=210 and is 2*100+1*5=205 wide. Callers pass only non-null cells.
	 */
	private void updateCellShape(AbstractCell cell){
		RectangularShape shape;
		if( cell instanceof BlankCell ){
			shape = (RectangularShape)visualParams.getBlankCellParams().getShape().clone();
		} else if( cell instanceof ClueCell ){
			shape = (RectangularShape)visualParams.getClueCellParams().getShape().clone();
		} else if( cell instanceof SolutionCell ){
			shape = (RectangularShape)visualParams.getSolutionCellParams().getShape().clone();
		} else if( cell instanceof SymbolCell ){
			shape = (RectangularShape)visualParams.getSymbolCellParams().getShape().clone();
		} else if( cell instanceof HelpCell ){
			shape = (RectangularShape)visualParams.getHelpCellParams().getShape().clone();
		} else if ( cell instanceof TextCell ){
			shape = (RectangularShape)visualParams.getTextCellParams().getShape().clone();
		} else {
			// A cell of none of these types cannot be given a shape and is rejected.
			throw new IllegalArgumentException( "Unknown cell class "+cell.getClass().getSimpleName() );
		}
		double width = CELL_WIDTH*cell.getColSpan() + (cell.getColSpan()-1)*visualParams.getCellSpacing();
		double height = CELL_HEIGHT*cell.getRowSpan() + (cell.getRowSpan()-1)*visualParams.getCellSpacing();
		shape.setFrame( cell.getX()*(CELL_WIDTH+visualParams.getCellSpacing()),
						 cell.getY()*(CELL_HEIGHT+visualParams.getCellSpacing()),
						width, height );
		cell.setShape( shape );
	}
	
	public Object getCell( int x,  int y )
	{
		return cells[y][x];
	}
	
	/**
	 * Cells come back by the element name, read as a simple class name in the cells package and
	 * built through its no-argument constructor; a child with an unknown class or bad coordinates
	 * is skipped. The style is applied after all cells are placed, so every cell's shape is
	 * rebuilt from the loaded style. A locale that fails to load is only reported on standard
	 * error.
	 */
	@Override
	public void loadFromXML( Element rootElement )
	{
		// Clears the set before setSize swaps in a fresh array, so no cell from the previous grid
		// stays.
		cellsSet.clear();
		
		int width = Integer.parseInt( rootElement.getAttributeValue( "width" ) );
		int height = Integer.parseInt( rootElement.getAttributeValue( "height" ) );
		
		langLocaleId = rootElement.getAttributeValue("langLocaleId");
		
		setSize( width, height );
		
		Element cellsEl = rootElement.getChild( "Cells" );
		for( Object cellO: cellsEl.getChildren() )
		{
			Element cellEl = (Element)cellO;
			AbstractCell cell;
			try
			{
				cell = (AbstractCell)Class.forName( "cz.dradaro.cwdstudio.puzzles.crossword.fillin.cells."+cellEl.getName() ).newInstance();
			} catch( InstantiationException e )
			{
				continue;
			} catch( IllegalAccessException e )
			{
				continue;
			} catch( ClassNotFoundException e )
			{
				continue;
			}
			
			int x, y;
			try
			{
				x = Integer.parseInt( cellEl.getAttributeValue( "x" ) );
				y = Integer.parseInt( cellEl.getAttributeValue( "y" ) );
			} catch( RuntimeException e )
			{
				continue;
			}
			cell.setCrossword( this );
			cell.loadFromXML( cellEl );
			// Placed after the cell has read its own XML, so setCell sees the loaded spans and
			// covers the right slots.
			setCell( x, y, cell );
		}
		
		// The number table is optional; without the element it keeps its current content.
		Element numberTableEl = rootElement.getChild("NumberTable");
		if (numberTableEl != null){
			numberTable.loadFromXML(numberTableEl);
		}
		
		Element visualEl = rootElement.getChild( "Style" );
		CrosswordParams style = new CrosswordParams();
		style.loadFromXML( visualEl );
		setVisualParams( style );
		try {
			loadLangLocale(CwdStudio.getLangLocales());
		} catch (IOException e) {
			System.err.println("Unable to load langLocaleId \""+langLocaleId+"\"");
		}
	}

	/**
	 * Writes one element per distinct cell, named by its class simple name, which is the name
	 * loadFromXML resolves when reading back.
	 */
	@Override
	public Element storeToXML( Element element )
	{
		
		element.setAttribute( "width", Integer.toString( width ) );
		element.setAttribute( "height", Integer.toString( height ) );
		
		if (langLocaleId != null){
			element.setAttribute( "langLocaleId", langLocaleId );
		}
		
		Element cellsEl = new Element( "Cells" );
		for (AbstractCell cell : this){
			if( cell != null )
			{
				cellsEl.addContent( cell.storeToXML( new Element( cell.getClass().getSimpleName() ) ) );
			}
		}
		element.addContent( cellsEl );

		Element numberTableEl = new Element("NumberTable");
		numberTable.storeToXML(numberTableEl);
		element.addContent(numberTableEl);
		
		Element visualEl = visualParams.storeToXML( new Element( "Style" ) );
		element.addContent( visualEl );
		
		
		return element;
	}
	
	/**
	 * Grid height plus the number grid's size when a non-empty number table is laid out
	 * horizontally. Example: 6 rows with spacing 5 give 600+25=625 before that addition.
	 */
	public double getRenderHeight(){
		double res = height*CELL_HEIGHT + (height-1)*visualParams.getCellSpacing(); 
		if (!numberTable.isEmpty() && (numberPuzzleGrid.isHorizontal())){
			res += numberPuzzleGrid.getSize();
		}
		return res;
	}
	
	public double getRenderWidth(){
		double res = width*CELL_WIDTH + (width-1)*visualParams.getCellSpacing(); 
		if (!numberTable.isEmpty() && (!numberPuzzleGrid.isHorizontal())){
			res += numberPuzzleGrid.getSize();
		}
		return res;
	}

	/**
	 * Grid size alone, without the number grid that getRenderHeight may add.
	 */
	public double getMaxHeight()
	{
		return height*CELL_HEIGHT + (height-1)*visualParams.getCellSpacing();
	}
	
	public double getMaxWidth()
	{
		return width*CELL_WIDTH + (width-1)*visualParams.getCellSpacing();
	}

	/**
	 * Draws in layers, each over the whole cell set: pre-render, contents, borders of letter
	 * cells, then borders of other cells so they end up on top, then the outer crossword border.
	 * With a number table, the grid is drawn inside the number grid's transform, which is reverted
	 * before the number grid draws itself.
	 */
	public void render( Graphics2D g )
	{

		if (!numberTable.isEmpty()){
			numberPuzzleGrid.adjustTransform(g);
		}

		for (AbstractCell cell : this){
			cell.preRender(g);
		}
		
		for (AbstractCell cell : this){
			if( cell != null )
			{
				cell.renderContent( g );
			}
		}
		
		for (AbstractCell cell : this){
			if( (cell != null) && (cell instanceof AbstractLetterCell))
			{
				cell.renderBorder(g);
			}
		}
		
		for (AbstractCell cell : this){
			if( (cell != null) && (!(cell instanceof AbstractLetterCell)))
			{
				cell.renderBorder(g);
			}
		}

		
		if( visualParams.getCrosswordBorder() )
		{
			renderCrosswordBorder( g );
		}
		
		if (!numberTable.isEmpty()){
			numberPuzzleGrid.revertTransform(g);
			numberPuzzleGrid.render(g);
		}

	}
	
	
	/**
	 * Draws a side of a cell only where it faces the grid edge or an empty slot. The bounds test
	 * comes first in each condition so no slot outside the array is read. For spanning cells the
	 * neighbour checks look only along their first row and first column.
	 */
	private void renderCrosswordBorder( Graphics2D g )
	{
		g.setColor( visualParams.getCrosswordBorderColor() );
		g.setStroke( visualParams.getCrosswordBorderStroke() );
		
		for (AbstractCell cell : this){
			if( cell != null )
			{
				int x = cell.getX();
				int y = cell.getY();
				if( ( x == 0 ) || ( getCell( x - 1, y ) == null ) )
				{
					g.draw( cell.getBorder(LEFT_BORDER) );
				}
				if( ( y == 0 ) || ( getCell( x, y - 1 ) == null ) )
				{
					g.draw( cell.getBorder(TOP_BORDER) );
				}
				if( ( x + cell.getColSpan() - 1) >= ( width - 1 ) || ( getCell( x + cell.getColSpan(), y ) == null ) )
				{
					g.draw( cell.getBorder(RIGHT_BORDER) );
				}
				if( ( y + cell.getRowSpan() - 1 < height -1 ) && ( getCell( x, y + cell.getRowSpan() ) != null ) )
				{
					continue; // pod buňkou je další buňka, dolní okraj se nekreslí
				}
				g.draw( cell.getBorder(BOTTOM_BORDER) );
			}
		}
	}
	
	public CrosswordParams getVisualParams()
	{
		return visualParams;
	}
	
	public  void setVisualParams( CrosswordParams params )
	{
		this.visualParams = params;
		updateCellShapes();
	}
	
	public  void updateCellShapes()
	{
		for (AbstractCell cell : this){
			if (cell!= null){
				updateCellShape(cell);
			}
		}
	}
	
	/**
	 * Vrací nápovědu ke slovu. Pokud je slovo vodorovné, jedná se o buňku o jednu pozici vlevo
	 * od pozice počátečního písmena slova. Toto písmeno se získá pomocí CwdWord.getLetterParams(0)
	 * Pokud je slovo svislé leží nápověda nad ním, tedy na pozici o jednu výš, než první písmeno.
	 * Pokud tam žádná ClueCell není, vrací null.
	 * TODO: Řešit i případný multispan ClueCell
	 */
	public ClueCell getClueCellForWord( CwdWord word )
	{
		int x = word.getLetterParams( 0 ).getX();
		int y = word.getLetterParams( 0 ).getY();
		// Direction 0 is a horizontal word and 1 a vertical one, as set by createStructureData.
		if( word.getDirection() == 0 )
		{
			//dotaz jde na nápovědu vedle (vlevo)
			if( --x < 0 )
			{
				return null;
			}
		} else
		{
			if( --y < 0 )
			{
				return null;
			}
		}
		if( getCell( x, y ) instanceof ClueCell )
		{
			return (ClueCell)getCell( x, y );
		} else
		{
			return null;
		}
	}
	
	/**
	 * Iterates the cell set, so each cell appears once, in hash order rather than grid order.
	 */
	public synchronized Iterator<AbstractCell> iterator(){
		return cellsSet.iterator();
	}
	
	
	/*
	 * Vytvoří malou ukázkovou křížovku pro náhled.
	 */
	public static Crossword createPreviewPuzzle(){
		Crossword cwd;
		AbstractCell c;
		
		// Builds a fixed 6 by 6 sample with clues, letters, solution cells and symbols, in the
		// same statement form that sourceCodeExport writes.
		cwd = CrosswordFactory.create(6,6);
		
		c = new ClueCell();
		cwd.setCell(0,4,c);
		((ClueCell)c).setText(0,"HOLANDSKÝ POLOTVRDÝ SÝR");
		c = new ClueCell();
		cwd.setCell(3,2,c);
		((ClueCell)c).setText(0,"SLOVEN. POLNÍ MÍRA");
		((ClueCell)c).setText(1,"ČESKÁ POLITICKÁ STRANA");
		c = new BlankCell();
		cwd.setCell(5,4,c);
		((AbstractLetterCell)c).setLetter('M');
		c = new BlankCell();
		cwd.setCell(4,4,c);
		((AbstractLetterCell)c).setLetter('A');
		c = new SolutionCell();
		cwd.setCell(5,3,c);
		((AbstractLetterCell)c).setLetter('O');
		c = new BlankCell();
		cwd.setCell(3,4,c);
		((AbstractLetterCell)c).setLetter('D');
		c = new BlankCell();
		cwd.setCell(2,2,c);
		((AbstractLetterCell)c).setLetter('I');
		c = new ClueCell();
		cwd.setCell(0,2,c);
		((ClueCell)c).setText(0,"OZNAČENÍ LETADEL IRÁKU");
		c = new BlankCell();
		cwd.setCell(5,1,c);
		((AbstractLetterCell)c).setLetter('K');
		c = new BlankCell();
		cwd.setCell(1,5,c);
		((AbstractLetterCell)c).setLetter('L');
		c = new BlankCell();
		cwd.setCell(1,4,c);
		((AbstractLetterCell)c).setLetter('E');
		c = new SolutionCell();
		cwd.setCell(2,3,c);
		((AbstractLetterCell)c).setLetter('L');
		c = new ClueCell();
		cwd.setCell(0,1,c);
		((ClueCell)c).setText(0,"INIC. HEREČKY LORENOVÉ");
		c = new BlankCell();
		cwd.setCell(1,1,c);
		((AbstractLetterCell)c).setLetter('S');
		c = new ClueCell();
		cwd.setCell(0,5,c);
		((ClueCell)c).setText(0,"HÁJ");
		c = new SolutionCell();
		cwd.setCell(4,3,c);
		((AbstractLetterCell)c).setLetter('V');
		c = new ClueCell();
		cwd.setCell(4,0,c);
		((ClueCell)c).setText(1,"SOPEČNÉ MAGMA");
		c = new ClueCell();
		cwd.setCell(3,1,c);
		((ClueCell)c).setText(0,"KÓD SRÍ LANKY");
		c = new ClueCell();
		cwd.setCell(5,0,c);
		((ClueCell)c).setText(1,"MIMO");
		c = new SolutionCell();
		cwd.setCell(1,3,c);
		((AbstractLetterCell)c).setLetter('S');
		((SolutionCell)c).setIndex(1);
		c = new BlankCell();
		cwd.setCell(4,2,c);
		((AbstractLetterCell)c).setLetter('Á');
		c = new SymbolCell();
		cwd.setCell(0,0,c);
		c = new BlankCell();
		cwd.setCell(4,1,c);
		((AbstractLetterCell)c).setLetter('L');
		c = new ClueCell();
		cwd.setCell(0,3,c);
		((ClueCell)c).setText(0,"TAJENKA");
		c = new ClueCell();
		cwd.setCell(2,0,c);
		((ClueCell)c).setText(1,"CIBULOVITÁ ROSTLINA");
		c = new BlankCell();
		cwd.setCell(1,2,c);
		((AbstractLetterCell)c).setLetter('Y');
		c = new SolutionCell();
		cwd.setCell(3,3,c);
		((AbstractLetterCell)c).setLetter('O');
		c = new SymbolCell();
		cwd.setCell(3,0,c);
		c = new BlankCell();
		cwd.setCell(2,4,c);
		((AbstractLetterCell)c).setLetter('I');
		c = new BlankCell();
		cwd.setCell(2,1,c);
		((AbstractLetterCell)c).setLetter('L');
		c = new BlankCell();
		cwd.setCell(3,5,c);
		((AbstractLetterCell)c).setLetter('S');
		c = new BlankCell();
		cwd.setCell(5,2,c);
		((AbstractLetterCell)c).setLetter('R');
		c = new BlankCell();
		cwd.setCell(2,5,c);
		((AbstractLetterCell)c).setLetter('E');
		c = new ClueCell();
		cwd.setCell(1,0,c);
		((ClueCell)c).setText(1,"POLNÍ HLODAVEC");
		HelpCell hc = new HelpCell();
		// The span is set before placement so the help cell fills both (4,5) and (5,5).
		hc.setColSpan(2);
		hc.setText("POMŮCKA: YI");
		cwd.setCell(4,5,hc);
		return cwd;
	}

	/**
	 * Returns the same value as TYPE_ID.
	 */
	@Override
	public String getTypeId() {
		return "crossword";
	}
	
	/*
	 * Vypíše křížovku jako zdrojový kód v jazyce Java
	 */
		
	public String sourceCodeExport(){
		// Emits Java statements that rebuild this grid, one group per distinct cell in set order;
		// spans are written before the setCell line because setCell uses them to fill slots.
		String res = "";
		res += "Crossword cwd = CrosswordFactory.create("+width+","+height+");\n";
		res += "AbstractCell c;\n";

		for (AbstractCell c : this){
			res += "c = new "+c.getClass().getSimpleName()+"();\n";
			if (c.getColSpan() != 1){
				res += "c.setColSpan("+c.getColSpan()+");\n";
			}
			if (c.getRowSpan() != 1){
				res += "c.setRowSpan("+c.getRowSpan()+");\n";
			}
			res += "cwd.setCell("+c.getX()+","+c.getY()+", c);\n";

			// Letter cells with no letter produce no setLetter line, so they stay empty when the
			// code runs.
			if ((c instanceof AbstractLetterCell) && (((AbstractLetterCell)c).getLetter() != null)){
				res+= "((AbstractLetterCell)c).setLetter('"+((AbstractLetterCell)c).getLetter()+"');\n";
			}
			if (c instanceof HelpCell){
				res += "((HelpCell)c).setText(\""+((HelpCell)c).getText()+"\");\n";
			}
			if (c instanceof ClueCell){
				ClueCell cc = (ClueCell)c;
				// Clue text index 0 is written through ClueCell.HORIZONTAL and index 1 through
				// ClueCell.VERTICAL; empty texts are left out.
				if (cc.getText(0).length() > 0){
					res += "((ClueCell)c).setText(ClueCell.HORIZONTAL,\""+cc.getText(0)+"\");\n";
				}
				if (cc.getText(1).length() > 0){
					res += "((ClueCell)c).setText(ClueCell.VERTICAL,\""+cc.getText(1)+"\");\n";
				}
			}
			
		}
		
		
		return res;
	}

	/**
	 * Does nothing when the slot is empty or holds a cell that cannot take a letter.
	 */
	@Override
	public void setLetter(int x, int y, Character letter) {
		AbstractCell cell = (AbstractCell)getCell(x,y);
		if ((cell != null) && (cell instanceof AbstractLetterCell)){
			((AbstractLetterCell)cell).setLetter(letter);
		}
	}

	/**
	 * Looks up the string form of each word from createStructureData in the dictionary and keeps
	 * only words with exactly one match, paired with the clue text for the word's direction, or
	 * null when no clue cell sits before it. A search that throws skips that word.
	 */
	@Override
	public List<WordAndClue> getUsedWords(Dictionary dictionary) {
		List<WordAndClue> words = new Vector<>();
		CwdStructure struct = createStructureData();
		for (CwdWord wordPos : struct.getWords()){
			WordSearch ws = new WordSearch(dictionary, wordPos.toString());
			List<Word> wordsMask;
			try {
				wordsMask = ws.call();
			} catch (Exception e) {
				continue;
			}
			if (wordsMask.size() == 1){
				ClueCell clueCell = getClueCellForWord( wordPos );
				String clue = (clueCell != null) ? clueCell.getText( wordPos.getDirection()) : null;
				WordAndClue item = new WordAndClue(wordsMask.get(0), clue);
				words.add(item);
			}
		}
		return words;
	}
	
	/**
	 * True when every letter cell holds a letter; a grid with no letter cells also counts as
	 * generated.
	 */
	@Override
	public boolean isGenerated() {
		for (AbstractCell cell: cellsSet) {
			if ((cell instanceof AbstractLetterCell) && (((AbstractLetterCell)cell).getLetter()==null))
			{
				return false;
			}
		}
		return true;
	}

	
	/**
	 * Yields one entry per letter cell in set order, including null for cells that are still
	 * empty.
	 */
	@Override
	public Iterator<Character> letters() {
		List<Character> res = new LinkedList<>();
		for (AbstractCell cell: cellsSet) {
			if (cell instanceof AbstractLetterCell)
			{
				res.add(((AbstractLetterCell)cell).getLetter());
			}
		}
		return res.iterator();
	}

	/**
	 * Read from the current style, so it follows any later setVisualParams.
	 */
	@Override
	public NumberCwdParams getNumberCwdParams() {
		return visualParams.getNumberCwdParams();
	}

	@Override
	public NumberPuzzleGrid getNumberPuzzleGrid() {
		return numberPuzzleGrid;
	}


}
