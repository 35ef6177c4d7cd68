/*
 * Tracks running statistics while crossword word positions are filled: how many positions are
 * filled, which dictionary words are in use, counts by minimum and maximum difficulty, how many
 * limited words are placed and the highest try count seen. fillWord and unfillWord keep these
 * counters in step with each position's word, so positions should be changed through them.
 * updateAvgDifficulty must be called before the average and difficulty-count getters reflect
 * current fills.
 */
package cz.dradaro.cwdstudio.puzzles.crossword;

import cz.dradaro.cwdstudio.dictionary.Dictionary;
import cz.dradaro.cwdstudio.dictionary.Word;
import cz.dradaro.cwdstudio.puzzles.exceptions.GeneratorException;

import java.util.Collections;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

public class WordSummary {
	protected int totalWords;
	protected int filledWords;

	protected int[] minDifficultyCounts;
	protected int[] maxDifficultyCounts;
	protected int maxTries;
	protected int limited;
	protected Set<Word> usedWords = new HashSet<Word>();
	/**
	 * Identity-based set of positions filled with null, so such a position counts as filled and a
	 * later refill does not count it twice.
	 */
	protected Set<CwdWord> nullFilledPositions = Collections.newSetFromMap(new IdentityHashMap<CwdWord, Boolean>());
	protected Double minAvgDifficulty;
	protected Double maxAvgDifficulty;
	protected int minDiffCount;
	protected int maxDiffCount;

	public WordSummary(List<CwdWord> words, Dictionary dictionary) {
		totalWords = words.size();
		// Arrays are indexed directly by a word's difficulty, so difficulties must lie between 0
		// and the dictionary maximum; a maximum of 5 gives six slots.
		minDifficultyCounts = new int[dictionary.getParams().getMaxDifficulty()+1];
		maxDifficultyCounts = new int[dictionary.getParams().getMaxDifficulty()+1];
		limited = 0;
		maxTries = 0;
	}

	public void fillWord(CwdWord position, Word word) {
		// A refill releases the old word first, and a null-filled position leaves the null set, so
		// filledWords ends unchanged after the increment below.
		if (position.getWord() != null) {
			unfillWord(position, position.getWord());
		} else if (nullFilledPositions.remove(position)) {
			filledWords--;
		}
		filledWords++;
		if (word == null) {
			nullFilledPositions.add(position);
		}
		if (word != null) {
			// A word may occupy only one position at a time, and difficulty counts are kept only
			// when both bounds are set.
			if (!usedWords.add(word)) {
				throw new GeneratorException("Duplicate word fill "+word);
			}
			if (word.getMaxDifficulty() != null && word.getMinDifficulty() != null) {
				minDifficultyCounts[word.getMinDifficulty()]++;
				maxDifficultyCounts[word.getMaxDifficulty()]++;
			}
			if (word.isLimited()) {
				limited++;
			}
		}
		position.setWord(word);
		int tries = position.getTries();
		if (tries > maxTries) {
			maxTries = tries;
		}
	}

	public void unfillWord(CwdWord position, Word word) {
		// Reverses each counter fillWord added; the word must currently be in usedWords or an
		// exception is thrown.
		filledWords--;
		if (!usedWords.remove(word)) {
			throw new GeneratorException("Inconsistent usedWords list - removing "+word);
		}
		if (word.getMaxDifficulty() != null && word.getMinDifficulty() != null) {
			minDifficultyCounts[word.getMinDifficulty()]--;
			maxDifficultyCounts[word.getMaxDifficulty()]--;
		}
		if (word.isLimited()) {
			limited--;
		}
		position.setWord(null);
	}

	public boolean isWordUsed(Word word) {
		return usedWords.contains(word);
	}

	public int getTotalWords() {
		return totalWords;
	}

	public int getFilledWords() {
		return filledWords;
	}

	public void updateAvgDifficulty() {
		int sumMin = 0;
		minDiffCount = 0;
		int sumMax = 0;
		maxDiffCount = 0;
		// difficulty 0 is not counted in the averages
		for (int diff = 1; diff < minDifficultyCounts.length; diff++) {
			sumMin += diff*minDifficultyCounts[diff];
			minDiffCount += minDifficultyCounts[diff];
			sumMax += diff*maxDifficultyCounts[diff];
			maxDiffCount += maxDifficultyCounts[diff];
		}
		if (minDiffCount == 0) {
			minAvgDifficulty = null;
		} else {
			// Counts 2, 0, 1 at difficulties 1, 2, 3 give a sum of 5 over 3 words, an average of
			// about 1.67.
			minAvgDifficulty = (double)sumMin/minDiffCount;
		}
		if (maxDiffCount == 0) {
			maxAvgDifficulty = null;
		} else {
			maxAvgDifficulty = (double)sumMax/maxDiffCount;
		}
	}

	public Double getMinAvgDifficulty() {
		return minAvgDifficulty;
	}

	public Double getMaxAvgDifficulty() {
		return maxAvgDifficulty;
	}

	public int getLimitedCount() {
		return limited;
	}

	public int getLimitedPercent() {
		if (filledWords == 0) {
			return 0;
		}
		// Integer division truncates: 3 limited out of 7 filled gives 42.
		return (limited*100)/filledWords;
	}

	public int getDonePercent() {
		if (totalWords == 0) {
			return 0;
		}
		return (filledWords*100)/totalWords;
	}

	public int getMaxTries() {
		return maxTries;
	}

	public int getMinDiffCount() {
		return minDiffCount;
	}

	public int getMaxDiffCount() {
		return maxDiffCount;
	}
}
