/*
 * Unchecked base for dictionary errors; subclasses only forward their message to RuntimeException.
 */
package cz.dradaro.cwdstudio.dictionary.exceptions;

public abstract class DictionaryException extends RuntimeException {

	private static final long serialVersionUID = -570717776463859858L;

	public DictionaryException(String message) {
		super(message);
	}
}
