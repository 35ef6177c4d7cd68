/*
 * Records a placed word: its text, its start cell, an orientation index and an inverse flag, and
 * persists these as XML attributes. Length and last cell are derived instead of stored, with last
 * = start + (len - 1) * orientation vector; a five-letter word at (2,3) with vector (1,1) ends at
 * (6,7). Both the constructor and loadFromXML compute them the same way, so orientation must be a
 * valid index into ORIENTATION_VECTOR.
 */
package cz.dradaro.cwdstudio.puzzles.cwd8d;

import cz.dradaro.lib.utils.XMLPersistent;

import org.jdom.Element;

public class Cwd8dWordPos implements XMLPersistent {
	private int x;
	private int y;
	private int len;
	private int orientation;
	private boolean inverse;
	private String word;
	private int lastX;
	private int lastY;

	/**
	 * Leaves every field at its default until loadFromXML fills it.
	 */
	public Cwd8dWordPos() {
	}

	public Cwd8dWordPos(String word, int x, int y, int orientation, boolean inverse) {
		this.word = word;
		this.x = x;
		this.y = y;
		this.len = word.length();
		this.orientation = orientation;
		this.inverse = inverse;
		lastX = x + (len - 1) * Cwd8d.ORIENTATION_VECTOR[orientation].x;
		lastY = y + (len - 1) * Cwd8d.ORIENTATION_VECTOR[orientation].y;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getLen() {
		return len;
	}

	public int getOrientation() {
		return orientation;
	}

	public boolean isInverse() {
		return inverse;
	}

	public String getWord() {
		return word;
	}

	public int getLastX() {
		return lastX;
	}

	public int getLastY() {
		return lastY;
	}

	@Override
	public void loadFromXML(Element rootElement) {
		word = rootElement.getAttributeValue("data");
		x = Integer.parseInt(rootElement.getAttributeValue("x"));
		y = Integer.parseInt(rootElement.getAttributeValue("y"));
		// A missing data attribute makes word null and this line throws; missing numeric
		// attributes make parseInt throw, while a missing or unrecognized inverse parses as false.
		len = word.length();
		orientation = Integer.parseInt(rootElement.getAttributeValue("orientation"));
		inverse = Boolean.parseBoolean(rootElement.getAttributeValue("inverse"));
		lastX = x + (len - 1) * Cwd8d.ORIENTATION_VECTOR[orientation].x;
		lastY = y + (len - 1) * Cwd8d.ORIENTATION_VECTOR[orientation].y;
	}

	@Override
	public Element storeToXML(Element rootElement) {
		// len, lastX and lastY are not written because loadFromXML recomputes them from the word
		// and orientation.
		rootElement.setAttribute("data", word);
		rootElement.setAttribute("x", Integer.toString(x));
		rootElement.setAttribute("y", Integer.toString(y));
		rootElement.setAttribute("orientation", Integer.toString(orientation));
		rootElement.setAttribute("inverse", Boolean.toString(inverse));
		return rootElement;
	}
}
