package cz.dradaro.cwdstudio.puzzles.crossword;

import cz.dradaro.cwdstudio.dictionary.Word;

import java.util.Random;

/**
 * A collection used for intelligent computation of average word difficulties and choosing words for generating
 */
public interface CandidateSelector {
	public Word removeFirst();
	public Word removeRandom(Random rand);
	public boolean isEmpty();

	/**
	 * CandidateList returns null when no word holds that difficulty.
	 */
	public Double getAvgMinDifficulty();
	public Double getAvgMaxDifficulty();
}
