/*
 * A linked list of word-and-direction candidates that can be taken from the front or at random.
 */
package cz.dradaro.cwdstudio.puzzles.cwd8d;

import java.util.LinkedList;
import java.util.Random;

public class CandidateList extends LinkedList<WordAndDir> implements CandidateSelector {
	private static final long serialVersionUID = -9110041024755057000L;

	@Override
	public WordAndDir removeFirst() {
		return remove(0);
	}
	
	@Override
	public WordAndDir removeRandom(Random rand) {
		// nextInt(size()) throws IllegalArgumentException when the list is empty.
		return remove(rand.nextInt(size()));
	}
}
