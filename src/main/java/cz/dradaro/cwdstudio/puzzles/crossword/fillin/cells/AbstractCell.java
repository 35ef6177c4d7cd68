/*
 * Base for every fill-in crossword grid cell. It keeps the cell's grid position, its row and
 * column span, the owning crossword and the drawn rectangle, and it rebuilds four edge lines
 * whenever that rectangle is set. Neighbour lookup walks the crossword grid past positions that
 * still return this cell. drawBorders pairs that lookup with the importance comparator, so each
 * shared edge is stroked by one side only. Spans are read from and written to XML attributes, and
 * clone gives the copy its own shape and edge lines.
 */
package cz.dradaro.cwdstudio.puzzles.crossword.fillin.cells;

import cz.dradaro.cwdstudio.puzzles.crossword.CrosswordContants;
import cz.dradaro.cwdstudio.puzzles.crossword.fillin.Crossword;
import cz.dradaro.lib.utils.XMLPersistent;

import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Line2D;
import java.awt.geom.RectangularShape;
import java.util.Comparator;

import org.jdom.Element;

public abstract class AbstractCell implements XMLPersistent, CrosswordContants, Cloneable {

    /**
     * Number of grid columns and rows the cell covers; both start at 1 and are written to XML only
     * when larger.
     */
    protected int colSpan = 1;
    protected int rowSpan = 1;

    protected Crossword crossword;

    /**
     * Pixel rectangle of the cell; it is null until setShape is called, and the span setters
     * rescale it.
     */
    protected RectangularShape shape;

    /** Borders from top CW */
    protected Shape[] borders = new Shape[BORDER_COUNT];

    /**
     * Grid column (x) and row (y) of the cell; getRelativeCell starts its walk here.
     */
    protected int x;
    protected int y;

    public abstract void renderContent(final Graphics2D g);

    public abstract void renderBorder(final Graphics2D g);


    /**
     * Sets the pre-render context.
     *    It is used to set values that depend on context cell (like size).
     */
    public abstract void preRender(Graphics2D g);


    /**
     * Cells with different borders importance
     */
    protected static final Comparator<AbstractCell> comparator = new Comparator<AbstractCell>() {
        // Ranks cell types for border drawing. The checks run in this order, so a cell matching
        // several tests gets the first rank, and unlisted types rank 0.
        private int borderImportance(final AbstractCell c) {
            if (c instanceof BlankCell) {
                return 1;
            }

            if (c instanceof SolutionCell) {
                return 2;
            }

            if (c instanceof SymbolCell) {
                return 3;
            }

            if (c instanceof ClueCell) {
                return 4;
            }

            if (c instanceof AbstractWrappedTextCell) {
                return 5;
            }

            return 0;
        }

        @Override
        public int compare(final AbstractCell o1, final AbstractCell o2) {
            final int borderImportance1 = borderImportance(o1);
            final int borderImportance2 = borderImportance(o2);
            if (borderImportance1 < borderImportance2) {
                return -1;
            }

            if (borderImportance1 > borderImportance2) {
                return 1;
            }

            return 0;
        }

    };

    public static Comparator<AbstractCell> getComparator() {
        return comparator;
    }

    public int getColSpan() {
        return colSpan;
    }

    public void setColSpan(final int colSpan) {
        if (shape != null) {
            final RectangularShape newShape = (RectangularShape) shape.clone();
            // Width is scaled by new span over old span before colSpan is updated: width 40 at
            // span 1 set to span 3 gives 120, and 120 at span 3 set to 2 gives 80.
            newShape.setFrame(shape.getX(), shape.getY(), shape.getWidth() * colSpan / this.colSpan, shape.getHeight());
            setShape(newShape);
        }

        this.colSpan = colSpan;
    }

    public int getRowSpan() {
        return rowSpan;
    }

    public void setRowSpan(final int rowSpan) {
        if (shape != null) {
            final RectangularShape newShape = (RectangularShape) shape.clone();
            // Same scaling as setColSpan, applied to the height.
            newShape.setFrame(shape.getX(), shape.getY(), shape.getWidth(), shape.getHeight() * rowSpan / this.rowSpan);
            setShape(newShape);
        }

        this.rowSpan = rowSpan;
    }

    public void setCrossword(final Crossword cw) {
        crossword = cw;
    }

    public Crossword getCrossword() {
        return crossword;
    }

    public void setPosition(final int x, final int y) {
        this.x = x;
        this.y = y;
    }

