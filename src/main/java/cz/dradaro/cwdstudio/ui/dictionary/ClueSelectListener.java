/*
 * Receives the word, chosen clue text and CF_ option from ClueSelectForm.
 */
package cz.dradaro.cwdstudio.ui.dictionary;

public interface ClueSelectListener {
	public void clueSelected(String word, String selectedClue, int option);
}
