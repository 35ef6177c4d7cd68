/*
 * Pairs a dictionary Word with its clue text; both are set by the constructor and only read
 * afterwards.
 */
package cz.dradaro.cwdstudio.puzzles.crossword;

import cz.dradaro.cwdstudio.dictionary.Word;

public class WordAndClue {
	private Word word;
	private String clue;
	
	public WordAndClue(Word word, String clue) {
		this.word = word;
		this.clue = clue;
	}
	
	public Word getWord() {
		return word;
	}
	
	public String getClue() {
		return clue;
	}
}
