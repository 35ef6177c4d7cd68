/*
 * Draws the number table of a number crossword as a strip of cells along one edge of the rendered
 * puzzle, and reports how thick that strip is. render reads layout and style from the puzzle's
 * NumberCwdParams and entries from its NumberPuzzleTable, and getSize gives the thickness that
 * render and the transform methods use to place the strip. adjustTransform and revertTransform
 * shift the Graphics2D by that thickness for top and left strips, so they must be called as a pair
 * while the same position is in force.
 */
package cz.dradaro.cwdstudio.puzzles.crossword;

import cz.dradaro.cwdstudio.config.NumberCwdParams;
import cz.dradaro.lib.graphics.TextRenderer;

import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

public class NumberPuzzleGrid {
	/**
	 * Values of NumberCwdParams.getPosition; any other value takes the vertical branch and leaves
	 * the strip at the origin.
	 */
	public static final int POSITION_TOP = 1;
	public static final int POSITION_BOTTOM = 2;
	public static final int POSITION_RIGHT = 3;
	public static final int POSITION_LEFT = 4;

	/**
	 * Stored as AbstractCrossword, but every method except the constructor casts it to
	 * NumberPuzzle, so a puzzle of another type fails with ClassCastException on first use.
	 */
	private AbstractCrossword puzzle;
	
	public NumberPuzzleGrid(AbstractCrossword puzzle) {
		this.puzzle = puzzle;
	}
	
	public void render(Graphics2D g) {
		NumberCwdParams params = ((NumberPuzzle)puzzle).getNumberCwdParams();
		
		double x=0, y=0;
		
		// Bottom and right strips sit against the far edge. For a render height of 500, a size of
		// 45 and a margin of 5, y = 500 - 45 + 5 = 460. Top and left strips start at 0.
		switch(params.getPosition()) {
		case POSITION_BOTTOM:
			y = puzzle.getRenderHeight() - getSize() + params.getCellMargin();
			break;
		case POSITION_RIGHT:
			x = puzzle.getRenderWidth() - getSize() + params.getCellMargin();
			break;
		}
		
		NumberPuzzleTable table = ((NumberPuzzle)puzzle).getNumberTable();
		int letters = table.getLettersCount();
		
		Rectangle2D bound = new Rectangle2D.Double(x, y, isHorizontal() ? puzzle.getRenderWidth() : getSize(), !isHorizontal() ? puzzle.getRenderHeight() : getSize());
		
		if(isHorizontal()) {
			double maxWidth = ((NumberPuzzle)puzzle).getMaxWidth();
			int cw, ch;
			
			// A single row holds every cell when they all fit within the maximum width. Otherwise
			// cw is the number of whole cells that fit: a max width of 200.9 truncates to 200, and
			// with cell width 30 that gives 6.
			if(letters * params.getCellWidth() <= maxWidth) {
				cw = letters;
				ch = 1;
			}
			else {
				cw = ((int)maxWidth)/params.getCellWidth();
				ch = (letters/(cw-1))+1;
			}
			
			// idx runs row by row and keeps counting past the last letter, so the trailing slots
			// of the final row are left undrawn.
			for(int idx=0, cy=0; cy<ch; cy++) {
				for(int cx=0; cx<cw; cx++) {
					if(idx < letters) {
						// Each cell is one cell width wide and two cell heights tall, split across
						// its middle: the number goes in the upper half and the letter in the
						// lower half.
						Rectangle2D rect = new Rectangle2D.Double(bound.getMinX() + cx*params.getCellWidth(), bound.getMinY() + cy*params.getCellHeight()*2, params.getCellWidth(), params.getCellHeight()*2);
						
						g.setColor(params.getCellFill());
						g.fill(rect);
						g.setColor(params.getCellStrokeColor());
						g.setStroke(params.getCellStroke());
						g.draw(rect);
						g.draw(new Line2D.Double(rect.getMinX(), rect.getCenterY(), rect.getMaxX(), rect.getCenterY()));
						g.setColor(params.getTableNumberColor());
						g.setFont(params.getTableNumberFont());
						TextRenderer.render(Integer.toString(idx+1), g, new Rectangle2D.Double(rect.getX(), rect.getY(), params.getCellWidth(), params.getCellHeight()));
						
						Character letter = null;
						
						// Cells within the help word always show its letter, even when the
						// solution is hidden. Later cells show the table's letter for that number
						// only when the solution is shown. With word "CAT" and the solution
						// hidden, cells 1 to 3 show C, A and T, and the rest show only numbers.
						if(idx < table.getWord().length())
							letter = table.getWord().charAt(idx);
						else if(!puzzle.isHideSolution())
							letter = table.getCharForNumber(idx+1);
						
						if(letter != null) {
							// The letter passes through the locale's visual replacement before it
							// is drawn.
							String text = puzzle.getLangLocale().applyVisualReplacement(Character.toString(letter));
							
							g.setColor(params.getTableLetterColor());
							g.setFont(params.getTableLetterFont());
							TextRenderer.render(text, g, new Rectangle2D.Double(rect.getX(), rect.getY() + params.getCellHeight(), params.getCellWidth(), params.getCellHeight()));
						}
					}
					
					idx++;
				}
			}
		}
		else {
			double maxHeight = ((NumberPuzzle)puzzle).getMaxHeight();
			int cw, ch;
			
			// Mirror of the horizontal layout: the cells stack in one column when they fit within
			// the maximum height. Otherwise ch is the number of whole cells that fit in each
			// column.
			if(letters * params.getCellHeight() <= maxHeight) {
				ch = letters;
				cw = 1;
			}
			else {
				ch = ((int)maxHeight)/params.getCellHeight();
				cw = (letters/(ch-1))+1;
			}
			
			// Filling goes column by column here, so the numbers run down one column before moving
			// on to the next.
			for(int idx=0, cx=0; cx<cw; cx++) {
				for(int cy=0; cy<ch; cy++) {
					if(idx < letters) {
						// Cells are two cell widths wide and one cell height tall, split by a
						// vertical line, with the number on the left and the letter on the right.
						Rectangle2D rect = new Rectangle2D.Double(bound.getMinX() + cx*params.getCellWidth()*2, bound.getMinY() + cy*params.getCellHeight(), params.getCellWidth()*2, params.getCellHeight());
						
						g.setColor(params.getCellFill());
						g.fill(rect);
						g.setColor(params.getCellStrokeColor());
						g.setStroke(params.getCellStroke());
						g.draw(rect);
						g.draw(new Line2D.Double(rect.getCenterX(), rect.getMinY(), rect.getCenterX(), rect.getMaxY()));
						g.setColor(params.getTableNumberColor());
						g.setFont(params.getTableNumberFont());
						TextRenderer.render(Integer.toString(idx+1), g, new Rectangle2D.Double(rect.getX(), rect.getY(), params.getCellWidth(), params.getCellHeight()));
						
						Character letter = null;
						
						if(idx < table.getWord().length())
							letter = table.getWord().charAt(idx);
						else if(!puzzle.isHideSolution())
							letter = table.getCharForNumber(idx+1);
						
						if(letter != null) {
							g.setColor(params.getTableLetterColor());
							g.setFont(params.getTableLetterFont());
							TextRenderer.render(puzzle.getLangLocale().applyVisualReplacement(Character.toString(letter)), g, new Rectangle2D.Double(rect.getX() + params.getCellWidth(), rect.getY(), params.getCellWidth(), params.getCellHeight()));
						}
					}
					
					idx++;
				}
			}
		}
	}
	
