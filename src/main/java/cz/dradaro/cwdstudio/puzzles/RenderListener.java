package cz.dradaro.cwdstudio.puzzles;

/**
 * Rozhraní pro objekty, které chtějí dostávat událost o změněných datech hlavolamu
 */
public interface RenderListener {
	/**
	 * Called by Puzzle.fireRepaint() on the firing thread while the puzzle's lock is held.
	 */
	public void repaint();
}
