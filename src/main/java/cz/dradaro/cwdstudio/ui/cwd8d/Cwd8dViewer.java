/*
 * Draws a cwd8d puzzle and turns mouse and key input into cell events for registered listeners.
 * mouseMoved maps the pointer to a clamped grid cursor and finds the cell whose shape contains it.
 * A change of hovered cell fires cellHovered, and while a button is held it also fires a synthetic
 * click, so dragging acts on each cell entered. Presses record the button and fire cellClicked.
 * Keys go to listeners together with the selected cell, which this class only stores and outlines.
 * paintComponent overlays the hover fill, the selection outline with an arrow for HLG cells, and a
 * thick line over a highlighted word.
 */
package cz.dradaro.cwdstudio.ui.cwd8d;

import cz.dradaro.cwdstudio.puzzles.GridPuzzle;
import cz.dradaro.cwdstudio.puzzles.cwd8d.Cwd8d;
import cz.dradaro.cwdstudio.puzzles.cwd8d.Cwd8dConstants;
import cz.dradaro.cwdstudio.puzzles.cwd8d.Cwd8dWordPos;
import cz.dradaro.cwdstudio.puzzles.cwd8d.cells.AbstractCell;
import cz.dradaro.cwdstudio.puzzles.cwd8d.cells.HlgCell;
import cz.dradaro.cwdstudio.ui.PuzzleViewer;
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
import java.awt.geom.RectangularShape;
import java.util.Vector;

public class Cwd8dViewer extends PuzzleViewer implements Cwd8dConstants, MouseListener, MouseMotionListener, KeyListener {
  private static final long serialVersionUID = 3476209103045410532L;

  /**
   * Hover uses a faint translucent red; highlight and selection use a stronger alpha of 128.
   */
  public static final Color HOVER_COLOR = new Color(255, 0, 0, 32);
  public static final Color HLG_COLOR = new Color(255, 0, 0, 128);
  public static final Color SELECT_COLOR = new Color(255, 0, 0, 128);
  
  public static final Stroke SELECT_STROKE = StrokeFactory.createSolidStroke(5.0F);
  public static final Stroke HLG_WORD_STROKE = StrokeFactory.createSolidStroke(15.0F);
  
  /**
   * Guarded by the synchronized add, remove and fire methods; the fire methods hold the lock while
   * they call listeners.
   */
  private Vector<Cwd8dViewerEventListener> listeners = new Vector<Cwd8dViewerEventListener>();

  /**
   * Set only through setSelectedCell; key events are passed on with it even when it is null.
   */
  private AbstractCell selectedCell = null;
  private AbstractCell hoveredCell = null;
  /**
   * Grid column and row under the pointer, clamped to the grid. They are reported as the position
   * when no cell shape contains the pointer.
   */
  private int cursorX;
  private int cursorY;
  
  /**
   * Button held since mousePressed, or null after mouseReleased; while it is non-null, hover
   * changes become clicks.
   */
  protected Integer button = null;
  
  protected Cwd8dWordPos hlgWord = null;
  /**
   * 0 draws a right-pointing arrow on a selected HLG cell; any other value draws a downward one.
   */
  protected int fillDirection = 0;
  
  /**
   * Three-point scratch arrays that paintComponent reuses for the arrow polyline.
   */
  private int selNPoints = 3;
  private int[] selXPoints = new int[selNPoints];
  private int[] selYPoints = new int[selNPoints]; 

  public Cwd8dViewer(Cwd8d cwd) {
    super();
    setPuzzle(cwd);
    this.addMouseListener(this);
    this.addMouseMotionListener(this);
    this.addKeyListener(this);
  }

  public synchronized void addCwd8dViewerEventListener(Cwd8dViewerEventListener listener) {
    listeners.add(listener);
  }

  public synchronized void removeCwd8dViewerEventListener(Cwd8dViewerEventListener listener) {
    listeners.remove(listener);
  }

  protected synchronized void fireCellClicked(MouseEvent mouseEvent, AbstractCell cell, int x, int y) {
    for (Cwd8dViewerEventListener listener : listeners) {
      listener.cellClicked(mouseEvent, cell, x, y);
    }
  }

  protected synchronized void fireCellHovered(AbstractCell cell, int x, int y) {
    for (Cwd8dViewerEventListener listener : listeners) {
      listener.cellHovered(cell, x, y);
    }
  }

