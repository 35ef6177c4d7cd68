/*
 * Indexes words of one fixed length: a list of all of them plus one AlphabetIndex per letter
 * position, so words can be looked up by the letter at a given offset. add puts each word into the
 * list and into the index of every position it has, and shuffle reorders all of them.
 */
package cz.dradaro.cwdstudio.dictionary;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LengthIndex {
	
	protected int wordLength;
	protected List<Word> words;
	/**
	 * Entry i is created with offset i.
	 */
	protected AlphabetIndex alphabetIndex[];
	
	
	public LengthIndex(int wordLength) {
		this.wordLength = wordLength;
		
		words = new ArrayList<Word>();
		alphabetIndex = new AlphabetIndex[wordLength];
		for (int i=0; i<wordLength; i++) {
			alphabetIndex[i] = new AlphabetIndex(i);
		}
	}
	
	
	public synchronized void shuffle() {
		Collections.shuffle(words);
		
		for (int i=0; i<wordLength; i++) {
			alphabetIndex[i].shuffle();
		}
	}
	

	/**
	 * The word's length must not exceed wordLength, or the array index overflows.
	 */
	public synchronized void add(Word word) {
		words.add(word);
		
		int len = word.getLength();
		for (int i=0; i<len; i++) {
			alphabetIndex[i].add(word);
		}
	}
	
	
	/**
	 * Returns the live list, not a copy.
	 */
	public List<Word> getWords() {
		return words;
	}
	

	/**
	 * offset must lie in 0 to wordLength-1.
	 */
	public List<Word> getWordsByLetterAt(char letter, int offset) {
		return alphabetIndex[offset].getWords(letter);
	}
	
}
