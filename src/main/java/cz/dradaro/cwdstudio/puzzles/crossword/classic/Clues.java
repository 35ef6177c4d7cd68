/*
 * Stores a crossword's clues in one group per row for horizontal clues and one per column for
 * vertical clues. addClue keeps each group sorted by clue index, that is, by start position along
 * the line. setSize must run before any other method, because both arrays stay null until then.
 * clone makes a deep copy of the groups and their clues. storeToXML and loadFromXML write and read
 * the same ClueGroup/Clue element layout.
 */
package cz.dradaro.cwdstudio.puzzles.crossword.classic;

import cz.dradaro.cwdstudio.puzzles.crossword.CrosswordContants;
import cz.dradaro.lib.utils.XMLPersistent;

import java.util.Collections;
import java.util.Comparator;

import org.jdom.Element;

public class Clues implements CrosswordContants, Cloneable, XMLPersistent {


	/**
	 * rows[y] holds the horizontal clues of row y and cols[x] the vertical clues of column x.
	 */
	private ClueGroup rows[] = null, cols[] = null;
	private Comparator<Clue> comparator = Clue.getComparator();

	public Clues() {
		super();
	}

	public Clues(int width, int height) {
		setSize(width,height);
	}

	/**
	 * Replaces both arrays, so any clues held before are dropped and every group starts empty.
	 */
	public void setSize(int width, int height) {
		rows = new ClueGroup[height];
		cols = new ClueGroup[width];
		for (int i=0; i<width; i++) {
			cols[i] = new ClueGroup();
		}
		for (int i=0; i<height; i++) {
			rows[i] = new ClueGroup();
		}
	}

	/**
	 * An idx out of range throws ArrayIndexOutOfBoundsException; an unknown direction throws
	 * IllegalArgumentException.
	 */
	public ClueGroup getClues (int idx, int direction) {
		if (direction == DIR_HOR) return rows[idx];
		else if (direction == DIR_VER) return cols[idx];
		else throw new IllegalArgumentException("Invalid direction value: "+direction);
	}

	/**
	 * True when a clue starts at (x,y): for horizontal, row y has a clue with index x. Unlike
	 * getClues, an unknown direction gives false.
	 */
	public boolean hasClue(int x, int y, int dir) {
		if (dir == DIR_HOR) return rows[y].hasIndex(x);
		if (dir == DIR_VER) return cols[x].hasIndex(y);
		return false;
	}

	/**
	 * Compares dimensions, clue counts per group and the word at each position. Texts and solution
	 * flags are not compared, so a puzzle with reworded clues still matches.
	 */
	public boolean hasSameStructure(Clues clues) {
		if ((clues.getWidth() != getWidth()) || (clues.getHeight() != getHeight())) return false;
		for (int y = 0; y < getHeight(); y++) {
			ClueGroup cg1 = getClues(y,DIR_HOR);
			ClueGroup cg2 = clues.getClues(y,DIR_HOR);
			if (cg1.size() != cg2.size()) return false;
			for (int i = 0; i < cg1.size(); i++) {
				if (!cg1.get(i).getWord().equals(cg2.get(i).getWord())) return false;
			}
		}
		for (int x = 0; x < getWidth(); x++) {
			ClueGroup cg1 = getClues(x,DIR_VER);
			ClueGroup cg2 = clues.getClues(x,DIR_VER);
			if (cg1.size() != cg2.size()) return false;
			for (int i = 0; i < cg1.size(); i++) {
				if (!cg1.get(i).getWord().equals(cg2.get(i).getWord())) return false;
			}
		}
		return true;
	}

	/**
	 * Empties every group but keeps the width and height.
	 */
	public void clear() {
		for (int i=0; i<cols.length; i++) {
			cols[i].clear();
		}
		for (int i=0; i<rows.length; i++) {
			rows[i].clear();
		}
	}
	
	public void addClue(Clue clue, int x, int y, int direction) {
		if (direction == DIR_HOR) {
			rows[y].add(clue);
			// The index must be set before sorting, since the comparator reads it. With clues at 0
			// and 5 in a row, adding one at x=3 gives the order 0, 3, 5.
			clue.setIndex(x);
			Collections.sort(rows[y],comparator);
		} else if (direction == DIR_VER) {
			cols[x].add(clue);
			clue.setIndex(y);
			Collections.sort(cols[x],comparator);
		} else throw new IllegalArgumentException("Invalid direction value: "+direction);
	}

	public int getWidth() {
		return cols.length;
	}

	public int getHeight() {
		return rows.length;
	}


	//clonable
	public Clues clone() {
		try {
			// super.clone shares the arrays with the original. Below, each slot gets a new group
			// of cloned clues, so edits to the copy never reach the original.
			Clues clon = (Clues) super.clone();
			clon.cols = cols.clone();
			clon.rows = rows.clone();
			for (int i=0; i<cols.length; i++) {
				clon.cols[i] = new ClueGroup();
				for (int j=0;j<cols[i].size();j++) clon.cols[i].add(cols[i].get(j).clone());
			}
			for (int i=0; i<rows.length; i++) {
				clon.rows[i] = new ClueGroup();
				for (int j=0;j<rows[i].size();j++) clon.rows[i].add(rows[i].get(j).clone());
			}
			return clon;
		} catch (CloneNotSupportedException e) {
			throw new InternalError();
		}
	}

	//XMLPersistence
	@Override
	public void loadFromXML(Element rootElement) {
		// setSize runs first, resetting any current clues to the stored dimensions.
		setSize(Integer.parseInt(rootElement.getAttributeValue("width")),Integer.parseInt(rootElement.getAttributeValue("height")));
		for (Object cgO : rootElement.getChildren("ClueGroup")) {
			Element cg = (Element)cgO;
			int dir = Integer.parseInt(cg.getAttributeValue("direction"));
			int idx = Integer.parseInt(cg.getAttributeValue("index"));
			for (Object cO : cg.getChildren("Clue")) {
				Element c = (Element)cO;
				Clue clue = new Clue();
				clue.loadFromXML(c);
				// Clues are appended in file order without sorting, so each group keeps the order
				// storeToXML wrote. A group whose direction matches neither constant is dropped.
				if (dir == DIR_HOR) rows[idx].add(clue);
				if (dir == DIR_VER) cols[idx].add(clue);
			}
		}
	}


	@Override
	public Element storeToXML(Element rootElement) {
		rootElement.setAttribute("width",Integer.toString(getWidth()));
		rootElement.setAttribute("height",Integer.toString(getHeight()));
		// Rows are written first, then columns; each group is tagged with its index and direction
		// so loadFromXML can put its clues back.
		for (int y = 0; y < getHeight(); y++) {
			Element group = new Element("ClueGroup");
			group.setAttribute("index",Integer.toString(y));
			group.setAttribute("direction",Integer.toString(DIR_HOR));
			for (Clue clue :rows[y]) {
				group.addContent(clue.storeToXML(new Element("Clue")));
			}
			rootElement.addContent(group);
		}
		for (int x = 0; x < getWidth(); x++) {
			Element group = new Element("ClueGroup");
			group.setAttribute("index",Integer.toString(x));
			group.setAttribute("direction",Integer.toString(DIR_VER));
			for (Clue clue :cols[x]) {
				group.addContent(clue.storeToXML(new Element("Clue")));
			}
			rootElement.addContent(group);
		}
		return rootElement;
	}


}
