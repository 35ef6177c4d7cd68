/*
 * One letter slot of a crossword word: its current character (null while blank), its grid
 * position, and a link to the word crossing it here, with the offset of the shared slot in that
 * word. getCrossLetter follows this link, so setCrossWord must first be called with a non-null
 * word and offset.
 */
package cz.dradaro.cwdstudio.puzzles.crossword;

public class CwdLetter {
  protected Class<?> cellClass; //contains letter class, not instance
  protected Character data;
  protected CwdWord crossWord;
  protected Integer crossOffset;
  protected boolean readOnly;
  protected int x, y;

  public Character getData() {
    return data;
  }

  public void setPosition(int x, int y) {
    this.x = x;
    this.y = y;
  }

  public void setCrossWord(CwdWord word, Integer offset) {
    this.crossWord = word;
    this.crossOffset = offset;
  }

  public void setReadOnly(boolean value) {
    this.readOnly = value;
  }

  public void setData(Character letter) {
    this.data = letter;
  }

  public CwdLetter getCrossLetter() {
    return crossWord.getLetterParams(crossOffset);
  }

  public CwdWord getCrossWord() {
    return crossWord;
  }

  public Integer getCrossOffset() {
    return crossOffset;
  }

  public int getX() {
    return x;
  }

  public int getY() {
    return y;
  }

  public Class<?> getCellClass() {
    return cellClass;
  }

  public void setCellClass(Class<?> cellClass) {
    this.cellClass = cellClass;
  }
}
