/*
 * Holds the crossword's words and a grid of cells indexed as [y][x]. Cells stay null until
 * initCell is called, so getCell callers check for null, as createHistogram does. getMask always
 * returns null.
 */
package cz.dradaro.cwdstudio.puzzles.crossword;

import java.util.ArrayList;
import java.util.List;

public class CwdStructure {
  protected List<CwdWord> words = new ArrayList<CwdWord>();
  protected CwdStructureCell[][] cells;

  public CwdStructure(int width, int height) {
    this.cells = new CwdStructureCell[height][width];
  }

  public void addWord(CwdWord word) {
    words.add(word);
  }

  public CwdStructureCell getCell(int x, int y) {
    return cells[y][x];
  }

  public void initCell(int x, int y) {
    cells[y][x] = new CwdStructureCell();
  }

  public List<CwdWord> getWords() {
    return words;
  }

  public int[] getMask() {
    return null;
  }
}
