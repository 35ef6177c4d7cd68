/*
 * Interactive view of a classic crossword grid. It tracks which cell and which cell edge lie under
 * the mouse, paints hover, selection and checking-mask markers over the inherited rendering, and
 * forwards mouse and key input to registered listeners. mouseMoved maps the pointer into puzzle
 * coordinates and tests every cell's shape and stop areas to find the hovered cell and edge, then
 * fires hover events. While a button is held, mouseMoved also synthesizes a click, so dragging
 * acts on each cell passed. mousePressed records the button and delegates to mouseClicked, and
 * mouseReleased clears both the button and the memory of the last clicked edge.
 */
package cz.dradaro.cwdstudio.ui.crossword.classic;

import cz.dradaro.cwdstudio.graphics.Shapes;
import cz.dradaro.cwdstudio.puzzles.crossword.CrosswordContants;
import cz.dradaro.cwdstudio.puzzles.crossword.classic.CCwd;
import cz.dradaro.cwdstudio.puzzles.crossword.classic.cells.AbstractCell;
import cz.dradaro.cwdstudio.ui.crossword.AbstractCrosswordViewer;
import cz.dradaro.lib.types.StrokeFactory;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.AffineTransform;
import java.awt.geom.RectangularShape;
import java.util.Iterator;
import java.util.Vector;

public class CCwdViewer extends AbstractCrosswordViewer implements CrosswordContants, MouseListener, MouseMotionListener, KeyListener {
	private static final long serialVersionUID = -7751502662710123056L;
	
	/**
	 * All colours are semi-transparent, so the grid painted by the superclass stays visible under
	 * highlights and markers.
	 */
	public static final Color HOVER_COLOR = new Color(255, 0, 0, 32);
	public static final Color EDGE_HOVER_COLOR = new Color(255, 0, 0, 128);
	public static final Color SELECT_COLOR = new Color(255, 0, 0, 128);
	public static final Stroke SELECT_STROKE = StrokeFactory.createSolidStroke(5f);
	public static final Color ERR_COLOR = new Color(255, 0, 0, 128);
	public static final Color WARN_COLOR = new Color(0, 0, 255, 32);
	public static final Color CROSS_COLOR = new Color(0, 255, 0, 64);
	public static final Color OVERFLOW_COLOR = new Color(0, 192, 192, 128);
	/**
	 * Shrinks mask symbols to 80% of the cell size.
	 */
	private static final double SYMB_SCALE = 1.0 / 1.25;
	
	/**
	 * Reusable buffers for the three-point chevron drawn in the selected cell, rewritten on each
	 * paint.
	 */
	private int selNPoints = 3;
	private int[] selXPoints = new int[selNPoints];
	private int[] selYPoints = new int[selNPoints];
	
	protected AbstractCell hoveredCell = null;
	protected AbstractCell selectedCell = null;
	protected AbstractCell edgeHoveredCell = null;
	
	/**
	 * Edge and direction last reported by fireEdgeClicked during the current press, so that a drag
	 * does not fire the same edge twice; both are reset in mouseReleased.
	 */
	protected AbstractCell lastEdgeHoveredCell = null; 
	protected Integer lastEdgeDirection = null;
	protected Shape hoveredEdge = null;
	protected Integer edgeDirection = null;
	/**
	 * Button held since mousePressed, or null when none is down; a non-null value makes mouseMoved
	 * turn movement into clicks.
	 */
	protected Integer button = null;
	/**
	 * Grid column and row under the pointer, clamped into the grid; these are reported instead of
	 * cell coordinates when no cell is hovered.
	 */
	protected int cursorX;
	protected int cursorY;
	
	/**
	 * Listeners are notified in registration order; add, remove and every fire method lock on the
	 * viewer.
	 */
	private Vector<CCwdViewerEventListener> listeners = new Vector<CCwdViewerEventListener>();
	
