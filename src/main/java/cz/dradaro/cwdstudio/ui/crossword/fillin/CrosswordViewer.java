/*
 * Draws a fill-in crossword and turns mouse and keyboard input on it into cell-level events for
 * registered listeners. Mouse movement updates both the hovered cell (by hit-testing cell shapes
 * in puzzle coordinates) and a grid cursor clamped to the board. While a button is held, each
 * change in hover or cursor replays a click, so dragging acts on every cell passed over. Painting
 * adds a hover fill, a selection outline with a fill-direction chevron, and markers chosen by the
 * bits of the per-cell validation mask.
 */
package cz.dradaro.cwdstudio.ui.crossword.fillin;

import cz.dradaro.cwdstudio.graphics.Shapes;
import cz.dradaro.cwdstudio.puzzles.Puzzle;
import cz.dradaro.cwdstudio.puzzles.crossword.CrosswordContants;
import cz.dradaro.cwdstudio.puzzles.crossword.fillin.Crossword;
import cz.dradaro.cwdstudio.puzzles.crossword.fillin.cells.AbstractCell;
import cz.dradaro.cwdstudio.puzzles.crossword.fillin.cells.AbstractLetterCell;
import cz.dradaro.cwdstudio.puzzles.crossword.fillin.cells.AbstractTextCell;
import cz.dradaro.cwdstudio.puzzles.crossword.fillin.cells.ClueCell;
import cz.dradaro.cwdstudio.ui.crossword.AbstractCrosswordViewer;
import cz.dradaro.lib.types.StrokeFactory;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.AffineTransform;
import java.awt.geom.RectangularShape;
import java.util.Vector;

public class CrosswordViewer extends AbstractCrosswordViewer implements MouseMotionListener, MouseListener, KeyListener, CrosswordContants {

	/**
	 * All highlight colours have alpha below 255, so the grid and letters stay visible beneath
	 * them.
	 */
	public static final Color	 HOVER_COLOR  = new Color(255,0,0,32);
	public static final Color	SELECT_COLOR =  new Color(255,0,0,128);
	public static final Stroke  SELECT_STROKE = StrokeFactory.createSolidStroke(5f);
	public static final Color	ERR_COLOR    = new Color(255,0,0,128);
	public static final Color	WARN_SOFT_COLOR    = new Color(255,0,0,32);
	public static final Color	WARN_COLOR   = new Color(0,0,255,32);
	public static final Color	CROSS_COLOR  = new Color(0,255,0,64);
	public static final Color   OVERFLOW_COLOR = new Color(0,192,192,128);

	private final static double SYMB_SCALE = 0.8;

	private static final long serialVersionUID = 4793095751896428834L;

	/**
	 * Guarded by the synchronized add/remove/fire methods, which all lock on this viewer.
	 */
	private Vector<CrosswordViewerEventListener> crosswordViewerEventListeners;

	protected AbstractCell hoveredCell = null;
	protected AbstractCell selectedCell = null;
	protected int cursorX;
	protected int cursorY;

	/**
	 * Reusable vertex arrays for the three-point direction chevron drawn in the selected cell.
	 */
	private int selNPoints = 3;
	private int[] selXPoints = new int[selNPoints];
	private int[] selYPoints = new int[selNPoints];

	/**
	 * Button held since the last press, or null when none is down; mouseMoved uses it to turn
	 * drags into repeated clicks.
	 */
	protected Integer button = null;

	public CrosswordViewer(Puzzle puzzle) {
		super(puzzle);
		this.crosswordViewerEventListeners = new Vector<CrosswordViewerEventListener>();
		addMouseMotionListener(this);
		addMouseListener(this);
		addKeyListener(this);
	}

	public synchronized void addCrosswordViewerEventListener(CrosswordViewerEventListener listener) {
		crosswordViewerEventListeners.add(listener);
	}

	public synchronized void removeCrosswordViewerEventListener(CrosswordViewerEventListener listener) {
		crosswordViewerEventListeners.remove(listener);
	}

	protected synchronized void fireCellClicked(MouseEvent mouseEvent, AbstractCell cell, int x, int y) {
		for (CrosswordViewerEventListener listener : crosswordViewerEventListeners) {
			listener.cellClicked(mouseEvent, cell, x, y);
		}
	}

	protected synchronized void fireCellHovered(AbstractCell cell, int x, int y) {
		for (CrosswordViewerEventListener listener : crosswordViewerEventListeners) {
			listener.cellHovered(cell, x, y);
		}
	}

