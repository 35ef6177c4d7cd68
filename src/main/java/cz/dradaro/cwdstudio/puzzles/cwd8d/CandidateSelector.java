/*
 * Lets a candidate pool be drained from the front or randomly.
 */
package cz.dradaro.cwdstudio.puzzles.cwd8d;

import java.util.Random;

public interface CandidateSelector {
	public WordAndDir removeFirst();
	public WordAndDir removeRandom(Random rand);
	public boolean isEmpty();
}