	/**
	 * Creates a new viewer
	 * @param puzzle cwd object to view
	 */
	public CCwdViewer(CCwd puzzle) {
		// The viewer registers itself for its own mouse, motion and key events.
		super(puzzle);
		addMouseMotionListener(this);
		addMouseListener(this);
		addKeyListener(this);
	}
	
	/**
	 * Adds a listener for viewer events 
	 * @param listener
	 */
	public synchronized void addCCwdViewerEventListener(CCwdViewerEventListener listener) { 
		listeners.add(listener);
	}
	
	/**
	 * Removes a listener
	 * @param listener
	 */
	public synchronized void removeCCwdViewerEventListener(CCwdViewerEventListener listener) { 
		listeners.remove(listener);
	}
	
	protected synchronized void fireCellClicked(MouseEvent mouseEvent, AbstractCell cell, int x, int y) {
		Iterator<CCwdViewerEventListener> i = listeners.iterator();
		while (i.hasNext()) {
			i.next().cellClicked(mouseEvent, cell, x, y);
		}
	}

	protected synchronized void fireCellHovered(AbstractCell cell, int x, int y) {
		Iterator<CCwdViewerEventListener> i = listeners.iterator();
		while (i.hasNext()) {
			i.next().cellHovered(cell, x, y);
		}
	}
	
	protected synchronized void fireEdgeClicked(MouseEvent mouseEvent, AbstractCell cell, int direction) {
		Iterator<CCwdViewerEventListener> i = listeners.iterator();
		while (i.hasNext()) {
			i.next().edgeClicked(mouseEvent, cell, direction);
		}
	}

	protected synchronized void fireEdgeHovered(AbstractCell cell, int direction) {
		Iterator<CCwdViewerEventListener> i = listeners.iterator();
		while (i.hasNext()) {
			i.next().edgeHovered(cell, direction);
		}
	}
	
	protected synchronized void fireCellKeyTyped(KeyEvent keyEvent, AbstractCell cell) {
		Iterator<CCwdViewerEventListener> i = listeners.iterator();
		while (i.hasNext()) {
			i.next().cellKeyTyped(keyEvent, cell);
		}
	}

	protected synchronized void fireCellKeyPressed(KeyEvent keyEvent, AbstractCell cell) {
		Iterator<CCwdViewerEventListener> i = listeners.iterator();
		while (i.hasNext()) {
			i.next().cellKeyPressed(keyEvent, cell);
		}
	}
	
	/* (non-Javadoc)
	 * @see java.awt.event.MouseListener#mouseClicked(java.awt.event.MouseEvent)
	 */
	@Override
	public void mouseClicked(MouseEvent e) {
	    // Only press events and the drag events replayed from mouseMoved get through; the
	    // MOUSE_CLICKED that AWT sends after a release is dropped, so a press is not reported
	    // twice.
	    if (e.getID() != MouseEvent.MOUSE_PRESSED && e.getID() != MouseEvent.MOUSE_DRAGGED) return;
    	// With no hovered cell, listeners get a null cell and the clamped cursor position.
    	int x = (hoveredCell == null) ? cursorX : hoveredCell.getX();
    	int y = (hoveredCell == null) ? cursorY : hoveredCell.getY();
    	fireCellClicked(e, hoveredCell, x, y);
    	// An edge fires only if it differs from the last edge fired in this press; a null
    	// lastEdgeDirection never equals the current direction, so the first edge of a press
    	// always fires.
    	if (hoveredEdge != null && (!edgeDirection.equals(lastEdgeDirection) || lastEdgeHoveredCell != edgeHoveredCell)) {
    		fireEdgeClicked(e, edgeHoveredCell, edgeDirection);
    		lastEdgeHoveredCell = edgeHoveredCell; 
    		lastEdgeDirection = edgeDirection;
    	}
    	repaint();
 	}

	/* (non-Javadoc)
	 * @see java.awt.event.MouseListener#mouseEntered(java.awt.event.MouseEvent)
	 */
	@Override
	public void mouseEntered(MouseEvent e) {
	}

