/*
 * Holds one clue: its answer word, the text shown to the solver, a flag for clues belonging to the
 * solution, and an index giving its start position along the row or column that holds it. Clues
 * keeps its groups ordered with the comparator returned here. The class saves and restores these
 * four values as XML attributes.
 */
package cz.dradaro.cwdstudio.puzzles.crossword.classic;

import cz.dradaro.lib.utils.XMLPersistent;

import java.util.Comparator;

import org.jdom.Element;

public class Clue implements Cloneable, XMLPersistent {

	private String text, word;
	private boolean solution;
	/**
	 * Start position along the holding line: the column for a horizontal clue, the row for a
	 * vertical one. Clues.addClue overwrites it.
	 */
	protected int index = 0;

	public Clue() {
		super();
	}

	public Clue(String word, String text, boolean solution) {
		this.word = word;
		this.text = text;
		this.solution = solution;
	}

	/**
	 * Sorts ascending by index; equal indexes compare as 0, so Collections.sort, being stable,
	 * keeps their insertion order.
	 */
	public static Comparator<Clue> getComparator() {
		return new Comparator<Clue>() {
			@Override
			public int compare(Clue o1, Clue o2) {
				if (o1.index>o2.index) return 1;
				if (o1.index<o2.index) return -1;
				return 0;
			}
		};

	}

public String getText() {
	return text;
}

	public boolean isSolution() {
		return solution;
	}

public String getWord() {
	return word;
}

	public void setIndex(int index) {
		this.index = index;
	}

	public int getIndex() {
		return index;
	}

	/**
	 * Copies field by field; the fields are strings and primitives, so setText or setIndex on the
	 * copy leaves the original untouched.
	 */
	public Clue clone() {
		try {
			return (Clue) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new InternalError();
		}
	}

	public void setText(String text) {
		this.text = text;
	}


	//XMLPersistence
	public void loadFromXML(Element rootElement) {
		word=rootElement.getAttributeValue("word");
		text=rootElement.getAttributeValue("text");
		// A missing index attribute makes parseInt throw NumberFormatException.
		index=Integer.parseInt(rootElement.getAttributeValue("index"));
		if (rootElement.getAttribute("solution") != null) solution=Boolean.parseBoolean(rootElement.getAttributeValue("solution")); else solution=false;
	}

	public Element storeToXML(Element rootElement) {
		rootElement.setAttribute("word",getWord());
		rootElement.setAttribute("text",getText());
		rootElement.setAttribute("index",Integer.toString(getIndex()));
		// solution is written only when true, and loadFromXML reads an absent attribute as false,
		// so the flag round-trips.
		if (solution) rootElement.setAttribute("solution", Boolean.toString(true));
		return rootElement;
	}

	

}
