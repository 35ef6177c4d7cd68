/*
 * Pairs a dictionary Word with its inverse flag, which gives the direction in which the word is
 * placed.
 */
package cz.dradaro.cwdstudio.puzzles.cwd8d;

import cz.dradaro.cwdstudio.dictionary.Word;

public class WordAndDir {
	protected boolean inverse;
	protected Word word;

	public WordAndDir(Word word, boolean inverse) {
		this.word = word;
		this.inverse = inverse;
	}
	
	public boolean isInverse() {
		return inverse;
	}
	
	public Word getWord() {
		return word;
	}
}
