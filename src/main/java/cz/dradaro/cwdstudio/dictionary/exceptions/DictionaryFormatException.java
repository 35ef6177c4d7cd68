/*
 * Unchecked dictionary error that carries only a message and adds no state.
 */
package cz.dradaro.cwdstudio.dictionary.exceptions;

public class DictionaryFormatException extends DictionaryException {

	private static final long serialVersionUID = 5732892971746584372L;

	public DictionaryFormatException(String message) {
		super(message);
	}

}
