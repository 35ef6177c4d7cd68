/*
 * Unchecked exception that stores a file name. No message is passed to the superclass, so
 * getMessage returns null.
 */
package cz.dradaro.cwdstudio.common.exceptions;

public class InvalidFileFormatException extends RuntimeException {

	private static final long serialVersionUID = -1162773554009356125L;
	
	protected String filename;

	public InvalidFileFormatException(String filename) {
		super();
		this.filename = filename;
	}

}
