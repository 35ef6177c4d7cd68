/*
 * Models an eight-direction word-search puzzle: a rectangular grid of letter cells, the list of
 * hidden word positions, and the solution spelled by the marked cells. Every cell placement goes
 * through setCell, which keeps the cell array and the iteration set in step and calls
 * updateCellShapes. That method gives each cell a 100 by 100 rectangle and schedules a ShapeMerger
 * after a short delay; render fills the blank and highlighted areas only while areaMerged is true.
 * loadFromXML and storeToXML round-trip the grid, words, style and locale id, and checkValidity
 * checks that each word can be found exactly once.
 */
package cz.dradaro.cwdstudio.puzzles.cwd8d;

import cz.dradaro.cwdstudio.CwdStudio;
import cz.dradaro.cwdstudio.config.LangLocale;
import cz.dradaro.cwdstudio.config.cwd8d.Cwd8dParams;
import cz.dradaro.cwdstudio.puzzles.GridPuzzle;
import cz.dradaro.cwdstudio.puzzles.LocalizedPuzzle;
import cz.dradaro.cwdstudio.puzzles.Puzzle;
import cz.dradaro.cwdstudio.puzzles.cells.LetterCell;
import cz.dradaro.cwdstudio.puzzles.cwd8d.cells.AbstractCell;
import cz.dradaro.cwdstudio.puzzles.cwd8d.cells.BlankCell;
import cz.dradaro.cwdstudio.puzzles.cwd8d.cells.HlgCell;
import cz.dradaro.lib.config.ProfileList;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.geom.Area;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RectangularShape;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.Timer;
import java.util.Vector;

import org.jdom.Element;

/**
 * Grid puzzle whose cells are addressed as (x, y), with x the column and y the row; iterating it
 * yields the placed cells in no particular order.
 */
public class Cwd8d extends Puzzle implements LocalizedPuzzle,Cwd8dConstants,Iterable<AbstractCell>,GridPuzzle {
	/**
	 * Type key returned by getTypeId.
	 */
	public final static String TYPE_ID="cwd8d";
	/**
	 * Each cell is drawn as a square of CELL_WIDTH by CELL_HEIGHT, so a 12-column grid renders
	 * 1200 units wide.
	 */
	public static final double CELL_WIDTH=100;
	public static final double CELL_HEIGHT=100;
	/**
	 * Delay in milliseconds between the last shape update and the scheduled ShapeMerger run.
	 */
	private static int SHAPE_MERGER_DELAY=500;

	/**
	 * Unit steps for the eight search directions, clockwise from straight up; y grows downward, as
	 * in the rendered shapes, so (0,-1) is up and (1,1) is down-right.
	 */
	static final Point DIR_VECTOR[]={
		new Point(0,-1),
		new Point(1,-1),
		new Point(1,0),
		new Point(1,1),
		new Point(0,1),
		new Point(-1,1),
		new Point(-1,0),
		new Point(-1,-1)
	};
	/**
	 * Four line orientations as unit steps: (0,1) vertical, (1,-1) right and up, (1,0) horizontal,
	 * (1,1) right and down.
	 */
	static final Point ORIENTATION_VECTOR[]={
		new Point(0,1),
		new Point(1,-1),
		new Point(1,0),
		new Point(1,1),
	};
	/**
	 * Indexed [y][x], row first; getCell and setCell swap the order so callers pass (x, y).
	 */
	protected AbstractCell[][] cells;
	/**
	 * Holds the same non-null cells as the array, and is what iterator() returns; setCell adds and
	 * removes entries so the two stay in step.
	 */
	protected Set<AbstractCell> cellsSet=Collections.synchronizedSet(new HashSet<AbstractCell>());
	protected int width,height;
	/**
	 * Letters of all solution cells in row-major order, rebuilt by loadSolution.
	 */
	protected String solution="";
	protected Cwd8dParams visualParams;
	protected LangLocale langLocale;
	/**
	 * Kept apart from langLocale so loadFromXML can read the id first and resolve it to a profile
	 * later in loadLangLocale.
	 */
	protected String langLocaleId;
	/**
	 * When true, render draws neither the word lines nor the solution circles.
	 */
	protected boolean hideSolution=false;
	
	/**
	 * Null until setWords is called; render and storeToXML skip a null list, but checkValidity
	 * needs it set.
	 */
	protected Vector<Cwd8dWordPos> words=null;
	/**
	 * Timer holding the pending merge; updateCellShapes cancels it, which drops its scheduled
	 * task, so a burst of updates ends in only one merge.
	 */
	private Timer mergeTimer=null;

	/**
	 * Reset to false whenever a cell shape is rebuilt, so render stops filling areas that no
	 * longer match the cells.
	 */
	protected boolean areaMerged=false;

	protected Area blankArea;
	protected Area hlgArea;

	/**
	 * setLangLocale stores the locale before loading its hyphenator, so if that load throws the
	 * IOException the new locale is still kept.
	 */
	public Cwd8d(){
		super();
		setVisualParams(new Cwd8dParams());
		try {
			setLangLocale(new LangLocale());
		} catch (IOException e) {}
	}
	
