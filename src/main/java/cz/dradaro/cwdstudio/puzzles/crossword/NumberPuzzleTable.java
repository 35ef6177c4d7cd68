/*
 * Maps letters to numbers for a number crossword, tracks the distinct numbers in use and holds the
 * help word, persisting all three as XML attributes. Most methods that touch the map and set are
 * synchronized on the instance.
 */
package cz.dradaro.cwdstudio.puzzles.crossword;

import cz.dradaro.lib.utils.XMLPersistent;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.jdom.Element;

public class NumberPuzzleTable implements XMLPersistent {
	private Map<Character,Integer> table;
	/**
	 * Distinct numbers that add or addAll have put in; its size is what getLettersCount reports.
	 */
	private Set<Integer> numbers;
	private String word;
	
	public NumberPuzzleTable() {
		table = new HashMap<Character,Integer>();
		numbers = new HashSet<Integer>();
		word = "";
	}
	
	public NumberPuzzleTable(NumberPuzzleTable o) {
		this();
		addAll(o);
	}
	
	public synchronized boolean isEmpty() {
		return table.isEmpty();
	}
	
	public synchronized int getLettersCount() {
		return numbers.size();
	}
	
	public synchronized void clear() {
		table.clear();
		numbers.clear();
		word = "";
	}
	
	public synchronized void add(Character ch, Integer num) {
		// Replacing a letter's number drops the old number only if no other letter still maps to
		// it. With A=1 and B=1, add(A,2) keeps 1 because B still uses it.
		Integer old = table.put(ch, num);
		numbers.add(num);
		if(old != null && !table.containsValue(old))
			numbers.remove(old);
	}
	
	/**
	 * Entries from o replace existing ones with the same key. The word is copied too, so a copy
	 * (and an undo/redo step restoring one) keeps the help word.
	 */
	public synchronized void addAll(NumberPuzzleTable o) {
		table.putAll(o.table);
		numbers.addAll(o.numbers);
		word = o.word;
	}
	
	public Integer get(Character ch) {
		return table.get(ch);
	}
	
	public void setWord(String word) { this.word = word; }
	public String getWord() { return word; }
	
	/**
	 * Returns a space when no letter maps to num.
	 */
	public synchronized char getCharForNumber(int num) {
		char res = ' ';
		
		// an uppercase letter, once found, is kept
		for(Map.Entry<Character,Integer> entry : table.entrySet()) {
			if(entry.getValue().equals(num))
			if(res < 'A' || res > 'Z')
				res = entry.getKey();
		}
		
		return res;
	}

	@Override
	public Element storeToXML(Element rootElement) {
		rootElement.setAttribute("word", word);
		StringBuilder str = new StringBuilder();
		
		synchronized(this) {
			for(Map.Entry<Character,Integer> entry : table.entrySet()) {
				if(str.length() > 0)
					str.append(",");
				
				str.append(entry.getKey() + "=" + entry.getValue());
			}
		}
		
		rootElement.setAttribute("table", str.toString());
		
		return null;
	}

	@Override
	public void loadFromXML(Element rootElement) {
		clear();
		// Entries are stored as "A=3" joined by commas. Only entries with a one-character key
		// before '=' and something after it are read, and that remainder must parse as an int. An
		// empty attribute adds nothing.
		word = rootElement.getAttributeValue("word", "");
		
		for(String entry : rootElement.getAttributeValue("table", "").split(",")) {
			int pos = entry.indexOf('=');
			
			if(pos == 1 && entry.length() > 2)
				add(entry.charAt(0), Integer.parseInt(entry.substring(2)));
		}
	}
}
