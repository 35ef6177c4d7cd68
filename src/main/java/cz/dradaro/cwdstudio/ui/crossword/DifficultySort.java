package cz.dradaro.cwdstudio.ui.crossword;

import cz.dradaro.cwdstudio.dictionary.Word;
import cz.dradaro.lib.Lang;

import java.io.Serializable;
import java.util.Comparator;

/**
 * Porovnavani slov podle nejnizsi obtiznosti.
 */
class DifficultySort implements Comparator<Word>, Serializable {
	
	private static final long serialVersionUID = 6706390796910172238L;

	/**
	 * Sorts ascending by minimum difficulty; words with a null difficulty come after all others,
	 * and null words last.
	 */
	public int compare(Word o1, Word o2) {
		if (o1 == null) return (o2 == null) ? 0 : 1;
		if (o2 == null) return -1;
		if (o1.getMinDifficulty() == null) return (o2.getMinDifficulty() == null) ? 0 : 1;
		if (o2.getMinDifficulty() == null) return -1;
		if (o1.getMinDifficulty().intValue() > o2.getMinDifficulty().intValue()) return 1;
		if (o1.getMinDifficulty().intValue() < o2.getMinDifficulty().intValue()) return -1;
		return 0;
	}
	
	@Override
	public String toString() {
		return Lang.get("sortBy.difficulty");
	}
	
}
