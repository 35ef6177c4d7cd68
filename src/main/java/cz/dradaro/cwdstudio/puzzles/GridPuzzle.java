package cz.dradaro.cwdstudio.puzzles;

/**
 * Skupina hlavolamů v podobě gridové úlohy
 * Umožňuje jednoduchou kontrolu a editaci řešení
 */
public interface GridPuzzle {
	/**
	 * Cell content is an untyped Object, so its meaning depends on the implementing puzzle.
	 */
	public Object getCell(int x, int y);
	public void setCell(int x, int y, Object data);
	public int getWidth();
	public int getHeight();
}