	/* (non-Javadoc)
	 * @see java.awt.event.MouseListener#mouseExited(java.awt.event.MouseEvent)
	 */
	@Override
	public void mouseExited(MouseEvent e) {
		// The cell hover is cleared with a null event at the last cursor position, whereas the
		// edge hover is cleared without an event.
		boolean repaint = false;
    	if (hoveredCell != null) {
    		hoveredCell = null;
    		fireCellHovered(hoveredCell, cursorX, cursorY);
    		repaint = true;
    	} 

    	if (hoveredEdge != null) {
    		hoveredEdge = null;
    		repaint = true;
    	} 
    	
    	if (repaint) repaint();
	}

	/* (non-Javadoc)
	 * @see java.awt.event.MouseListener#mousePressed(java.awt.event.MouseEvent)
	 */
	@Override
	public void mousePressed(MouseEvent e) {
		// Stored so that later drags can be replayed as clicks with the same button.
		button = e.getButton();
		mouseClicked(e);
	}

	/* (non-Javadoc)
	 * @see java.awt.event.MouseListener#mouseReleased(java.awt.event.MouseEvent)
	 */
	@Override
	public void mouseReleased(MouseEvent e) {
		button = null;
		lastEdgeHoveredCell = null;
		lastEdgeDirection = null;
	}

