/*
 * Unchecked dictionary error that carries only a message and adds no state.
 */
package cz.dradaro.cwdstudio.dictionary.exceptions;

public class WordSearchException extends DictionaryException {

	private static final long serialVersionUID = -8501786370939336209L;

	public WordSearchException(String message) {
		super(message);
	}
}