	protected synchronized void fireCellKeyTyped(KeyEvent keyEvent, AbstractCell cell) {
		for (CrosswordViewerEventListener listener : crosswordViewerEventListeners) {
			listener.cellKeyTyped(keyEvent, cell);
		}
	}

	protected synchronized void fireCellKeyPressed(KeyEvent keyEvent, AbstractCell cell) {
		for (CrosswordViewerEventListener listener : crosswordViewerEventListeners) {
			listener.cellKeyPressed(keyEvent, cell);
		}
	}

	public AbstractCell getSelectedCell() {
		return selectedCell;
	}


	@Override
	public void mouseDragged(MouseEvent e) {
		// Dragging is handled like moving, so hover tracking and drag-clicks share one path.
		mouseMoved(e);
	}

	@Override
	public void mouseMoved(MouseEvent e) {
		Crossword cwd = (Crossword)puzzle;
		// The smaller of the two scales keeps the whole puzzle visible: a 600x400 component with a
		// 300x100 render gives min(2, 4) = 2.
		double zoom = Math.min(getWidth()/cwd.getRenderWidth(), getHeight()/cwd.getRenderHeight());
		// x and y are in puzzle render coordinates and are used only for hit-testing cell shapes.
		double x = (e.getX() - mouseOffsetX) / zoom;
		double y = (e.getY() - mouseOffsetY) / zoom;

		int lastCursorX = cursorX;
		int lastCursorY = cursorY;
		// The cursor divides the space after the offset evenly among the columns. With width 500,
		// offset 20 and 12 columns, each column is (500-20)/12 = 40 px, so mouse x 110 gives
		// (110-20)/40 = 2.
		cursorX = (int)((e.getX() - mouseOffsetX) / ((getWidth()  - mouseOffsetX) / cwd.getWidth()));
		cursorY = (int)((e.getY() - mouseOffsetY) / ((getHeight() - mouseOffsetY) / cwd.getHeight()));

		// A pointer in the offset margin or beyond the board would give indexes outside 0..width-1
		// and 0..height-1, so they are clamped.
		if (cursorX < 0) {
			cursorX = 0;
		}
		if (cursorY < 0) {
			cursorY = 0;
		}
		if (cursorX > cwd.getWidth()-1) {
			cursorX = cwd.getWidth()-1;
		}
		if (cursorY > cwd.getHeight()-1) {
			cursorY = cwd.getHeight()-1;
		}

		AbstractCell lastHoveredCell = hoveredCell;
		hoveredCell = null;
		// The first cell whose shape contains the point wins; null grid entries are skipped.
		for (AbstractCell cell : cwd) {
			if (cell != null && cell.getShape().contains(x,y)) {
				hoveredCell = cell;
				break;
			}
		}

		// Events fire only on a change, not on every pixel of movement. The replayed click keeps
		// the original event id, and mouseClicked accepts only pressed or dragged ids, so only
		// drags with a held button act as clicks.
		if (lastHoveredCell != hoveredCell || lastCursorX != cursorX || lastCursorY != cursorY) {
			fireCellHovered(hoveredCell,cursorX,cursorY);
			if (button != null) {
				this.mouseClicked(new MouseEvent(this,e.getID(),e.getWhen(),e.getModifiers(),e.getX(),e.getY(),1,false,button));
			}
			repaint();
		}
	}

	public int getCursorX() {
		return cursorX;
	}

	public int getCursorY() {
		return cursorY;
	}


