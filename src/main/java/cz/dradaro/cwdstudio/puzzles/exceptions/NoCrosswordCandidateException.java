/*
 * Signals that no candidate fits a crossword word. The message gives the word's mask, length,
 * first-letter coordinates and direction, where direction 0 prints as hor and any other value as
 * vert. getWord returns the word.
 */
package cz.dradaro.cwdstudio.puzzles.exceptions;

import cz.dradaro.cwdstudio.puzzles.crossword.CwdWord;

public class NoCrosswordCandidateException extends UnableToGenerateException {
	private static final long serialVersionUID = -6999890352067679183L;
	
	protected CwdWord word;
	
	public NoCrosswordCandidateException(CwdWord word) {
		super("No candidate for word " + word.createMask() + " (length: " + word.getLength() + ", position: [" +
				word.getLetterParams(0).getX() + "," +
				word.getLetterParams(0).getY() + "," +
				(word.getDirection()==0?"hor":"vert") + "])");
		this.word = word;
	}

	public CwdWord getWord() {
		return word;
	}
}
