/*
 * Generator exception whose message the caller supplies, for an operation that ran out of tries.
 */
package cz.dradaro.cwdstudio.puzzles.exceptions;

public class OperationTriesExceededException extends GeneratorException {
	private static final long serialVersionUID = 7895676362783567408L;
	
	public OperationTriesExceededException(String message) {
		super(message);
	}

}