	public int getPosition() {
		return ((NumberPuzzle)puzzle).getNumberCwdParams().getPosition();
	}
	
	/**
	 * Shifts the origin past a top or left strip so that the puzzle is drawn below or beside it;
	 * bottom and right strips need no shift.
	 */
	public void adjustTransform(Graphics2D g) {
		switch(getPosition()) {
		case POSITION_TOP:
			g.translate(0, getSize());
			break;
		case POSITION_LEFT:
			g.translate(getSize(), 0);
			break;
		}
	}
	
	/**
	 * Translates back by getSize. If the position or the table changed since adjustTransform, the
	 * two shifts differ and the origin is not restored.
	 */
	public void revertTransform(Graphics2D g) {
		switch(getPosition()) {
		case POSITION_TOP:
			g.translate(0, -getSize());
			break;
		case POSITION_LEFT:
			g.translate(-getSize(), 0);
			break;
		}
	}
	
	/**
	 * Thickness of the strip across its run, margin included. For example, cell height 20 and
	 * margin 5 give 45 for a single row. 20 letters × 30 over max width 200 gives 6 cells per row
	 * and 4 rows, so 20*2*4+5 = 165.
	 */
	public double getSize() {
		NumberCwdParams params = ((NumberPuzzle)puzzle).getNumberCwdParams();
		int letters = ((NumberPuzzle)puzzle).getNumberTable().getLettersCount();
		
		if(isHorizontal()) {
			double maxWidth = ((NumberPuzzle)puzzle).getMaxWidth();
			
			if(letters * params.getCellWidth() <= maxWidth)
				return params.getCellHeight() * 2 + params.getCellMargin();
			else
				return params.getCellHeight() * 2 * Math.ceil((double)letters / (((int)maxWidth)/params.getCellWidth())) + params.getCellMargin();
		}
		else {
			double maxHeight = ((NumberPuzzle)puzzle).getMaxHeight();
			
			if(letters * params.getCellHeight() <= maxHeight)
				return params.getCellWidth() * 2 + params.getCellMargin();
			else
				return params.getCellWidth() * 2 * Math.ceil((double)letters / (((int)maxHeight)/params.getCellHeight())) + params.getCellMargin();
		}
	}
	
	public boolean isHorizontal() {
		return getPosition()==POSITION_BOTTOM || getPosition()==POSITION_TOP;
	}
}
