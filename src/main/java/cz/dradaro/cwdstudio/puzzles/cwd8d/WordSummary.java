/*
 * Tracks the fill state of a puzzle's word positions: how many positions exist and how many are
 * filled, which Words are in use, and how many fills use each orientation and inverse flag.
 * fillWord and unfillWord are paired updates that keep these counters, usedWords and each
 * position's WordAndDir in step. fillWord first unfills an occupied position. A Word may occupy
 * only one position; filling it again, or removing a word that is not recorded, throws
 * GeneratorException.
 */
package cz.dradaro.cwdstudio.puzzles.cwd8d;

import cz.dradaro.cwdstudio.dictionary.Dictionary;
import cz.dradaro.cwdstudio.dictionary.Word;
import cz.dradaro.cwdstudio.puzzles.exceptions.GeneratorException;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class WordSummary implements Cwd8dConstants {
	protected int totalWords;
	protected int filledWords;
	protected Set<Word> usedWords;
	/**
	 * Indexed by [orientation][0 for plain, 1 for inverse], using the same mapping as
	 * getDirectionCount.
	 */
	protected int[][] directionCount = new int[ORIENTATION_COUNT][INVERSION_COUNT]; // 4 smery, true/false
	private Dictionary dictionary;
	
	public WordSummary(List<Cwd8dWord> words, Dictionary dictionary) {
		usedWords = new HashSet<Word>();
		totalWords = words.size();
		for(int orientation=0; orientation<ORIENTATION_COUNT; ++orientation) {
			for(int i=0; i<INVERSION_COUNT; ++i) {
				directionCount[orientation][i] = 0;
			}
		}
		this.dictionary = dictionary;
	}
	
	public int getDirectionCount(int orientation, boolean inverse) {
		return directionCount[orientation][inverse?1:0];
	}

	public void fillWord(Cwd8dWord position, WordAndDir wordAndDir) {
		// Refilling an occupied position first undoes the old word, so neither the counters nor
		// usedWords keep it.
		if(position.getWordAndDir() != null) {
			unfillWord(position, position.getWordAndDir());
		}
		filledWords++;
		if(wordAndDir != null) {
			directionCount[position.getOrientation()][wordAndDir.isInverse()?1:0]++;
			dictionary.findSimilarWords(wordAndDir.word);
			// Set.add returns false when the word is already placed elsewhere; by then filledWords
			// and directionCount have already been incremented.
			if(!usedWords.add(wordAndDir.getWord())) {
				throw new GeneratorException("Duplicate word fill " + wordAndDir);
			}
			position.setWordAndDir(wordAndDir);
		}
		position.setWordAndDir(wordAndDir);
	}
	
	public void unfillWord(Cwd8dWord position, WordAndDir wordAndDir) {
		filledWords--;
		directionCount[position.getOrientation()][wordAndDir.isInverse()?1:0]--;
		// The remove must succeed, because every word passed here was added by fillWord.
		if(!usedWords.remove(wordAndDir.getWord())) {
			throw new GeneratorException("Inconsistent usedWords list - removing " + wordAndDir);
		}
		position.setWordAndDir(null);
	}
	
	public boolean isWordUsed(Word word) {
		return usedWords.contains(word);
	}
	
	public boolean isSimilarWordUsed(Word word) {
		// Scans every used word and checks whether the given word appears in that word's similar
		// words, so the cost grows with usedWords; used words without a similar-word list are
		// skipped.
		for(Word usedWord: usedWords) {
			if(usedWord.getSimilarWords() != null && usedWord.getSimilarWords().contains(word)) {
				return true;
			}
		}
		return false;
	}
	
	public int getTotalWords() {
		return totalWords;
	}
	
	public int getFilledWords() {
		return filledWords;
	}
	
	public int getDonePercent() {
		// Integer division truncates: 7 filled out of 9 gives 700/9 = 77.
		return (filledWords * 100) / totalWords;
	}
	
	public Set<Word> getUsedWords() {
		return usedWords;
	}
}