    public void setShape(final RectangularShape shp) {
        // Each call rebuilds all four edge lines from the new rectangle, so the borders always
        // match the current shape.
        shape = shp;

        // Build borders
        borders[TOP_BORDER] = new Line2D.Double(shape.getMinX(), shape.getMinY(), shape.getMaxX(), shape.getMinY());
        borders[RIGHT_BORDER] = new Line2D.Double(shape.getMaxX(), shape.getMinY(), shape.getMaxX(), shape.getMaxY());
        borders[BOTTOM_BORDER] = new Line2D.Double(shape.getMinX(), shape.getMaxY(), shape.getMaxX(), shape.getMaxY());
        borders[LEFT_BORDER] = new Line2D.Double(shape.getMinX(), shape.getMinY(), shape.getMinX(), shape.getMaxY());
    }

    public Shape getBorder(final int border) {
        return borders[border];
    }

    public RectangularShape getShape() {
        return shape;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    /**
     * Returns the nearest other cell in the given direction (cells spanning
     * over this position are skipped), or null if there is none.
     */
    public AbstractCell getRelativeCell(final int dx, final int dy) {
        // Steps by (dx, dy) until the grid position holds a different object or the walk leaves
        // the grid. For example, a cell at x 2 spanning two columns, asked for dx 1, sees itself
        // at x 3 and returns the cell at x 4. A null from getCell ends the walk and is returned.
        // The crossword must be set.
        AbstractCell relCell = this;
        int x = this.x + dx;
        int y = this.y + dy;

        while (x >= 0 && y >= 0 && x < crossword.getWidth() && y < crossword.getHeight() && this == relCell) {
            relCell = (AbstractCell) crossword.getCell(x, y);
            x += dx;
            y += dy;
        }

        if (relCell == this) {
            return null;
        }

        return relCell;
    }

    /**
     * Draws only those borders that are not drawn by a more important
     * neighbouring cell.
     *
     * @param g
     */
    protected void drawBorders(final Graphics2D g) {
        AbstractCell rCell = getRelativeCell(1, 0);

        // For two single neighbours the tests are complementary. Right and bottom edges are drawn
        // when this cell ranks at least as high, and left and top edges only when it ranks
        // strictly higher. On a tie the left or upper cell draws the shared edge; otherwise the
        // more important cell does. Edges on the grid boundary are always drawn.
        if (rCell == null || getComparator().compare(this, rCell) >= 0) {
            g.draw(getBorder(RIGHT_BORDER));
        }

        rCell = getRelativeCell(-1, 0);

        if (rCell == null || getComparator().compare(this, rCell) > 0) {
            g.draw(getBorder(LEFT_BORDER));
        }

        rCell = getRelativeCell(0, -1);

        if (rCell == null || getComparator().compare(this, rCell) > 0) {
            g.draw(getBorder(TOP_BORDER));
        }

        rCell = getRelativeCell(0, 1);

        if (rCell == null || getComparator().compare(this, rCell) >= 0) {
            g.draw(getBorder(BOTTOM_BORDER));
        }
    }

    @Override
    public void loadFromXML(final Element rootElement) {
        // A missing or non-numeric span falls back to 1, which matches storeToXML omitting spans
        // of 1.
        String span = rootElement.getAttributeValue("colSpan");
        try {
            colSpan = span == null ? 1 : Integer.parseInt(span);
        } catch (final Exception e) {
            colSpan = 1;
        }

        span = rootElement.getAttributeValue("rowSpan");
        try {
            rowSpan = span == null ? 1 : Integer.parseInt(span);
        } catch (final Exception e) {
            rowSpan = 1;
        }
    }

    @Override
    public Element storeToXML(final Element rootElement) {
        rootElement.setAttribute("x", Integer.toString(x));
        rootElement.setAttribute("y", Integer.toString(y));

        if (colSpan > 1) {
            rootElement.setAttribute("colSpan", Integer.toString(colSpan));
        }

        if (rowSpan > 1) {
            rootElement.setAttribute("rowSpan", Integer.toString(rowSpan));
        }

        return rootElement;
    }

    public abstract boolean hasContent();

    public abstract Object getContent();

    public abstract void setContent(Object content);

    @Override
    public AbstractCell clone() {
        try {
            // super.clone copies fields shallowly, so the copy shares the crossword. The border
            // array is duplicated, and when a shape exists it is cloned and setShape gives the
            // copy its own edge lines.
            final AbstractCell res = (AbstractCell) super.clone();
            res.borders = borders.clone();
            if (shape != null) {
                res.shape = (RectangularShape) shape.clone();
                res.setShape(res.getShape());
            }

            return res;
        } catch (final CloneNotSupportedException e) {
            // Unreachable, since the class implements Cloneable.
            throw new InternalError();
        }
    }

}
