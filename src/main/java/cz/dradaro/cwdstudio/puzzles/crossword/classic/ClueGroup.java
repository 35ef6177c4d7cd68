/*
 * A list of the clues on one row or column, with a lookup by start index and a join of their
 * texts.
 */
package cz.dradaro.cwdstudio.puzzles.crossword.classic;

import java.util.Vector;

public class ClueGroup extends Vector<Clue> {

	private static final long serialVersionUID = -1218945524139083413L;

	public boolean hasIndex(int index) {
		for (Clue clue : this) {
			if (clue.getIndex()==index) return true;
		}
		return false;
	}

	/**
	 * Prefixes every text with the separator, then strips the first one: texts a and b with "; "
	 * give "; a; b", then "a; b".
	 */
	public String toString(String separator) {
		StringBuilder res = new StringBuilder();
		for (Clue clue : this) {
			res.append(separator+clue.getText());
		}
		if (res.length()>separator.length()) return res.substring(separator.length());
			else return "";
	}

}