	@Override
	protected void paintComponent(Graphics g) {
		// Suppresses all painting, including the superclass's.
		if (disableRepaint) {
			return;
		}
		
		super.paintComponent(g);

		Graphics2D g2d = (Graphics2D)g;
		// Saved here and restored at the end, because adjustTransform and the per-symbol
		// translations change the graphics transform.
		AffineTransform transform = g2d.getTransform();
    	adjustTransform(g2d);
		
    	// Paint hovered cell
	    if (hoveredCell != null) {
	    	g2d.setColor(HOVER_COLOR);
	    	g2d.fill(hoveredCell.getShape());
	    }
	    
    	// Paint hovered edge
	    if (hoveredEdge != null) {
	    	g2d.setColor(EDGE_HOVER_COLOR);
	    	g2d.fill(hoveredEdge);
	    }
	    
    	// The selected cell gets a thick outline plus a chevron that shows the fill direction.
    	if (selectedCell != null) {
    		g2d.setColor(SELECT_COLOR);
			g2d.setStroke(SELECT_STROKE);
    		g2d.draw(selectedCell.getShape());

    		g2d.setColor(SELECT_COLOR);
			g2d.setStroke(SELECT_STROKE);
			RectangularShape shape = selectedCell.getShape();
			// Direction 0 draws a right-pointing chevron inset 20% from the edges. For a 50×50
			// cell at (0,0), the points are (10,10), (40,25) and (10,40); otherwise it points down
			// through (10,10), (25,40) and (40,10).
			if (fillDirection == 0) {
		    	selXPoints[0] = (int)(shape.getMinX() + shape.getWidth() * 0.2);
		    	selYPoints[0] = (int)(shape.getMinY() + shape.getHeight() * 0.2);
		    	selXPoints[1] = (int)(shape.getMaxX() - shape.getWidth() * 0.2);
		    	selYPoints[1] = (int)shape.getCenterY();
		    	selXPoints[2] = (int)(shape.getMinX() + shape.getWidth() * 0.2);
		    	selYPoints[2] = (int)(shape.getMaxY() - shape.getHeight() * 0.2);
			}
			else {
		    	selXPoints[0] = (int)(shape.getMinX() + shape.getWidth() * 0.2);
		    	selYPoints[0] = (int)(shape.getMinY() + shape.getHeight() * 0.2);
		    	selXPoints[1] = (int)shape.getCenterX();
		    	selYPoints[1] = (int)(shape.getMaxY() - shape.getHeight() * 0.2);
		    	selXPoints[2] = (int)(shape.getMaxX() - shape.getWidth() * 0.2);
		    	selYPoints[2] = (int)(shape.getMinY() + shape.getHeight() * 0.2);
			}
			g2d.drawPolyline(selXPoints, selYPoints, selNPoints);
    	}
		CCwd cwd = (CCwd)puzzle;
		// Paint diagram mask
        int[] mask = this.mask;
        // The mask holds one int of flag bits per grid position in row-major order, and it is
        // ignored unless its length matches width × height.
        if (mask != null && 
        	mask.length == cwd.getWidth() * cwd.getHeight()) {
        	
    		Iterator<AbstractCell> i = cwd.iterator();
    		while (i.hasNext()) {
    			AbstractCell cell = i.next();
    			// Row-major index; for example, in a 10-wide grid the cell at (3,2) reads
    			// mask[23].
    			int pos = cell.getY() * cwd.getWidth() + cell.getX();
    			RectangularShape shape = cell.getShape();
    			if (mask[pos] != 0 && shape != null) {
    				// Each set bit draws its own marker, so several can overlap; markers drawn
    				// later paint over earlier fills.
    				if ((mask[pos] & 0x200) != 0) { // Escapes
    					g2d.setColor(ERR_COLOR);
   						g2d.fill(shape);
    				}
    				if ((mask[pos] & 0x1000) != 0) { // Duplicit
    					g2d.setColor(ERR_COLOR);
   						g2d.setStroke(DUPLICIT_STROKE);
    					g2d.draw(shape);
    				}

    				// Tests either of the two lowest bits.
    				if ((mask[pos] & 3) != 0) { // Ambiguity
    					g2d.setColor(ERR_COLOR);
   						// Each symbol block saves and restores the transform, so translations do
   						// not pile up across bits or cells. Scaling by cell size / 100 maps 100
   						// symbol units onto the cell; for example, a 50-px cell with SYMB_SCALE
   						// gives 0.4.
   						AffineTransform af = g2d.getTransform();
    					g2d.translate(shape.getCenterX(), shape.getCenterY());    					
    					g2d.scale(shape.getWidth() / 100 * SYMB_SCALE, shape.getHeight() / 100 * SYMB_SCALE);
    					g2d.fill(Shapes.getCross());
    					g2d.setTransform(af);
    				}
    				
    				if ((mask[pos] & 4) != 0) { // Bi-incomplete horizontal
    					g2d.setColor(WARN_COLOR);
   						AffineTransform af = g2d.getTransform();
    					g2d.translate(shape.getCenterX(), shape.getCenterY());    					
    					// The horizontal arrow keeps the full cell width and shrinks only in
    					// height.
    					g2d.scale(shape.getWidth() / 100, shape.getHeight() / 100 * SYMB_SCALE);
    					g2d.fill(Shapes.getBidiArrow());
    					g2d.setTransform(af);
    				}

    				if ((mask[pos] & 8) != 0) { // Bi-incomplete vertical
    					g2d.setColor(WARN_COLOR);
   						AffineTransform af = g2d.getTransform();
    					g2d.translate(shape.getCenterX(), shape.getCenterY());    					
    					g2d.scale(shape.getWidth() / 100 * SYMB_SCALE, shape.getHeight() / 100);
    					// The scale is applied before the rotation, so the arrow's length ends up
    					// along the cell height, which is left unshrunk.
    					g2d.rotate(Math.PI / 2);
    					g2d.fill(Shapes.getBidiArrow());
    					g2d.setTransform(af);
    				}

    				if ((mask[pos] & 0x40) != 0) { // No bi clue
    					g2d.setColor(ERR_COLOR);
   						AffineTransform af = g2d.getTransform();
    					g2d.translate(shape.getCenterX(), shape.getCenterY());    					
    					g2d.scale(shape.getWidth() / 100, shape.getHeight() / 100);
    					g2d.fill(Shapes.getNoClue());
    					g2d.setTransform(af);
    				}

    				if ((mask[pos] & 0x80) != 0) { // No vertical clue
    					g2d.setColor(ERR_COLOR);
   						AffineTransform af = g2d.getTransform();
    					g2d.translate(shape.getCenterX(), shape.getCenterY());    					
    					g2d.scale(shape.getWidth() / 100, shape.getHeight() / 100);
    					g2d.rotate(Math.PI / 2);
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
    					// The single-cell symbol is enlarged to 120% of the cell.
    					g2d.scale(shape.getWidth() / 100 * 1.2, shape.getHeight() / 100 * 1.2);
    					g2d.fill(Shapes.getSingleCell());
    					g2d.setTransform(af);
   					}

   					if ((mask[pos] & 0x100) != 0) {
    					g2d.setColor(OVERFLOW_COLOR);
   						AffineTransform af = g2d.getTransform();
    					g2d.translate(shape.getCenterX(), shape.getCenterY());    					
    					g2d.scale(shape.getWidth() / 100 * SYMB_SCALE, shape.getHeight() / 100 * SYMB_SCALE);
    					g2d.fill(Shapes.getText());
    					g2d.setTransform(af);
   					}
   				}
        	}
		}
		g2d.setTransform(transform);
	}

