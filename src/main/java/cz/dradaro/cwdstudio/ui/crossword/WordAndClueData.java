package cz.dradaro.cwdstudio.ui.crossword;

/**
 * A word as it is shown to the user, with its clue. Equal word and clue make equal data.
 */
public class WordAndClueData {
	private final String word;
	private final String clue;

	public WordAndClueData(String word, String clue) {
		this.word = word;
		this.clue = clue;
	}

	public String getWord() {
		return word;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof WordAndClueData)) {
			return false;
		}
		WordAndClueData other = (WordAndClueData) obj;
		return word.equals(other.word) && (clue == null ? other.clue == null : clue.equals(other.clue));
	}

	@Override
	public int hashCode() {
		return word.hashCode() * 31 + (clue == null ? 0 : clue.hashCode());
	}

	@Override
	public String toString() {
		// Lists show the word.
		return word;
	}
}