  protected synchronized void fireCellKeyTyped(KeyEvent keyEvent, AbstractCell cell) {
    for (Cwd8dViewerEventListener listener : listeners) {
      listener.cellKeyTyped(keyEvent, cell);
    }
  }

  protected synchronized void fireCellKeyPressed(KeyEvent keyEvent, AbstractCell cell) {
    for (Cwd8dViewerEventListener listener : listeners) {
      listener.cellKeyPressed(keyEvent, cell);
    }
  }

  /**
   * Acts only on press and drag event ids, so the MOUSE_CLICKED event Swing sends after a release
   * does nothing. Presses arrive through mousePressed and drags through the synthetic event from
   * mouseMoved. With no hovered cell, a null cell is reported at the clamped cursor position.
   */
  public void mouseClicked(MouseEvent e) {
    if (e.getID() == MouseEvent.MOUSE_PRESSED || e.getID() == MouseEvent.MOUSE_DRAGGED) {
      int x = (hoveredCell == null) ? cursorX : hoveredCell.getX();
      int y = (hoveredCell == null) ? cursorY : hoveredCell.getY();
      fireCellClicked(e, hoveredCell, x, y);
      repaint();
    }
  }

  public void mouseEntered(MouseEvent e) {
  }

  /**
   * Clears the hover and reports a null cell at the last cursor position, repainting only if a
   * cell was hovered.
   */
  public void mouseExited(MouseEvent e) {
    boolean repaint = false;

    if (hoveredCell != null) {
      hoveredCell = null;
      fireCellHovered(hoveredCell, cursorX, cursorY);
      repaint = true;
    }

    if (repaint) {
      repaint();
    }
  }

  @Override
  public void mousePressed(MouseEvent e) {
    // The button is recorded before the click, so later drag moves can repeat the click with the
    // same button.
    button = e.getButton();
    mouseClicked(e);
  }

  @Override
  public void mouseReleased(MouseEvent e) {
    button = null;
  }

  public void mouseDragged(MouseEvent e) {
    mouseMoved(e);
  }

  public void mouseMoved(MouseEvent e) {  
    // x and y are pointer coordinates converted to puzzle render units for the shape hit test.
    // cursorX and cursorY are grid indices; e.g. on a 400-pixel-wide view of a 10-column grid,
    // pointer x 130 gives 130/40 = 3.25, so column 3.
    double x = e.getX() / ((getWidth() / (puzzle.getRenderWidth())));
    double y = e.getY() / ((getWidth() / (puzzle.getRenderWidth())));
    
    Cwd8d cwd = ((Cwd8d)puzzle);
    cursorX = (int)(e.getX() / (((double)getWidth()) / cwd.getWidth()));
    cursorY = (int)(e.getY() / (((double)getHeight()) / cwd.getHeight()));

    // Clamping keeps the cursor a valid cell index when the pointer is dragged outside the
    // component; e.g. a negative x gives column 0.
    if (cursorX<0) cursorX=0;
    if (cursorY<0) cursorY=0;
    if (cursorX>=cwd.getWidth()) cursorX=cwd.getWidth()-1;
    if (cursorY>=cwd.getHeight()) cursorY=cwd.getHeight()-1;

    AbstractCell lastHoveredCell = hoveredCell;
    hoveredCell = null;
    
    // Every non-null cell is tested, and if shapes overlap, the last match in row-major order
    // wins.
    for (int yy=0; yy<cwd.getHeight(); yy++) {     
      for (int xx=0; xx<cwd.getWidth(); xx++) {
        AbstractCell cell = (AbstractCell)cwd.getCell(xx, yy);
        if (cell != null) {
          if (cell.getShape().contains(x, y)) {
            hoveredCell = cell;
          }
        }
      }     
    }

    int clicked = 0;
    
    // Runs when the hovered cell changes and on every move over no cell. Leaving a cell for empty
    // space reports null with the cursor position, while moving within empty space fires no hover
    // event but still repaints and, with a button held, clicks.
    if ((lastHoveredCell != hoveredCell) || (hoveredCell == null)) {
      if (hoveredCell != null) {
        fireCellHovered(hoveredCell, hoveredCell.getX(), hoveredCell.getY());
      }
      else if (lastHoveredCell != null) {
        fireCellHovered(null, cursorX, cursorY);
      }
      
      if (button != null && clicked == 0) {
        // Replays the press with the held button and the original event id, so a drag into a new
        // cell or over empty space clicks there too.
        mouseClicked(new MouseEvent(this, e.getID(), e.getWhen(), e.getModifiers(), e.getX(), e.getY(), 1, false, button));
        clicked++;
      }
      
      repaint();
    }    
  }

