/*
 * Root unchecked exception for the puzzle generators, so callers can catch all generator failures
 * or single subclasses.
 */
package cz.dradaro.cwdstudio.puzzles.exceptions;

public class GeneratorException extends RuntimeException {
	private static final long serialVersionUID = -2654813184981556143L;
	
	public GeneratorException(String string) {
		super(string);
	}
}
