/*
 * Candidate word list that keeps running sums and counts of the words' minimum and maximum
 * difficulties, so the averages need no scan. Only add(Word) and remove(int) update them, and
 * removeFirst and removeRandom both route through remove(int).
 */
package cz.dradaro.cwdstudio.puzzles.crossword;

import cz.dradaro.cwdstudio.dictionary.Word;

import java.util.LinkedList;
import java.util.Random;

public class CandidateList extends LinkedList<Word> implements CandidateSelector {
	private static final long serialVersionUID = -9110041024755057000L;
	protected Integer minDiffSum = null;
	protected Integer minDiffCount = null;
	protected Integer maxDiffSum = null;
	protected Integer maxDiffCount = null;

	@Override
	public Word removeFirst() {
		return remove(0);
	}

	/**
	 * On an empty list nextInt(0) throws IllegalArgumentException.
	 */
	@Override
	public Word removeRandom(Random rand) {
		return remove(rand.nextInt(size()));
	}

	/**
	 * A word with a null difficulty is left out of that average, and the first counted word starts
	 * the sum and count from null.
	 */
	@Override
	public boolean add(Word word) {
		if(word.getMinDifficulty() != null) {
			if(minDiffSum == null || minDiffCount == null) {
				minDiffSum = word.getMinDifficulty();
				minDiffCount = 1;
			} else {
				minDiffSum += word.getMinDifficulty();
				minDiffCount++;
			}
		}

		if(word.getMaxDifficulty() != null) {
			if(maxDiffSum == null || maxDiffCount == null) {
				maxDiffSum = word.getMaxDifficulty();
				maxDiffCount = 1;
			} else {
				maxDiffSum += word.getMaxDifficulty();
				maxDiffCount++;
			}
		}

		return super.add(word);
	}

	/**
	 * Removing the last counted word resets the sum and count to null, so the average becomes null
	 * again: min difficulties 2 and 4 average 3.0, removing the 4 leaves 2.0, and removing the 2
	 * gives null.
	 */
	@Override
	public Word remove(int idx) {
		Word word = super.remove(idx);

		if(word.getMinDifficulty() != null) {
			if(minDiffCount <= 1) {
				minDiffSum = null;
				minDiffCount = null;
			} else {
				minDiffSum -= word.getMinDifficulty();
				minDiffCount--;
			}
		}

		if(word.getMaxDifficulty() != null) {
			if(maxDiffCount <= 1) {
				maxDiffSum = null;
				maxDiffCount = null;
			} else {
				maxDiffSum -= word.getMaxDifficulty();
				maxDiffCount--;
			}
		}

		return word;
	}

	@Override
	public Double getAvgMaxDifficulty() {
		if(maxDiffSum == null || maxDiffCount == null)
			return null;

		return maxDiffSum / (double) maxDiffCount;
	}

	@Override
	public Double getAvgMinDifficulty() {
		if(minDiffSum == null || minDiffCount == null)
			return null;

		return minDiffSum / (double) minDiffCount;
	}
}
