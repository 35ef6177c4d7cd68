/*
 * Base class for cells of a Cwd8d grid. A cell holds an optional letter, a solution flag, a grid
 * position, and a rectangular shape with four border lines derived from that shape. The owning
 * Cwd8d must be set before getRelativeCell or renderContent is called, because both read its size,
 * cells and locale. setShape must also come before rendering. Subclasses set the colour and font,
 * then call renderContent here to draw the letter centred. XML storage writes position, letter and
 * solution, but loading reads back only letter and solution.
 */
package cz.dradaro.cwdstudio.puzzles.cwd8d.cells;

import cz.dradaro.cwdstudio.puzzles.cells.LetterCell;
import cz.dradaro.cwdstudio.puzzles.cwd8d.Cwd8d;
import cz.dradaro.cwdstudio.puzzles.cwd8d.Cwd8dConstants;
import cz.dradaro.lib.graphics.TextRenderer;
import cz.dradaro.lib.utils.XMLPersistent;

import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Line2D;
import java.awt.geom.RectangularShape;

import org.jdom.Element;

public abstract class AbstractCell implements Cwd8dConstants, LetterCell, XMLPersistent {
	
	/**
	 * Null means the cell holds no letter; renderContent then draws nothing.
	 */
	protected Character letter = null;
	protected Cwd8d cwd8d;
	
	protected RectangularShape shape;
	protected int x, y;
	/**
	 * setShape fills this in the order top, right, bottom, left; entries stay null until it is
	 * called.
	 */
	protected Shape[] borders = new Shape[4];
	protected boolean solution;
	
	public Character getLetter() {
		return letter;
	}

	public void setLetter(Character letter) {
		this.letter = letter;
	}
	
	public void setCwd8d(Cwd8d cwd8d) {
		this.cwd8d = cwd8d;
	}
	
	public void setShape(RectangularShape shape) {
		this.shape = shape;
		
		borders[0] = new Line2D.Double(shape.getMinX(), shape.getMinY(), shape.getMaxX(), shape.getMinY()); // top
		borders[1] = new Line2D.Double(shape.getMaxX(), shape.getMinY(), shape.getMaxX(), shape.getMaxY()); // right
		borders[2] = new Line2D.Double(shape.getMinX(), shape.getMaxY(), shape.getMaxX(), shape.getMaxY()); // bottom
		borders[3] = new Line2D.Double(shape.getMinX(), shape.getMinY(), shape.getMinX(), shape.getMaxY()); // left
	}
	
	/**
	 * Returns the cell offset by (dx, dy), or null when that position falls outside the grid. For
	 * example, at x=0 with dx=-1, nx is -1 and the result is null.
	 */
	public AbstractCell getRelativeCell(int dx, int dy) {
		int nx = x + dx, ny = y + dy; 
		
		if (ny < 0 || ny >= cwd8d.getHeight()) return null;
		if (nx < 0 || nx >= cwd8d.getWidth()) return null;
		
		return (AbstractCell)cwd8d.getCell(nx, ny);
	}

	public void setPosition(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public void renderContent(Graphics2D g) {
		if (letter!=null) {
			// The letter goes through the locale's visual replacement before drawing, so the glyph
			// shown may differ from the stored character.
			TextRenderer.drawString(g, cwd8d.getLangLocale()
					.applyVisualReplacement(letter.toString()), shape.getCenterX(), shape.getCenterY());
		}
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public RectangularShape getShape() {
		return shape;
	}

	public boolean isSolution() {
		return solution;
	}

	public void setSolution(boolean solution) {
		this.solution = solution;
	}

	@Override
	public void loadFromXML(Element rootElement) {
		String lett = rootElement.getAttributeValue("letter");
		// Only a one-character attribute sets the letter; a missing, empty or longer value clears
		// it.
		if (lett!=null && lett.length()==1) letter = lett.charAt(0);
		else letter = null;
		
		// Unlike the letter, a missing solution attribute leaves the current flag unchanged.
		if (rootElement.getAttributeValue("solution")!=null) solution = Boolean.parseBoolean(rootElement.getAttributeValue("solution"));
	}

	@Override
	public Element storeToXML(Element rootElement) {
		rootElement.setAttribute("x", Integer.toString(x));
		rootElement.setAttribute("y", Integer.toString(y));
		if (letter!=null) rootElement.setAttribute("letter", Character.toString(letter));
		// Only a true flag is written, so a cell stored as false loads with whatever flag it
		// already had, false for a new cell.
		if (solution) rootElement.setAttribute("solution", Boolean.toString(solution));
		
		return rootElement;
	}
}
