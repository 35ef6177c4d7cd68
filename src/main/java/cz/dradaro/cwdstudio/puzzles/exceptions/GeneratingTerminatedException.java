/*
 * Unchecked generator exception with a fixed message, raised for a request to terminate
 * generating.
 */
package cz.dradaro.cwdstudio.puzzles.exceptions;

public class GeneratingTerminatedException extends GeneratorException {
	private static final long serialVersionUID = 5452358075254775963L;
	
	public GeneratingTerminatedException() {
		super("User terminate request");
	}
	
}
