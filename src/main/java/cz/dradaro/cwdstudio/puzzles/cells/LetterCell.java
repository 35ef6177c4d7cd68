package cz.dradaro.cwdstudio.puzzles.cells;

/**
 * Rozhraní pro polní objekty které uchovávají informace o umístěném písmenu
 */
public interface LetterCell {
	/**
	 * The letter is a boxed Character, so null is a possible value.
	 */
	public Character getLetter();
	public void setLetter(Character letter);
}
