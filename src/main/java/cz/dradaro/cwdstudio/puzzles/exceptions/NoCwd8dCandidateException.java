/*
 * Signals that no candidate fits a Cwd8d word. The message holds the mask from createMask(false),
 * the length, the first cell's coordinates and the orientation; the word is kept in a field for
 * subclasses.
 */
package cz.dradaro.cwdstudio.puzzles.exceptions;

import cz.dradaro.cwdstudio.puzzles.cwd8d.Cwd8dWord;

public class NoCwd8dCandidateException extends UnableToGenerateException {
	private static final long serialVersionUID = -4893523034201141066L;
	
	protected Cwd8dWord word;
	
	public NoCwd8dCandidateException(Cwd8dWord word) {
		super("No candidate for word " + word.createMask(false) + " (length: " + word.getLength() + ", position: [" +
				word.getCell(0).getX() + "," +
				word.getCell(0).getY() + "," +
				word.getOrientation() + "])");
		this.word = word;
	}
}
