/*
 * Receives the words and their parallel clue list when filling ends.
 */
package cz.dradaro.cwdstudio.ui.dictionary;

import java.util.List;

public interface ClueFillerListener {

	public void clueFillerDone(List<String> words, List<String> clues);
}
