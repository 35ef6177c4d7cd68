package cz.dradaro.cwdstudio.puzzles.crossword.classic.cells;

import cz.dradaro.cwdstudio.config.NumberCwdParams;
import cz.dradaro.cwdstudio.puzzles.cells.LetterCell;
import cz.dradaro.cwdstudio.puzzles.crossword.CrosswordContants;
import cz.dradaro.cwdstudio.puzzles.crossword.classic.CCwd;
import cz.dradaro.lib.graphics.TextRenderer;
import cz.dradaro.lib.utils.XMLPersistent;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RectangularShape;

import org.jdom.Element;

/**
 * <p>Abstraktní buňka v klasické kři¾ovce
 *  Buòky mají svùj tvar, obsah, dokáží se vykreslovat, MŠžou mít stop a umí se
 * ukládat do XML a nahrávat z XML</p>
 */
public abstract class AbstractCell implements CrosswordContants, LetterCell,
		XMLPersistent {
	/* Koeficient urèující oblast aktivní zóny vedle borderu */
	private final static double stopAreaSize = 0.3;
	
	// Konstanty pro stopy
	/** Konstanta pro vodorovnou zámku */
	private final static int HORIZONTAL_STOP = 1;
	/** Konstanta pro svislou zámku */
	private final static int VERTICAL_STOP = 2;
	
	/** Pozice X bunìk v køížovce */
	protected int x;
	/** Pozice Y bunìk v køížovce */
	protected int y;
	/** Odkaz na køížovku, do které náleí */
	protected CCwd cCwd = null;
	/** Pismeno v bunìce */
	protected Character letter;
	/** zastávky: [0] - horizontální, [1] - vertikální */
	protected boolean[] stop = new boolean[] { false, false };
	/** Tvar bunìky */
	protected RectangularShape shape;
	/** Èáry bordrù bunìk */
	protected Shape[] borders = new Shape[4];
	/** Shape oblasti pro zámky bunìk */
	protected RectangularShape[] stopAreas = new RectangularShape[2];
	
	/**
	 * Metoda nastavující tvar bulky
	 */
	public void setShape(RectangularShape shape) {
		this.shape = shape;
		// Border order is 0 top, 1 right, 2 bottom, 3 left. The render methods index borders by
		// this order.
		borders[0] = new Line2D.Double(shape.getMinX(), shape.getMinY(), shape
				.getMaxX(), shape.getMinY());
		borders[1] = new Line2D.Double(shape.getMaxX(), shape.getMinY(),
				shape.getMaxX(), shape.getMaxY());
		borders[2] = new Line2D.Double(shape.getMinX(), shape.getMaxY(),
				shape.getMaxX(), shape.getMaxY());
		borders[3] = new Line2D.Double(shape.getMinX(), shape.getMinY(),
				shape.getMinX(), shape.getMaxY());
		
		// Horizontal stop hit zone straddles the right border: 30 % of the width, half on each
		// side, and 70 % of the height, centred. For a 40×40 cell at (0,0) it is x=34, y=6, w=12,
		// h=28.
		stopAreas[HORIZONTAL_STOP - 1] = new Rectangle2D.Double(shape
				.getMaxX()
				- (shape.getWidth() * stopAreaSize / 2), shape.getMinY()
				+ stopAreaSize * shape.getHeight() * 0.5, shape.getWidth()
				* stopAreaSize, shape.getHeight() * (1-stopAreaSize));
		// Vertical stop zone is the same rectangle turned to straddle the bottom border. For a
		// 40×40 cell it is x=6, y=34, w=28, h=12.
		stopAreas[VERTICAL_STOP - 1] = new Rectangle2D.Double(shape.getMinX()
				+ stopAreaSize * shape.getWidth() * 0.5, shape.getMaxY()
				- (shape.getHeight() * stopAreaSize / 2), shape.getWidth()
				* (1-stopAreaSize), shape.getHeight() * stopAreaSize);
	}
	
	/**
	 * Getter ke tvaru bordruèky
	 * @param border bordr
	 * @return jeho tvar
	 */
	public Shape getBorder(int border) {
		// Index 0..3 in the order built by setShape. Before setShape every entry is null.
		return borders[border];
	}
	
	/**
	 * Getter oblasti aktivní zóny
	 * @param direction pro jaký border
	 * @return jeho Shape
	 */
	public Shape getStopArea(int direction) {
		// Direction is 0 for horizontal and 1 for vertical, i.e. the stop constant minus one.
		return stopAreas[direction];
	}
	
	/**
	 * Pøepnutí (nastavení/zru¹ení) zámky urèitého smìru
	 * @param direction pro který smìr
	 */
	public void changeStop(int direction) {
		// Direction is the 0-based index into stop, not the HORIZONTAL_STOP/VERTICAL_STOP bit
		// value.
		stop[direction] = !stop[direction];
	}
	
	/**
	 * Nastavení zámky
	 * @param direction pro který smìr
	 * @param value hodnota
	 */
	public void setStop(int direction, boolean value) {
		stop[direction] = value;
	}
	
	/**
	 * Getter ke shapu bunìky
	 * @return shape bunìky
	 */
	public RectangularShape getShape() {
		return shape;
	}
	
	/**
	 * Nastavení pozice bunìky
	 * @param x pozice X
	 * @param y pozice Y
	 */
	public void setPosition(int x, int y) {
		this.x = x;
		this.y = y;
	}
	
	/**
	 * Setter pro písmenko
	 * @param letter písmenko
	 */
	@Override
	public void setLetter(Character letter) {
		this.letter = letter;
	}
	
	/**
	 * Getter obsahu bunìky
	 * @return obsah
	 */
	@Override
	public Character getLetter() {
		return letter;
	}
	
	/**
	 * Pøevedení obsahu bunìky do textové podoby
	 */
	@Override
	public String toString() {
		// An empty cell still yields one character, so text built cell by cell keeps its columns.
		if (letter == null)
			return (" ");
		return letter.toString();
	}
	
	/**
	 * Metoda pro vykreslení obsahu bunìky
	 * @param g Graphics2D objekt
	 */
	public abstract void renderContent(Graphics2D g);
	
	/** Vykreslení tenkých border */
	public void renderBorders(Graphics2D g) {
		// tenká èára - vpravo
		if ((getRelativeCell(1, 0) != null) || (!stop[0])) {
			g.setColor(cCwd.getVisualParams().thinBorderColor);
			g.setStroke(cCwd.getVisualParams().thinBorderStroke);
			g.draw(borders[1]);
		}
		// zdola
		if ((getRelativeCell(0, 1) != null)
				&& (!stop[1])) {
			g.setColor(cCwd.getVisualParams().thinBorderColor);
			g.setStroke(cCwd.getVisualParams().thinBorderStroke);
			g.draw(borders[2]);
		}
	}
	
	/** Vykreslení tlustých border (stopù) */
	public void renderStops(Graphics2D g) {
		// silná èára - vlevo
		if (getRelativeCell(-1, 0) == null) {
			g.setColor(cCwd.getVisualParams().thickBorderColor);
			g.setStroke(cCwd.getVisualParams().thickBorderStroke);
			g.draw(borders[3]);
		}
		// nahoøe
		if (getRelativeCell(0, -1) == null) {
			g.setColor(cCwd.getVisualParams().thickBorderColor);
			g.setStroke(cCwd.getVisualParams().thickBorderStroke);
			g.draw(borders[0]);
		}
		// dole
		if (getRelativeCell(0, 1) == null || (stop[1])) {
			// stop[1] thickens the bottom border and stop[0] the right one. A grid edge is always
			// thick.
			g.setColor(cCwd.getVisualParams().thickBorderColor);
			g.setStroke(cCwd.getVisualParams().thickBorderStroke);
			g.draw(borders[2]);
		}
		// vpravo
		if (getRelativeCell(1, 0) == null || (stop[0])) {
			g.setColor(cCwd.getVisualParams().thickBorderColor);
			g.setStroke(cCwd.getVisualParams().thickBorderStroke);
			g.draw(borders[1]);
		}
	}
	
	protected void drawLetter(Graphics2D g) {
		if (letter != null) {
			// vykreslení èísla, pokud je mezi pøiøazenými
			Integer number = cCwd.getNumberTable().get(letter);
			if (number != null) {
				// zjistíme, jaký mají být margins
				NumberCwdParams ncp = cCwd.getVisualParams().numberCwdParams;
				// musíme ulo¾it starý font
				Font font = g.getFont();
				Color color = g.getColor();
				// vykreslení èísla
				g.setColor(ncp.getNumberColor());
				g.setFont(ncp.getNumberFont());
				TextRenderer.drawString(g, Integer.toString(number.intValue()),
						shape.getMinX() + ncp.getHorizontalMargin().intValue(),
						shape.getMinY() + ncp.getVerticalMargin().intValue(), 
						1, 4);
				// a starý font nakonec vrátíme
				g.setFont(font);
				g.setColor(color);
			}
			// With the solution hidden, the number is still drawn but the letter is not.
			if (!cCwd.isHideSolution())
				TextRenderer.drawString(g, cCwd.getLangLocale().applyVisualReplacement(letter.toString()), 
						shape.getCenterX(),
						shape.getCenterY());
		}
	}
	
	/** Setter k odkazu na køí¾ovku */
	public void setCCwd(CCwd cwd) {
		cCwd = cwd;
	}
	
	/** Getter k Pozici X */
	public int getX() {
		return x;
	}
	
	/** Getter k Pozici Y */
	public int getY() {
		return y;
	}
	
	/**
	 * Metoda vracející relativní bunku
	 * @param dx relativní pozice X
	 * @param dy relativní pozice Y
	 * @return Instance hledané bunìky
	 */
	public AbstractCell getRelativeCell(int dx, int dy) {
		int nx = x + dx;
		int ny = y + dy;
		// Neighbours outside the grid come back as null. The render methods treat null as an edge
		// and draw it thick.
		if (ny < 0 || ny >= cCwd.getHeight()) return null;
		if (nx < 0 || nx >= cCwd.getWidth()) return null;
		return (AbstractCell) cCwd.getCell(nx, ny);
	}
	
	public boolean getStop(int direction) {
		return stop[direction];
	}

	// ###################################################
	// # SERIALIZATION
	// ###################################################

	@Override
	public void loadFromXML(Element rootElement) {
		String lett = rootElement.getAttributeValue("letter");
		// Only a one-character attribute is accepted. A missing, empty or longer value clears the
		// letter.
		if (lett != null && lett.length() == 1)
			letter = lett.charAt(0);
		else
			letter = null;
		String stopsStr = rootElement.getAttributeValue("stops");
		// A missing attribute leaves the current stop flags unchanged. A value like "3" sets both,
		// and a non-number throws NumberFormatException.
		if (stopsStr != null) {
			int stops = Integer.parseInt(stopsStr);
			stop[0] = ((stops & HORIZONTAL_STOP) > 0);
			stop[1] = ((stops & VERTICAL_STOP) > 0);
		}
	}

	@Override
	public Element storeToXML(Element rootElement) {
		// loadFromXML does not read x and y back.
		rootElement.setAttribute("x", Integer.toString(x));
		rootElement.setAttribute("y", Integer.toString(y));
		if (letter != null)
			rootElement.setAttribute("letter", Character.toString(letter));
		// Stops are packed as bits 1 and 2, so both set gives 3. Zero is not written at all.
		int stops = 0;
		if (stop[0]) stops |= HORIZONTAL_STOP;
		if (stop[1]) stops |= VERTICAL_STOP;
		if (stops > 0)
			rootElement.setAttribute("stops", Integer.toString(stops));
		return rootElement;
	}

}