	/**
	 * All cells are null after construction until setCell fills them.
	 */
	public Cwd8d(int width, int height) {
		this();
		setSize(width,height);
	}
	
	/**
	 * Compares mirrored pairs up to the middle; for "ABA" only index 0 is checked against index 2,
	 * and an empty string returns true.
	 */
	private boolean isPalindrom(String word){
		for(int i=0;i<word.length()/2;i++){
			if(word.charAt(i)!=word.charAt(word.length()-1-i)){
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Returns the first word that is missing or found more than once, or null if every word occurs
	 * exactly once. For each cell holding the word's first letter, it walks up to word-length
	 * steps in each direction and counts the directions whose letters spell the word.
	 */
	public String checkValidity(){
		for(Cwd8dWordPos wordPos : words){
			String word=wordPos.getWord();
			int count=0;
			for (int y=0;y<height;y++){
				for(int x=0;x<width;x++){
					AbstractCell cell=(AbstractCell)getCell(x,y);
					if(cell==null || cell.getLetter()==null){
						continue;
					}
					if(cell.getLetter().equals(word.charAt(0))){
						for(int dir=0;dir<DIRECTION_COUNT;dir++){
							StringBuilder matchWord=new StringBuilder(Character.toString(word.charAt(0)));
							for(int i=1;i<word.length();i++){ 
								// getRelativeCell returns null off the grid; the loop then stops
								// early, leaving matchWord too short to equal the word.
								AbstractCell relCell=cell.getRelativeCell(i*DIR_VECTOR[dir].x, i*DIR_VECTOR[dir].y);
								if(relCell==null){
									break;
								}
								matchWord.append(relCell.getLetter());
							}
							if(matchWord.toString().equals(word)){
								count++;
							}
						}
					}
				}
			}
			// A palindrome placed once gives count 2, for example "ABA" read forward from either
			// end, and halving gives 1.
			if(isPalindrom(word)){
				// a palindrome is matched once from each of its ends
				if(count%2!=0){
					return word;
				}
				count/=2;
			}
			// A count of 0 means the word is absent; more than 1 means it is ambiguous.
			if(count!=1){
				return word;
			}
		}
		return null;
	}
	
	/**
	 * Allocates a fresh, empty grid and leaves cellsSet untouched; loadFromXML clears the set
	 * itself before calling this.
	 */
	public void setSize(int width,int height){
		this.width=width;
		this.height=height;		
		cells=new AbstractCell[height][width];
	}
	
	/**
	 * Copies the layout into a Cwd8dStructure: each occupied position gets a Cwd8dCell, with its
	 * letter when it has one, while empty positions stay unset; every occupied cell must be a
	 * LetterCell.
	 */
	public Cwd8dStructure createStructureData(){
		Cwd8dStructure res= new Cwd8dStructure(width, height);
		for(int y=0;y<height;y++){
			for(int x=0;x<width;x++){
				if(getCell(x, y)!=null){
					Cwd8dCell cell=new Cwd8dCell(res, x, y);
					if(((LetterCell)getCell(x,y)).getLetter()!=null){
						cell.setLetter(((LetterCell)getCell(x,y)).getLetter());
					}					
					res.setCell(cell,x,y);
				}
			}
		}
		return res;
	}
	
	/**
	 * Builds a new puzzle of the given size, moving the overlapping top-left cells into it and
	 * filling the rest with new BlankCells. For example, going from 10x8 to 12x6 gives cWidth 10
	 * and cHeight 6, so columns 10 and 11 are blank. The moved cell objects are reattached to res
	 * by setCell, and words, solution and hideSolution are not carried over.
	 */
	public static Cwd8d resize(Cwd8d cwd,int width, int height){
		Cwd8d res=new Cwd8d(width,height);
		int cHeight=Math.min(height,cwd.getHeight());
		int cWidth=Math.min(width,cwd.getWidth());
		for(int y=0;y<height;y++){
			for(int x=0;x<width;x++){
				if(y<cHeight && x<cWidth){
					// A null source cell is copied as null, so gaps stay gaps inside the
					// overlapping region.
					res.setCell(x,y,(AbstractCell)cwd.getCell(x, y));
				} else {
					res.setCell(x,y,new BlankCell());
				}
			}
		}
		res.setVisualParams(cwd.getVisualParams());
		try {
			res.setLangLocale(cwd.getLangLocale());
		} catch (IOException e) {
			e.printStackTrace();
		}
		return res;
	}
	
	@Override
	public double getRenderHeight() {
		return height*CELL_HEIGHT;
	}

	@Override
	public double getRenderWidth() {
		return width*CELL_WIDTH;
	}


	@Override
	public String getTypeId() {
		return TYPE_ID;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void render(Graphics2D g) {
		if(areaMerged){
			g.setColor(visualParams.blankCell.bgColor);
			g.fill(blankArea);
			// The highlight area is drawn only when some highlighted cells exist; hlgArea must be
			// non-null whenever areaMerged is true.
			if(!hlgArea.isEmpty()){
				g.setColor(visualParams.hlgCell.bgColor);
				g.fill(hlgArea);
			}
	
			g.setColor(visualParams.blankCell.borderColor);
			g.setStroke(visualParams.blankCell.borderStroke);
			g.draw(blankArea);
			if(!hlgArea.isEmpty()){
				g.setColor(visualParams.hlgCell.borderColor);
				g.setStroke(visualParams.hlgCell.borderStroke);
				g.draw(hlgArea);
			}
		}
		
		for( AbstractCell cell : this) {
			cell.renderContent(g);
		}
		if(!hideSolution){
			if(words!=null){
				for(Cwd8dWordPos word : words){
					// Word endpoints must lie inside the grid; the instanceof test skips words
					// whose first or last position has no cell.
					Object cell1=getCell(word.getX(), word.getY());
					Object cell2=getCell(word.getLastX(), word.getLastY());
					if(cell1 instanceof AbstractCell && cell2 instanceof AbstractCell){
						RectangularShape c1=((AbstractCell)cell1).getShape();
						RectangularShape c2=((AbstractCell)cell2).getShape();
						g.setColor(visualParams.wordColor);
						g.setStroke(visualParams.wordStroke);
						g.drawLine((int)c1.getCenterX(), (int)c1.getCenterY(),(int)c2.getCenterX(),(int)c2.getCenterY());
						// Dot radius equals the word stroke's width, so a 6-unit stroke gives
						// 12x12 dots centred on each end; wordStroke must be a BasicStroke or the
						// cast fails.
						int r=(int)((BasicStroke)visualParams.wordStroke).getLineWidth();
						g.fillOval((int)c1.getCenterX()-r, (int)c1.getCenterY()-r,2*r,2*r);
						g.fillOval((int)c2.getCenterX()-r, (int)c2.getCenterY()-r,2*r,2*r);
					}					
				}
				for( AbstractCell cell : this) {
					g.setColor(visualParams.solutionColor);
					g.setStroke(visualParams.solutionStroke);
					if(cell.isSolution()){
						// The circle is the oval inscribed in the cell's square.
						g.drawOval((int)cell.getShape().getX(),(int)cell.getShape().getY(), (int)cell.getShape().getWidth(),(int)cell.getShape().getHeight());
					}
				}
			}			
		}		
	}
	
	/**
	 * A cell at grid (3, 2) gets the frame (300, 200, 100, 100).
	 */
	private void updateCellShape(AbstractCell cell){
		RectangularShape shape=new Rectangle2D.Double();
		double gx=cell.getX() * CELL_WIDTH;
		double gy=cell.getY() * CELL_HEIGHT;
		shape.setFrame(gx, gy, CELL_WIDTH, CELL_HEIGHT);
		cell.setShape(shape);
		areaMerged=false;
	}
	
	/**
	 * Rebuilds every cell rectangle at once, then replaces the merge timer; the timer is a daemon,
	 * so a pending merge does not keep the JVM alive.
	 */
	public void updateCellShapes(){
		for( AbstractCell cell : this ){
			if(cell!=null){
				updateCellShape(cell);
			}
		}
		// merge the cell shapes into areas after a short delay
		if (mergeTimer!=null) mergeTimer.cancel();
		mergeTimer=new Timer(true);
		mergeTimer.schedule(new ShapeMerger(this), SHAPE_MERGER_DELAY);
	}

	@Override
	public void loadFromXML(Element rootElement) {
		cellsSet.clear();
		int width=Integer.parseInt(rootElement.getAttributeValue("width"));
		int height=Integer.parseInt(rootElement.getAttributeValue("height"));
		langLocaleId=rootElement.getAttributeValue("langLocaleId");
		setSize(width, height);
		Element cellsEl=rootElement.getChild("Cells");
		for(Object cellO : cellsEl.getChildren()){
			Element cellEl=(Element)cellO;
			AbstractCell cell;
			try {
				// Each child element's name is taken as a class name in the cells package; unknown
				// or non-instantiable names are skipped.
				cell=(AbstractCell)Class.forName("cz.dradaro.cwdstudio.puzzles.cwd8d.cells."+cellEl.getName()).newInstance();
			} catch (InstantiationException e) {
				continue;
			} catch (IllegalAccessException e) {
				continue;
			} catch (ClassNotFoundException e) {
				continue;
			}
			int x,y;
			try{
				x=Integer.parseInt(cellEl.getAttributeValue("x"));
				y=Integer.parseInt(cellEl.getAttributeValue("y"));
			}catch(RuntimeException e){
				continue;
			}
			// The cell is attached before loading its own data, so it can reach the puzzle while
			// reading its element.
			cell.setCwd8d(this);
			cell.loadFromXML(cellEl);
			setCell(x, y, cell);
		}
		Element wordsEl=rootElement.getChild("Words");
		Vector<Cwd8dWordPos> words=new Vector<Cwd8dWordPos>();
		// Without a Words element the puzzle gets an empty list rather than null.
		if(wordsEl!=null){
			for(Object wordO : wordsEl.getChildren()){
				Cwd8dWordPos word=new Cwd8dWordPos();
				word.loadFromXML((Element)wordO);
				words.add(word);
			}
		}
		setWords(words);
		loadSolution();
		Element visualEl=rootElement.getChild("Style");
		Cwd8dParams style=new Cwd8dParams();
		style.loadFromXML(visualEl);
		setVisualParams(style);
		try {
			loadLangLocale(CwdStudio.getLangLocales());
		} catch (IOException e) {
			// The failure is only reported; loading continues and the cells, words and style
			// already read stay in place.
			System.err.println("Unable to load langLocaleId \""+langLocaleId+"\"");
		}
	}

	@Override
	public Element storeToXML(Element element) {
		element.setAttribute("width", Integer.toString(width));
		element.setAttribute("height", Integer.toString(height));
		// When omitted, loading gets a null id and loadLangLocale falls back to the default
		// profile.
		if(langLocaleId!=null){
			element.setAttribute("langLocaleId", langLocaleId);
		}
		Element cellsEl=new Element("Cells");
		for( AbstractCell cell : this ) {
			if(cell!=null){
				cellsEl.addContent(cell.storeToXML(new Element(cell.getClass().getSimpleName())));
			}
		}
		element.addContent(cellsEl);
		Element wordsEl=new Element("Words");
		if(words!=null){
			for(Cwd8dWordPos word : words){
				wordsEl.addContent(word.storeToXML(new Element("Word")));
			}
		}
		element.addContent(wordsEl);
		Element visualEl=visualParams.storeToXML(new Element("Style"));
		element.addContent(visualEl);
		return element;
	}
	
	/**
	 * Scans rows top to bottom and columns left to right; in the preview puzzle the solution cells
	 * (2,1) T, (10,1) A, (4,2) J, (0,3) E, (3,7) N, (1,10) K and (10,10) A give "TAJENKA".
	 */
	public void loadSolution(){
		StringBuilder solutionBuilder=new StringBuilder();
		for(int y=0;y<height;y++){
			for(int x=0;x<width;x++){
				AbstractCell cell=(AbstractCell)getCell(x, y);
				if(cell!=null && cell.isSolution()){
					solutionBuilder.append(cell.getLetter());
				}
			}
		}
		solution=solutionBuilder.toString();
	}

	@Override
	public int getWidth() {
		return width;
	}

	@Override
	public int getHeight() {
		return height;
	}
	
	/**
	 * No bounds check: coordinates outside the grid throw ArrayIndexOutOfBoundsException.
	 */
	@Override
	public Object getCell(int x,int y){
		return  cells[y][x];
	}
	
	@Override
	public void setCell(int x,int y, Object cell) {
		setCell(x,y,(AbstractCell)cell,false);
	}
	
	/**
	 * Replaces whatever sits at (x, y): the old cell leaves the set, and the new one is attached
	 * to this puzzle, given its position and added. With supressShapeUpdate true, the caller must
	 * call updateCellShapes afterwards or the shapes and merged areas stay stale.
	 */
	public void setCell(int x,int y, AbstractCell cell, boolean supressShapeUpdate) {
		AbstractCell oldCell=(AbstractCell)getCell(x,y);
		if(oldCell!=null){
			cellsSet.remove(oldCell);
		}
		cells[y][x]=cell;
		if(cell!=null){
			cell.setCwd8d(this);
			cell.setPosition(x,y);
			synchronized (cellsSet){
				cellsSet.add(cell);
			}
			
		}
		if(!supressShapeUpdate){
			updateCellShapes();
		}
	}
	
	public String getSolution() {
		return solution;
	}
	
	public void setSolution(String solution) {
		this.solution = solution;
	}
	
	/**
	 * Undoes the locale's visual letter replacement, then removes ordinary and no-break spaces, so
	 * "TAJ ENKA" becomes "TAJENKA".
	 */
	public static String solutionReplacement(LangLocale langLocale, String solution){
		return langLocale.revertVisualReplacement(solution).replace(" ","").replace("\u00A0","");
	}
	
	public String getSolutionData(){
		return solutionReplacement(langLocale,solution);
	}
	
	/**
	 * Console dump of the grid: a space for an empty position, '.' for a cell without a letter,
	 * otherwise the letter.
	 */
	public void print(){
		for(int y=0;y<height;y++){
			for(int x=0;x<width;x++){
				AbstractCell cell=(AbstractCell)getCell(x, y);
				if(cell==null){
					System.out.print(" ");
				} else {
					Character letter=cell.getLetter();
					if(letter==null){
						System.out.print(".");
					} else {
						System.out.print(letter);
					}
				}
			}
			System.out.println();
		}
	}
	
	public Cwd8dParams getVisualParams() {
		return visualParams;
	}
	
	public void setVisualParams(Cwd8dParams visualparams) {
		this.visualParams = visualparams;
	}
	
	/**
	 * Builds a fixed 12x12 demo filled row by row. Row 5, columns 1 to 10, uses HlgCells; seven
	 * cells carry the solution flag.
	 */
	public static Cwd8d createPreviewPuzzle(){
		Cwd8d cwd8d=new Cwd8d(12,12);
		AbstractCell cell;
		// The letter is set after placement; setCell keeps the same object, so the grid sees the
		// change.
		cwd8d.setCell(0, 0, cell=new BlankCell());cell.setLetter('A');
		cwd8d.setCell(1, 0, cell=new BlankCell());cell.setLetter('N');
		cwd8d.setCell(2, 0, cell=new BlankCell());cell.setLetter('S');
		cwd8d.setCell(3, 0, cell=new BlankCell());cell.setLetter('O');
		cwd8d.setCell(4, 0, cell=new BlankCell());cell.setLetter('S');
		cwd8d.setCell(5, 0, cell=new BlankCell());cell.setLetter('P');
		cwd8d.setCell(6, 0, cell=new BlankCell());cell.setLetter('O');
		cwd8d.setCell(7, 0, cell=new BlankCell());cell.setLetter('S');
		cwd8d.setCell(8, 0, cell=new BlankCell());cell.setLetter('O');
		cwd8d.setCell(9, 0, cell=new BlankCell());cell.setLetter('T');
		cwd8d.setCell(10, 0, cell=new BlankCell());cell.setLetter('V');
		cwd8d.setCell(11, 0, cell=new BlankCell());cell.setLetter('A');
		
		cwd8d.setCell(0, 1, cell=new BlankCell());cell.setLetter('K');
		cwd8d.setCell(1, 1, cell=new BlankCell());cell.setLetter('Á');
		cwd8d.setCell(2, 1, cell=new BlankCell());cell.setLetter('T');cell.setSolution(true);
		cwd8d.setCell(3, 1, cell=new BlankCell());cell.setLetter('U');
		cwd8d.setCell(4, 1, cell=new BlankCell());cell.setLetter('A');
		cwd8d.setCell(5, 1, cell=new BlankCell());cell.setLetter('U');
		cwd8d.setCell(6, 1, cell=new BlankCell());cell.setLetter('R');
		cwd8d.setCell(7, 1, cell=new BlankCell());cell.setLetter('A');
		cwd8d.setCell(8, 1, cell=new BlankCell());cell.setLetter('Í');
		cwd8d.setCell(9, 1, cell=new BlankCell());cell.setLetter('E');
		cwd8d.setCell(10, 1, cell=new BlankCell());cell.setLetter('A');cell.setSolution(true);
		cwd8d.setCell(11, 1, cell=new BlankCell());cell.setLetter('M');
		
		cwd8d.setCell(0, 2, cell=new BlankCell());cell.setLetter('T');
		cwd8d.setCell(1, 2, cell=new BlankCell());cell.setLetter('D');
		cwd8d.setCell(2, 2, cell=new BlankCell());cell.setLetter('K');
		cwd8d.setCell(3, 2, cell=new BlankCell());cell.setLetter('P');
		cwd8d.setCell(4, 2, cell=new BlankCell());cell.setLetter('J');cell.setSolution(true);
		cwd8d.setCell(5, 2, cell=new BlankCell());cell.setLetter('O');
		cwd8d.setCell(6, 2, cell=new BlankCell());cell.setLetter('T');
		cwd8d.setCell(7, 2, cell=new BlankCell());cell.setLetter('A');
		cwd8d.setCell(8, 2, cell=new BlankCell());cell.setLetter('K');
		cwd8d.setCell(9, 2, cell=new BlankCell());cell.setLetter('T');
		cwd8d.setCell(10, 2, cell=new BlankCell());cell.setLetter('U');
		cwd8d.setCell(11, 2, cell=new BlankCell());cell.setLetter('T');
		
		cwd8d.setCell(0, 3, cell=new BlankCell());cell.setLetter('E');cell.setSolution(true);
		cwd8d.setCell(1, 3, cell=new BlankCell());cell.setLetter('R');
		cwd8d.setCell(2, 3, cell=new BlankCell());cell.setLetter('E');
		cwd8d.setCell(3, 3, cell=new BlankCell());cell.setLetter('G');
		cwd8d.setCell(4, 3, cell=new BlankCell());cell.setLetter('Á');
		cwd8d.setCell(5, 3, cell=new BlankCell());cell.setLetter('L');
		cwd8d.setCell(6, 3, cell=new BlankCell());cell.setLetter('E');
		cwd8d.setCell(7, 3, cell=new BlankCell());cell.setLetter('R');
		cwd8d.setCell(8, 3, cell=new BlankCell());cell.setLetter('F');
		cwd8d.setCell(9, 3, cell=new BlankCell());cell.setLetter('B');
		cwd8d.setCell(10, 3, cell=new BlankCell());cell.setLetter('K');
		cwd8d.setCell(11, 3, cell=new BlankCell());cell.setLetter('S');
		
		cwd8d.setCell(0, 4, cell=new BlankCell());cell.setLetter('A');
		cwd8d.setCell(1, 4, cell=new BlankCell());cell.setLetter('Ž');
		cwd8d.setCell(2, 4, cell=new BlankCell());cell.setLetter('U');
		cwd8d.setCell(3, 4, cell=new BlankCell());cell.setLetter('S');
		cwd8d.setCell(4, 4, cell=new BlankCell());cell.setLetter('A');
		cwd8d.setCell(5, 4, cell=new BlankCell());cell.setLetter('S');
		cwd8d.setCell(6, 4, cell=new BlankCell());cell.setLetter('M');
		cwd8d.setCell(7, 4, cell=new BlankCell());cell.setLetter('Í');
		cwd8d.setCell(8, 4, cell=new BlankCell());cell.setLetter('Ř');
		cwd8d.setCell(9, 4, cell=new BlankCell());cell.setLetter('R');
		cwd8d.setCell(10, 4, cell=new BlankCell());cell.setLetter('Y');
		cwd8d.setCell(11, 4, cell=new BlankCell());cell.setLetter('A');
		
		cwd8d.setCell(0, 5, cell=new BlankCell());cell.setLetter('O');
		cwd8d.setCell(1, 5, cell=new HlgCell());cell.setLetter('O');
		cwd8d.setCell(2, 5, cell=new HlgCell());cell.setLetter('S');
		cwd8d.setCell(3, 5, cell=new HlgCell());cell.setLetter('M');
		cwd8d.setCell(4, 5, cell=new HlgCell());cell.setLetter('I');
		cwd8d.setCell(5, 5, cell=new HlgCell());cell.setLetter('S');
		cwd8d.setCell(6, 5, cell=new HlgCell());cell.setLetter('M');
		cwd8d.setCell(7, 5, cell=new HlgCell());cell.setLetter('Ě');
		cwd8d.setCell(8, 5, cell=new HlgCell());cell.setLetter('R');
		cwd8d.setCell(9, 5, cell=new HlgCell());cell.setLetter('K');
		cwd8d.setCell(10, 5, cell=new HlgCell());cell.setLetter('A');
		cwd8d.setCell(11, 5, cell=new BlankCell());cell.setLetter('R');
		
		cwd8d.setCell(0, 6, cell=new BlankCell());cell.setLetter('M');
		cwd8d.setCell(1, 6, cell=new BlankCell());cell.setLetter('G');
		cwd8d.setCell(2, 6, cell=new BlankCell());cell.setLetter('S');
		cwd8d.setCell(3, 6, cell=new BlankCell());cell.setLetter('M');
		cwd8d.setCell(4, 6, cell=new BlankCell());cell.setLetter('F');
		cwd8d.setCell(5, 6, cell=new BlankCell());cell.setLetter('Í');
		cwd8d.setCell(6, 6, cell=new BlankCell());cell.setLetter('N');
		cwd8d.setCell(7, 6, cell=new BlankCell());cell.setLetter('Á');
		cwd8d.setCell(8, 6, cell=new BlankCell());cell.setLetter('O');
		cwd8d.setCell(9, 6, cell=new BlankCell());cell.setLetter('P');
		cwd8d.setCell(10, 6, cell=new BlankCell());cell.setLetter('H');
		cwd8d.setCell(11, 6, cell=new BlankCell());cell.setLetter('H');
		
		cwd8d.setCell(0, 7, cell=new BlankCell());cell.setLetter('N');
		cwd8d.setCell(1, 7, cell=new BlankCell());cell.setLetter('N');
		cwd8d.setCell(2, 7, cell=new BlankCell());cell.setLetter('N');
		cwd8d.setCell(3, 7, cell=new BlankCell());cell.setLetter('N');cell.setSolution(true);
		cwd8d.setCell(4, 7, cell=new BlankCell());cell.setLetter('Ů');
		cwd8d.setCell(5, 7, cell=new BlankCell());cell.setLetter('D');
		cwd8d.setCell(6, 7, cell=new BlankCell());cell.setLetter('A');
		cwd8d.setCell(7, 7, cell=new BlankCell());cell.setLetter('T');
		cwd8d.setCell(8, 7, cell=new BlankCell());cell.setLetter('L');
		cwd8d.setCell(9, 7, cell=new BlankCell());cell.setLetter('O');
		cwd8d.setCell(10, 7, cell=new BlankCell());cell.setLetter('U');
		cwd8d.setCell(11, 7, cell=new BlankCell());cell.setLetter('Z');
		
		cwd8d.setCell(0, 8, cell=new BlankCell());cell.setLetter('O');
		cwd8d.setCell(1, 8, cell=new BlankCell());cell.setLetter('I');
		cwd8d.setCell(2, 8, cell=new BlankCell());cell.setLetter('O');
		cwd8d.setCell(3, 8, cell=new BlankCell());cell.setLetter('A');
		cwd8d.setCell(4, 8, cell=new BlankCell());cell.setLetter('O');
		cwd8d.setCell(5, 8, cell=new BlankCell());cell.setLetter('L');
		cwd8d.setCell(6, 8, cell=new BlankCell());cell.setLetter('L');
		cwd8d.setCell(7, 8, cell=new BlankCell());cell.setLetter('K');
		cwd8d.setCell(8, 8, cell=new BlankCell());cell.setLetter('B');
		cwd8d.setCell(9, 8, cell=new BlankCell());cell.setLetter('A');
		cwd8d.setCell(10, 8, cell=new BlankCell());cell.setLetter('L');
		cwd8d.setCell(11, 8, cell=new BlankCell());cell.setLetter('Á');
		
		cwd8d.setCell(0, 9, cell=new BlankCell());cell.setLetter('U');
		cwd8d.setCell(1, 9, cell=new BlankCell());cell.setLetter('D');
		cwd8d.setCell(2, 9, cell=new BlankCell());cell.setLetter('M');
		cwd8d.setCell(3, 9, cell=new BlankCell());cell.setLetter('H');
		cwd8d.setCell(4, 9, cell=new BlankCell());cell.setLetter('M');
		cwd8d.setCell(5, 9, cell=new BlankCell());cell.setLetter('O');
		cwd8d.setCell(6, 9, cell=new BlankCell());cell.setLetter('A');
		cwd8d.setCell(7, 9, cell=new BlankCell());cell.setLetter('Z');
		cwd8d.setCell(8, 9, cell=new BlankCell());cell.setLetter('A');
		cwd8d.setCell(9, 9, cell=new BlankCell());cell.setLetter('K');
		cwd8d.setCell(10, 9, cell=new BlankCell());cell.setLetter('S');
		cwd8d.setCell(11, 9, cell=new BlankCell());cell.setLetter('S');
		
		cwd8d.setCell(0, 10, cell=new BlankCell());cell.setLetter('T');
		cwd8d.setCell(1, 10, cell=new BlankCell());cell.setLetter('K');cell.setSolution(true);
		cwd8d.setCell(2, 10, cell=new BlankCell());cell.setLetter('I');
		cwd8d.setCell(3, 10, cell=new BlankCell());cell.setLetter('R');
		cwd8d.setCell(4, 10, cell=new BlankCell());cell.setLetter('O');
		cwd8d.setCell(5, 10, cell=new BlankCell());cell.setLetter('T');
		cwd8d.setCell(6, 10, cell=new BlankCell());cell.setLetter('O');
		cwd8d.setCell(7, 10, cell=new BlankCell());cell.setLetter('U');
		cwd8d.setCell(8, 10, cell=new BlankCell());cell.setLetter('H');
		cwd8d.setCell(9, 10, cell=new BlankCell());cell.setLetter('A');
		cwd8d.setCell(10, 10, cell=new BlankCell());cell.setLetter('A');cell.setSolution(true);
		cwd8d.setCell(11, 10, cell=new BlankCell());cell.setLetter('Y');
		
		cwd8d.setCell(0, 11, cell=new BlankCell());cell.setLetter('P');
		cwd8d.setCell(1, 11, cell=new BlankCell());cell.setLetter('O');
		cwd8d.setCell(2, 11, cell=new BlankCell());cell.setLetter('Š');
		cwd8d.setCell(3, 11, cell=new BlankCell());cell.setLetter('T');
		cwd8d.setCell(4, 11, cell=new BlankCell());cell.setLetter('A');
		cwd8d.setCell(5, 11, cell=new BlankCell());cell.setLetter('R');
		cwd8d.setCell(6, 11, cell=new BlankCell());cell.setLetter('K');
		cwd8d.setCell(7, 11, cell=new BlankCell());cell.setLetter('J');
		cwd8d.setCell(8, 11, cell=new BlankCell());cell.setLetter('O');
		cwd8d.setCell(9, 11, cell=new BlankCell());cell.setLetter('K');
		cwd8d.setCell(10, 11, cell=new BlankCell());cell.setLetter('O');
		cwd8d.setCell(11, 11, cell=new BlankCell());cell.setLetter('P');
		
		// Each entry gives word, start x, start y, orientation index and inverse flag, in the
		// order saveToJavaSource writes them.
		Vector<Cwd8dWordPos> words=new Vector<Cwd8dWordPos>();
		words.add(new Cwd8dWordPos("ROLBA",8,5,0,false));
		words.add(new Cwd8dWordPos("MRKEV",6,4,1,false));
		words.add(new Cwd8dWordPos("TOUHA",5,10,2,false));
		words.add(new Cwd8dWordPos("SALÁM",6,5,3,true));
				
		words.add(new Cwd8dWordPos("ŠIMON",2,7,0,true));
		words.add(new Cwd8dWordPos("PLKAT",5,10,1,true));
		words.add(new Cwd8dWordPos("NIMRA",0,7,3,false));
		words.add(new Cwd8dWordPos("TRUMF",0,2,3,false));
		words.add(new Cwd8dWordPos("SOTVA",7,0,2,false));
		words.add(new Cwd8dWordPos("KAKAO",9,7,0,true));
		words.add(new Cwd8dWordPos("SOSNA",0,0,2,true));
		words.add(new Cwd8dWordPos("MNOUT",0,6,0,false));
		words.add(new Cwd8dWordPos("ARKUS",0,4,1,false));
		words.add(new Cwd8dWordPos("HODNĚ",3,9,1,false));
		words.add(new Cwd8dWordPos("SÍDLO",5,5,0,false));
		words.add(new Cwd8dWordPos("DINGO",1,5,0,true));
		words.add(new Cwd8dWordPos("SMŮLA",2,5,3,false));
		words.add(new Cwd8dWordPos("SYKOT",7,7,1,true));
		words.add(new Cwd8dWordPos("SLUHA",10,5,0,true));
		words.add(new Cwd8dWordPos("NÁDRŽ",1,0,0,false));
		words.add(new Cwd8dWordPos("PAPEŽ",1,4,1,true));
		words.add(new Cwd8dWordPos("SMALT",2,6,1,false));
		words.add(new Cwd8dWordPos("POŠTA",0,11,2,false));
		words.add(new Cwd8dWordPos("MANGO",0,5,3,true));
		words.add(new Cwd8dWordPos("ASTMA",11,0,0,true));
		words.add(new Cwd8dWordPos("POKOJ",7,11,2,true));
		words.add(new Cwd8dWordPos("ZÁSYP",11,7,0,false));
		words.add(new Cwd8dWordPos("REGÁL",1,3,2,false));
		words.add(new Cwd8dWordPos("UTKAT",6,2,2,true));
		words.add(new Cwd8dWordPos("SLOUP",5,0,0,true));
		words.add(new Cwd8dWordPos("KDESI",0,1,3,false));
		words.add(new Cwd8dWordPos("KOALA",6,7,0,true));
		words.add(new Cwd8dWordPos("OBZOR",5,11,1,true));
		words.add(new Cwd8dWordPos("MNOHO",0,6,3,false));
		words.add(new Cwd8dWordPos("RYBKA",7,1,3,true));
		words.add(new Cwd8dWordPos("HARFA",7,2,3,true));
		words.add(new Cwd8dWordPos("SÍTKA",7,0,3,false));
		words.add(new Cwd8dWordPos("ŘÍMSA",4,4,2,true));
		words.add(new Cwd8dWordPos("METRO",6,0,0,true));		
		
		
		cwd8d.setWords(words);
		// Each setCell above already rescheduled a merge; this call rebuilds the shapes and leaves
		// only one pending merge.
		cwd8d.updateCellShapes();
		return cwd8d;
	}

	@Override
	public void setLangLocale(LangLocale langLocale) throws IOException {
		this.langLocale=langLocale;
		this.langLocaleId=langLocale.getId();
		if(!langLocale.isHyphenatorLoaded()){
			langLocale.loadHyphenator();
		}
	}

	@Override
	public LangLocale getLangLocale() {
		return langLocale;
	}

	/**
	 * Prints Java statements that rebuild this grid in the style of createPreviewPuzzle. Only
	 * BlankCell and HlgCell positions are emitted, and each must have a non-null letter, since
	 * toString is called on it.
	 */
	public void saveToJavaSource(PrintStream out){
		out.println("Cwd8d cwd8d = new Cwd8d("+width+", "+height+");");
		out.println("AbstractCell cell;");
		for(int y=0;y<height;y++){
			for(int x=0;x<width;x++){
				if(getCell(x, y) instanceof BlankCell){
					out.println("cwd8d.setCell("+x+","+y+",cell = new BlankCell());cell.setLetter('"+((LetterCell)getCell(x,y)).getLetter().toString()+"');");
				}
				if(getCell(x, y) instanceof HlgCell){
					out.println("cwd8d.setCell("+x+","+y+",cell = new HlgCell());cell.setLetter('"+((LetterCell)getCell(x,y)).getLetter().toString()+"');");
				}
			}
		}
		if(words!=null){
			out.println("Vector<Cwd8dWordPos> words = new Vector<Cwd8dWordPos>();");
			for(Cwd8dWordPos word : words){
				out.println("words.add(new Cwd8dWordPos(\""+word.getWord()+"\","+word.getX()+","+word.getY()+","+word.getOrientation()+","+Boolean.toString(word.isInverse())+"));");
			}
		}
	}

	@Override
	public void loadLangLocale(ProfileList<LangLocale> langLocales) throws IOException {
		LangLocale locale=langLocales.get("id", langLocaleId);
		if((langLocaleId==null) || (locale==null)){
			locale=langLocales.getDefaultProfile();
		}
		setLangLocale(locale);
	}

	@Override
	public synchronized Iterator<AbstractCell> iterator() {
		return cellsSet.iterator();
	}

	public boolean isHideSolution() {
		return hideSolution;
	}

	public void setHideSolution(boolean hideSolution) {
		this.hideSolution = hideSolution;
	}

	public Vector<Cwd8dWordPos> getWords() {
		return words;
	}

	public void setWords(Vector<Cwd8dWordPos> words) {
		this.words = words;
	}

	/**
	 * Set together with setHlgArea before render can use the merged areas.
	 */
	protected void setBlankArea(Area blankArea) {
		this.blankArea = blankArea;
	}

	protected void setHlgArea(Area hlgArea) {
		this.hlgArea = hlgArea;
	}

	/**
	 * Lets callers tell whether render will currently fill the merged areas.
	 */
	public boolean isAreaMerged() {
		return areaMerged;
	}
}
