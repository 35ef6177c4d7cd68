package cz.dradaro.lib.utils;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

/**
 * Document filter that changes the case of all typed or pasted text: mode 1 to upper case, any
 * other mode to lower case.
 */
public class CaseDocumentFilter extends DocumentFilter {
	private int mode;

	public CaseDocumentFilter(int mode) {
		this.mode = mode;
	}

	private String convert(String text) {
		if (text == null) return null;
		return mode == 1 ? text.toUpperCase() : text.toLowerCase();
	}

	@Override
	public void insertString(FilterBypass fb, int offset, String string, AttributeSet attr) throws BadLocationException {
		super.insertString(fb, offset, convert(string), attr);
	}

	@Override
	public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs) throws BadLocationException {
		super.replace(fb, offset, length, convert(text), attrs);
	}
}
