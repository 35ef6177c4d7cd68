/*
 * Base viewer for crossword grids that keeps a per-cell flag mask, a fill direction, and the shift
 * that the number-puzzle layout adds to drawing. The mask is copied both on set and on get, so
 * callers edit a copy and hand it back through setMask, which repaints.
 */
package cz.dradaro.cwdstudio.ui.crossword;

import cz.dradaro.cwdstudio.puzzles.GridPuzzle;
import cz.dradaro.cwdstudio.puzzles.Puzzle;
import cz.dradaro.cwdstudio.puzzles.crossword.CrosswordContants;
import cz.dradaro.cwdstudio.puzzles.crossword.NumberPuzzle;
import cz.dradaro.cwdstudio.ui.PuzzleViewer;
import cz.dradaro.lib.types.StrokeFactory;

import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.geom.Point2D;

public abstract class AbstractCrosswordViewer extends PuzzleViewer implements CrosswordContants
{
	private static final long	serialVersionUID	= 123542704174732361L;

	public static final Stroke	DUPLICIT_STROKE		= StrokeFactory.createSolidStroke(10f);

	protected int[]				mask				= null;
	protected int				fillDirection		= 0;

	protected double mouseOffsetX = 0;
	protected double mouseOffsetY = 0;

	public AbstractCrosswordViewer(Puzzle puzzle)
	{
		super(puzzle);
	}

	public void setMask(int[] mask)
	{
		if (mask != null)
		{
			this.mask = mask.clone();
		}
		else
		{
			this.mask = null;
		}
		repaint();
	}

	/**
	 * With no mask set, returns a new zero-filled array of width × height that is not stored.
	 * Edits to it are lost unless they are passed to setMask.
	 */
	public int[] getMask()
	{
		if (mask == null)
		{
			int[] mask = new int[((GridPuzzle) puzzle).getWidth() * ((GridPuzzle) puzzle).getHeight()];
			for (int i = 0; i < mask.length; i++)
			{
				mask[i] = 0;
			}
			return mask;
		}
		else
		{
			return mask.clone();
		}
	}

	public int getFillDirection()
	{
		return fillDirection;
	}

	public void setFillDirection(int fillDirection)
	{
		this.fillDirection = fillDirection;
	}

	/**
	 * Maps the origin through the transform before and after the number grid adjusts it, and
	 * stores the difference. If the origin lands at (0, 0) and then at (40, 25), the offsets
	 * become 40 and 25. They are zero for other puzzles and for an empty number table.
	 */
	protected void adjustTransform(Graphics2D g2d)
	{
		if (puzzle instanceof NumberPuzzle && !((NumberPuzzle) puzzle).getNumberTable().isEmpty())
		{
			Point2D p1 = new Point2D.Double();
			Point2D p2 = new Point2D.Double();
			g2d.getTransform().transform(new Point2D.Double(), p1);
			((NumberPuzzle) puzzle).getNumberPuzzleGrid().adjustTransform(g2d);
			g2d.getTransform().transform(new Point2D.Double(), p2);
			mouseOffsetX = p2.getX() - p1.getX();
			mouseOffsetY = p2.getY() - p1.getY();
		}
		else
		{
			mouseOffsetX = mouseOffsetY = 0;
		}
	}
}