	@Override
	protected void paintComponent(Graphics g) {
		if (disableRepaint) {
			return;
		}
		if (g == null) {
			return;
		} else {
			super.paintComponent(g);
		}
		Graphics2D g2d = (Graphics2D) g;
		// adjustTransform switches to puzzle coordinates; the saved transform is restored at the
		// end so later painting is unaffected.
		AffineTransform transform = g2d.getTransform();
		adjustTransform(g2d);

		if (hoveredCell != null) {
			g2d.setColor(HOVER_COLOR);
			g2d.fill(hoveredCell.getShape());
		}
		
		if (selectedCell != null) {
			g2d.setColor(SELECT_COLOR);
			g2d.setStroke(SELECT_STROKE);
			g2d.draw(selectedCell.getShape());
			// The chevron is inset 20% from each edge. Direction 0 runs upper-left, right-middle,
			// lower-left (pointing right); otherwise it runs upper-left, bottom-middle,
			// upper-right (pointing down).
			if (selectedCell instanceof AbstractLetterCell || selectedCell instanceof ClueCell) {
				g2d.setColor(SELECT_COLOR);
				g2d.setStroke(SELECT_STROKE);
				RectangularShape shape = selectedCell.getShape();
				if (fillDirection == 0) {
					selXPoints[0] = (int)(shape.getMinX() + shape.getWidth()*0.2); 
					selYPoints[0] = (int)(shape.getMinY() + shape.getHeight()*0.2);
					selXPoints[1] = (int)(shape.getMaxX()- shape.getWidth()*0.2); 
					selYPoints[1] = (int)(shape.getCenterY());
					selXPoints[2] = (int)(shape.getMinX() + shape.getWidth()*0.2); 
					selYPoints[2] = (int)(shape.getMaxY() - shape.getHeight()*0.2);
				} else {
					selXPoints[0] = (int)(shape.getMinX() + shape.getWidth()*0.2); 
					selYPoints[0] = (int)(shape.getMinY() + shape.getHeight()*0.2);
					selXPoints[1] = (int)(shape.getCenterX());  
					selYPoints[1] = (int)(shape.getMaxY() - shape.getHeight()*0.2);
					selXPoints[2] = (int)(shape.getMaxX() - shape.getWidth()*0.2); 
					selYPoints[2] = (int)(shape.getMinY() + shape.getHeight()*0.2);
				}
				g2d.drawPolyline(selXPoints, selYPoints, selNPoints);
			}
		}

		Crossword cwd = (Crossword)puzzle;
		// mask holds per-cell validation flags; each bit selects a marker drawn over the cell
		if (this.mask != null && this.mask.length == (cwd.getWidth() * cwd.getHeight())) {
			for (AbstractCell cell : cwd) {
				if (cell == null) {
					continue;
				}
				RectangularShape shape = cell.getShape();
				// The field is copied and checked again for each cell; if it no longer matches the
				// grid size, drawing stops.
				int [] mask = this.mask;
				if (mask == null || mask.length != (cwd.getWidth() * cwd.getHeight()) || shape == null) {
					break;
				}
				int pos = cell.getY()*cwd.getWidth()+cell.getX();
				// This runs before the zero test, so a letter cell whose mask is 0 (bit 0x400
				// clear) is still filled with the error colour.
				if (cell instanceof AbstractLetterCell && (mask[pos] & 0x400) == 0) {
					g2d.setColor(ERR_COLOR);
					g2d.fill(shape);
				}
				if (mask[pos] == 0) {
					continue;
				}
				if ((mask[pos] & 0x200) != 0) {
					g2d.setColor(ERR_COLOR);
					g2d.fill(shape);
				}
				if ((mask[pos] & 0x1000) != 0) {
					g2d.setColor(ERR_COLOR);
					g2d.setStroke(DUPLICIT_STROKE);
					g2d.draw(shape);
				}
				if ((mask[pos] & 0x800) != 0) {
					g2d.setColor(WARN_SOFT_COLOR);
					// Symbols are drawn about the cell centre; a scale of width/100*0.8 maps 100
					// symbol units to 80% of the cell, so a 50 px cell gives a factor of 0.4.
					AffineTransform af = g2d.getTransform();
					g2d.translate(shape.getCenterX(), shape.getCenterY());
					g2d.scale(shape.getWidth()/100.0*SYMB_SCALE, shape.getHeight()/100.0*SYMB_SCALE);
					g2d.fill(Shapes.getPartlyIsolated());
					g2d.setTransform(af);
				}
				// Either of the two lowest bits draws the cross.
				if ((mask[pos] & 0x3) != 0) {
					g2d.setColor(ERR_COLOR);
					AffineTransform af = g2d.getTransform();
					g2d.translate(shape.getCenterX(), shape.getCenterY());
					g2d.scale(shape.getWidth()/100.0*SYMB_SCALE, shape.getHeight()/100.0*SYMB_SCALE);
					g2d.fill(Shapes.getCross());
					g2d.setTransform(af);
				}
				// This arrow is scaled to the full cell width and 80% of its height; the 0x8
				// variant swaps those factors and rotates a quarter turn to stand vertical.
				if ((mask[pos] & 0x4) != 0) {
					g2d.setColor(WARN_COLOR);
					AffineTransform af = g2d.getTransform();
					g2d.translate(shape.getCenterX(), shape.getCenterY());
					g2d.scale(shape.getWidth()/100.0, shape.getHeight()/100.0*SYMB_SCALE);
					g2d.fill(Shapes.getBidiArrow());
					g2d.setTransform(af);
				}
				if ((mask[pos] & 0x8) != 0) {
					g2d.setColor(WARN_COLOR);
					AffineTransform af = g2d.getTransform();
					g2d.translate(shape.getCenterX(), shape.getCenterY());
					g2d.scale(shape.getWidth()/100.0*SYMB_SCALE, shape.getHeight()/100.0);
					g2d.rotate(Math.PI/2);
					g2d.fill(Shapes.getBidiArrow());
					g2d.setTransform(af);
				}
				if ((mask[pos] & 0x40) != 0) {

					g2d.setColor(ERR_COLOR);
					AffineTransform af = g2d.getTransform();
					g2d.translate(shape.getCenterX(), shape.getCenterY());
					g2d.scale(shape.getWidth()/100.0, shape.getHeight()/100.0);
					g2d.fill(Shapes.getNoClue());
					g2d.setTransform(af);
				}
				// Same symbol as 0x40, turned a quarter turn.
				if ((mask[pos] & 0x80) != 0) {
					g2d.setColor(ERR_COLOR);
					AffineTransform af = g2d.getTransform();
					g2d.translate(shape.getCenterX(), shape.getCenterY());
					g2d.scale(shape.getWidth()/100.0, shape.getHeight()/100.0);					
					g2d.rotate(Math.PI/2);
					g2d.fill(Shapes.getNoClue());
					g2d.setTransform(af);
				}
				if ((mask[pos] & 0x10) != 0) {
					g2d.setColor(CROSS_COLOR);
					g2d.fill(shape);
				}
				if ((mask[pos] & 0x20) != 0) {
					g2d.setColor(ERR_COLOR);
					AffineTransform af = g2d.getTransform();
					g2d.translate(shape.getCenterX(), shape.getCenterY());
					// Scaled to 120%, so this symbol reaches past the cell border.
					g2d.scale(shape.getWidth()/100.0*1.2, shape.getHeight()/100.0*1.2);
					g2d.fill(Shapes.getSingleCell());
					g2d.setTransform(af);
				}
				if ((mask[pos] & 0x100) != 0) {
					g2d.setColor(OVERFLOW_COLOR);
					AffineTransform af = g2d.getTransform();
					g2d.translate(shape.getCenterX(), shape.getCenterY());
					g2d.scale(shape.getWidth()/100.0*0.8, shape.getHeight()/100.0*0.8);
					g2d.fill(Shapes.getText());
					g2d.setTransform(af);
				}
			}
		}

		g2d.setTransform(transform);
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		// Real MOUSE_CLICKED events, which arrive after release, are ignored, so a click acts once
		// on press. The position is the hovered cell's grid coordinates, or the cursor when no
		// cell is hovered.
		if (e.getID() == MouseEvent.MOUSE_PRESSED || e.getID() == MouseEvent.MOUSE_DRAGGED) {
			int x = (hoveredCell == null) ? cursorX : hoveredCell.getX();
			int y = (hoveredCell == null) ? cursorY : hoveredCell.getY();

			fireCellClicked(e,hoveredCell,x,y);
			repaint();
		}
	}

