/*
 * Links a grid cell to up to two words, indexed by direction 0 and 1, with the letter's offset in
 * each, plus a fixed flag and a stop flag for each direction. getLetter reads only through the
 * direction-0 word, so that word and its offset must be set before it is called.
 */
package cz.dradaro.cwdstudio.puzzles.crossword;

public class CwdStructureCell {
  protected CwdWord[] words = new CwdWord[2];
  protected Integer[] wordOffsets = new Integer[2]; //from 0
  protected boolean fixed = false;
  protected boolean[] stops = new boolean[] {false, false};

  public CwdWord getWord(int direction) {
    return this.words[direction];
  }

  public Integer getWordOffset(int direction) {
    return this.wordOffsets[direction];
  }

  public void setWord(CwdWord word, Integer offset, int direction) {
    this.words[direction] = word;
    this.wordOffsets[direction] = offset;
  }

  public Character getLetter() {
    return words[0].getLetterParams(wordOffsets[0]).getData();
  }

  public boolean isFixed() {
    return fixed;
  }

  public void setFixed(boolean fixed) {
    this.fixed = fixed;
  }

  public void setStop(int direction, boolean value) {
    stops[direction] = value;
  }

  public boolean getStop(int direction) {
    return stops[direction];
  }
}