  public void keyPressed(KeyEvent e) {
    fireCellKeyPressed(e, selectedCell);
  }

  public void keyReleased(KeyEvent e) {
  }

  public void keyTyped(KeyEvent e) {
    fireCellKeyTyped(e, selectedCell);
  }

  protected void paintComponent(Graphics g) {
    // disableRepaint, which is inherited, skips all painting, including the base puzzle rendering.
    if (disableRepaint) return;
    super.paintComponent(g);
    Graphics2D g2d = (Graphics2D)g;

    // Overlays are drawn after the puzzle in the order hover fill, selection outline, then word
    // line, so the word line ends up on top.
    if (hoveredCell != null) {
      g2d.setColor(HOVER_COLOR);
      g2d.fill(hoveredCell.getShape());
    }

    if (selectedCell != null) {
      g2d.setColor(SELECT_COLOR);
      g2d.setStroke(SELECT_STROKE);
      g2d.draw(selectedCell.getShape());
      
      // if its HLG cell, then draw arrow
      if (selectedCell instanceof HlgCell) {
        RectangularShape shape = selectedCell.getShape();
        
        if (fillDirection == 0) {
          // For a cell spanning 0..100 on both axes this gives (20,20), (80,50), (20,80): a
          // chevron pointing right.
          selXPoints[0] = (int)(shape.getMinX() + shape.getWidth() * 0.2);
          selYPoints[0] = (int)(shape.getMinY() + shape.getHeight() * 0.2);
          selXPoints[1] = (int)(shape.getMaxX() - shape.getWidth() * 0.2);
          selYPoints[1] = (int)(shape.getCenterY());
          selXPoints[2] = (int)(shape.getMinX() + shape.getWidth() * 0.2);
          selYPoints[2] = (int)(shape.getMaxY() - shape.getHeight() * 0.2);;
        }
        else {
          // For a 0..100 cell this gives (20,20), (50,80), (80,20): a chevron pointing down.
          selXPoints[0] = (int)(shape.getMinX() + shape.getWidth() * 0.2);
          selYPoints[0] = (int)(shape.getMinY() + shape.getHeight() * 0.2);
          selXPoints[1] = (int)(shape.getCenterX());
          selYPoints[1] = (int)(shape.getMaxY() - shape.getHeight() * 0.2);
          selXPoints[2] = (int)(shape.getMaxX() - shape.getWidth() * 0.2);
          selYPoints[2] = (int)(shape.getMinY() + shape.getHeight() * 0.2);;       
        }

        g2d.drawPolyline(selXPoints, selYPoints, selNPoints);
      }
    }

    if (hlgWord != null) {
      // Joins the centres of the word's first and last cells with the 15-pixel stroke and assumes
      // both cells are non-null; setHlgWord checks that the word belongs to this puzzle.
      RectangularShape c1 = ((AbstractCell)((GridPuzzle)puzzle).getCell(hlgWord.getX(), hlgWord.getY())).getShape();
      RectangularShape c2 = ((AbstractCell)((GridPuzzle)puzzle).getCell(hlgWord.getLastX(), hlgWord.getLastY())).getShape();
      g2d.setColor(HLG_COLOR);
      g2d.setStroke(HLG_WORD_STROKE);
      g.drawLine((int)c1.getCenterX(), (int)c1.getCenterY(), (int)c2.getCenterX(), (int)c2.getCenterY());
    }
  }

  public AbstractCell getSelectedCell() {
    return selectedCell;
  }

  /**
   * Does not repaint; callers must repaint to show the change, and the same holds for
   * setHoveredCell and setFillDirection.
   */
  public void setSelectedCell(AbstractCell selectedCell) {
    this.selectedCell = selectedCell;
  }

  public AbstractCell getHoveredCell() {
    return hoveredCell;
  }

  public void setHoveredCell(AbstractCell hoveredCell) {
    this.hoveredCell = hoveredCell;
  }

  /**
   * A word from a different puzzle object clears the highlight, and in that case there is no
   * repaint.
   */
  protected void setHlgWord(Cwd8dWordPos hlgWord, Cwd8d puzzle) {
    if (puzzle == this.puzzle) {
      this.hlgWord = hlgWord;
      repaint();
    }
    else {
      this.hlgWord = null;
    }
  }
  
  public void setFillDirection(int fillDirection) {
    this.fillDirection = fillDirection;
  }
}
