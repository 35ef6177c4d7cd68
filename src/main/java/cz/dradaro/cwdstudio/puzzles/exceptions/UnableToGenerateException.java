/*
 * Generator exception for a failed generation; the candidate exceptions extend it with the word
 * that could not be filled.
 */
package cz.dradaro.cwdstudio.puzzles.exceptions;

public class UnableToGenerateException extends GeneratorException {
	private static final long serialVersionUID = -7035105419450684453L;

	public UnableToGenerateException(String message) {
		super(message);
	}
	
}