	/* (non-Javadoc)
	 * @see java.awt.event.MouseMotionListener#mouseDragged(java.awt.event.MouseEvent)
	 */
	@Override
	public void mouseDragged(MouseEvent e) {
		mouseMoved(e);
	}

	/* (non-Javadoc)
	 * @see java.awt.event.MouseMotionListener#mouseMoved(java.awt.event.MouseEvent)
	 */
	@Override
	public void mouseMoved(MouseEvent e) {
    	// compute scaling
    	double zoom = Math.min(getWidth() / puzzle.getRenderWidth(), getHeight() / puzzle.getRenderHeight());
    	// compute mouseX and mouseY
    	double x = (e.getX() - mouseOffsetX) / zoom;
    	// Puzzle-space pointer position, used for hit-testing cell shapes and stop areas.
    	double y = (e.getY() - mouseOffsetY) / zoom;
    	CCwd cwd = (CCwd)puzzle;    	
    	double horDec = cwd.getVisualParams().coords.visible ? cwd.getVisualParams().coords.horSpace * (getWidth() / puzzle.getRenderWidth()) : 0;
    	double vertDec = cwd.getVisualParams().coords.visible ? cwd.getVisualParams().coords.vertSpace * (getHeight() / puzzle.getRenderHeight()) : 0;
    	// Grid column estimated from pixels: the space for coordinate labels, when visible, is
    	// removed and the rest is split evenly. For example, 500 px, no labels, zero offset and 10
    	// columns give 50 px per column, so x = 125 maps to column 2.
    	cursorX = (int)(((double)e.getX() - horDec - mouseOffsetX) / ((this.getWidth() - horDec - mouseOffsetX) / cwd.getWidth()));
    	cursorY = (int)(((double)e.getY() - vertDec - mouseOffsetY) / ((this.getHeight() - vertDec - mouseOffsetY) / cwd.getHeight()));
    	if (cursorX < 0) cursorX = 0;
    	if (cursorY < 0) cursorY = 0;
    	if (cursorX > cwd.getWidth() - 1) cursorX = cwd.getWidth() - 1;
    	if (cursorY > cwd.getHeight() - 1) cursorY = cwd.getHeight() - 1;

    	// All hover state is reset before the scan; the last matching cell wins, and within one
    	// cell a vertical stop area (direction 1) overrides a horizontal one because it is tested
    	// later.
    	edgeHoveredCell = null;
    	AbstractCell lastHoveredCell = hoveredCell;
    	Shape lastHoveredEdge = hoveredEdge;
    	edgeDirection = null; 
    	hoveredCell = null;
    	hoveredEdge = null;
	    for (int yy = 0; yy < cwd.getHeight(); yy++) {
	    	for (int xx = 0; xx < cwd.getWidth(); xx++) {
	    		AbstractCell cell = (AbstractCell)cwd.getCell(xx, yy);

	    		if (cell != null && cell.getShape().contains(x, y)) {
	    			hoveredCell = cell;
	    		}

	    		// A stop area counts only when a neighbouring cell exists in that direction.
	    		if (cell != null &&
	    			cell.getRelativeCell(1, 0) != null &&
	    			cell.getStopArea(0).contains(x, y)) {
	    			
	    			hoveredEdge = cell.getStopArea(0);
	    			edgeHoveredCell = cell;
	    			edgeDirection = 0;
	    		}
	    		
	    		if (cell != null &&
	    			cell.getRelativeCell(0, 1) != null &&
	    			cell.getStopArea(1).contains(x, y)) {
	    			
	    			hoveredEdge = cell.getStopArea(1);
	    			edgeHoveredCell = cell;
	    			edgeDirection = 1;
	    		}
	    	}
	    }
	    
	    boolean repaint = false; 
	    boolean clicked = false;
    	// This block also runs on every move over no cell, so a held button keeps re-clicking at
    	// the cursor there. The null hover event fires only on leaving a cell.
    	if (lastHoveredCell != hoveredCell || hoveredCell == null) {
    		if (hoveredCell != null) {
    			fireCellHovered(hoveredCell, hoveredCell.getX(), hoveredCell.getY());
    		}
    		else if (lastHoveredCell != null) {
    			fireCellHovered(null, cursorX, cursorY);
    		}
	    	if (button != null && !clicked) {
	    		// The replayed event keeps the incoming ID (MOVED or DRAGGED) with click count 1;
	    		// mouseClicked accepts only the DRAGGED form.
	    		mouseClicked(new MouseEvent(this, e.getID(), e.getWhen(),
	    			e.getModifiers(), e.getX(), e.getY(), 1, false, button));
	    		// Stops the edge branch below from sending a second click for the same move.
	    		clicked = true;
	    	}
	    	repaint = true;
    	}
    	// Only entering an edge fires edgeHovered; leaving one just repaints.
    	if (lastHoveredEdge != hoveredEdge) {
    		if (edgeHoveredCell != null) {
    			fireEdgeHovered(edgeHoveredCell, edgeDirection);
    	    	if (button != null && !clicked) {
    	    		mouseClicked(new MouseEvent(this, e.getID(), e.getWhen(),
    	    				e.getModifiers(), e.getX(), e.getY(), 1, false, button));
    	    	}
    		}
    		repaint = true;
    	}
    	
    	if (repaint) repaint();
	}