	@Override
	public void mouseEntered(MouseEvent e) {
	}

	@Override
	public void mouseExited(MouseEvent e) {
		// A notification is sent only when leaving from over a cell; listeners receive a null
		// cell.
		if (hoveredCell != null ) {
			hoveredCell = null;
			fireCellHovered(hoveredCell,cursorX,cursorY);
			repaint();
		}
	}

	@Override
	public void mousePressed(MouseEvent e) { 
		// The button is remembered for drag repetition, and the press is handled at once as a
		// click.
		button = e.getButton();
		mouseClicked(e);
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		button = null;
	}

	/**
	 * No repaint happens here; the caller must trigger one to show the new selection.
	 */
	public void setSelectedCell(AbstractCell cell) {
		selectedCell = cell;
	}

	public void setHoveredCell(AbstractCell hoveredCell) {
		this.hoveredCell = hoveredCell;
	}

	@Override
	public void keyPressed(KeyEvent e) {
		// Key presses are forwarded for any selection, even null, while typed keys reach listeners
		// only for letter and text cells.
		fireCellKeyPressed(e,selectedCell);
	}

	@Override
	public void keyReleased(KeyEvent e) {}

	@Override
	public void keyTyped(KeyEvent e) {
		if (selectedCell instanceof AbstractLetterCell ||
				selectedCell instanceof AbstractTextCell) {
			fireCellKeyTyped(e,selectedCell);
		}
	}

}
