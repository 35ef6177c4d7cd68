/*
 * Shuffleable character list tagged with an index; compareTo orders lists only by size, so lists
 * of equal length compare as equal whatever their contents or index.
 */
package cz.dradaro.cwdstudio.puzzles.crossword;

import java.util.ArrayList;
import java.util.Collections;

public class CharacterList extends ArrayList<Character> implements Comparable<CharacterList> {
	private static final long serialVersionUID = -2981342838695355739L;
	private int index;

	public CharacterList(int index) {
		this.index = index;
	}

	public void shuffle() {
		Collections.shuffle(this);
	}

	public int getIndex() {
		return index;
	}

	@Override
	public int compareTo(CharacterList o) {
		int size = size();
		int osize = o.size();

		if(size < osize)
			return -1;
		else if(size > osize)
			return 1;

		return 0;
	}
}