	/* (non-Javadoc)
	 * @see java.awt.event.KeyListener#keyPressed(java.awt.event.KeyEvent)
	 */
	@Override
	public void keyPressed(KeyEvent e) {
		// Sends the selected cell, which may be null, with every key press.
		fireCellKeyPressed(e, selectedCell);
	}

	/* (non-Javadoc)
	 * @see java.awt.event.KeyListener#keyReleased(java.awt.event.KeyEvent)
	 */
	@Override
	public void keyReleased(KeyEvent e) {
	}

	/* (non-Javadoc)
	 * @see java.awt.event.KeyListener#keyTyped(java.awt.event.KeyEvent)
	 */
	@Override
	public void keyTyped(KeyEvent e) {
		fireCellKeyTyped(e, selectedCell);
	}

	/**
	 * @return the selectedCell
	 */
	public AbstractCell getSelectedCell() {
		return selectedCell;
	}

	/**
	 * @param selectedCell the selectedCell to set
	 */
	public void setSelectedCell(AbstractCell selectedCell) {
		// Does not repaint; the new selection appears at the next paint.
		this.selectedCell = selectedCell;
	}

	/**
	 * @return the hoveredCell
	 */
	public AbstractCell getHoveredCell() {
		return hoveredCell;
	}

	/**
	 * @param hoveredCell the hoveredCell to set
	 */
	public void setHoveredCell(AbstractCell hoveredCell) {
		// Does not fire a hover event or repaint.
		this.hoveredCell = hoveredCell;
	}

	/**
	 * @return the hoveredEdge
	 */
	public Shape getHoveredEdge() {
		return hoveredEdge;
	}
}
