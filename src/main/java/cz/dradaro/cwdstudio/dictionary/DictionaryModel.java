/*
 * Exposes a dictionary's word list to Swing lists and applies word edits to it. The list is kept
 * sorted by length and then by collation. Every change marks the dictionary modified, resorts the
 * list (deletion only when asked) and notifies listeners. The model keeps no copy and reads the
 * dictionary's own list, so positions shift after each sort.
 */
package cz.dradaro.cwdstudio.dictionary;

import java.text.Collator;
import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

import javax.swing.ListModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

public class DictionaryModel implements ListModel {
	
	private Dictionary dictionary;
	private Vector<ListDataListener> listeners = new Vector<ListDataListener>();
	
	
	public DictionaryModel(Dictionary dictionary) {
		this.dictionary = dictionary; 
		
		sortDictionary();
	}
	
	
	/**
	 * Shorter words come first, so "OX" precedes "ANT" because 2 < 3. Words of equal length are
	 * compared by the default-locale Collator, on their data after applyVisualReplacement when the
	 * dictionary has a language locale.
	 */
	public void sortDictionary() {
		Collections.sort(dictionary.getWords(), new Comparator<Word>() {
			@Override
			public int compare(Word o1, Word o2) {
				if (o1.getLength()<o2.getLength()) return -1;
				else if (o1.getLength()>o2.getLength()) return 1;
				else {
					if (dictionary.getLangLocale()!=null) {
						return Collator.getInstance().compare(dictionary.getLangLocale().applyVisualReplacement(o1.getData()), dictionary.getLangLocale().applyVisualReplacement(o2.getData()));
					} else {
						return Collator.getInstance().compare(o1.getData(), o2.getData());
					}
				}
			}
		});
	}
	
	
	public synchronized void addListDataListener(ListDataListener l) {
		listeners.add(l);
	}
	
	
	public Object getElementAt(int index) {
		return dictionary.getWords().get(index);
	}
	
	
	public int getSize() {
		return dictionary.getWords().size();
	}
	
	
	public synchronized void removeListDataListener(ListDataListener l) {
		listeners.remove(l);
	}

	
	/**
	 * Creates and flags the word, adds it and resorts; the event reports the last index.
	 */
	public Word addWord(String data, boolean limited, boolean cwd8d) {
		dictionary.setModified(true);
		
		Word word = new Word(dictionary);
		word.setData(data);
		word.setLimited(limited);
		word.setCwd8dSuitable(cwd8d);
		dictionary.addWord(word);
		
		sortDictionary();
		
		fireChange(new ListDataEvent(this, ListDataEvent.INTERVAL_ADDED, getSize()-1, getSize()-1));
		
		return word;
	}
	
	
	/**
	 * Throws if the word is not in the list. When the new text matches a different existing word,
	 * the edited word's clues move to that word and the edited word is removed; the limited and
	 * cwd8d arguments are then not applied. Otherwise the word changes in place. The event uses
	 * the index from before resorting.
	 */
	public void editWord(Word word, String data, boolean limited, boolean cwd8d) {
		int idx = dictionary.getWords().indexOf(word);
		if (idx<0) throw new RuntimeException("Word not in dictionary");
		
		Word destWord = dictionary.getWord(data);
		if (destWord!=null && !word.getData().equals(data)) {
			//merge two words
			for(Clue clue:word.getClues()) destWord.addClue(clue);
			dictionary.getWords().remove(word);
		} else {
			word.setData(data);
			word.setCwd8dSuitable(cwd8d);
			word.setLimited(limited);
		}
		
		dictionary.setModified(true);
		
		sortDictionary();
		
		fireChange(new ListDataEvent(this, ListDataEvent.CONTENTS_CHANGED, idx, idx));
	}
	
	
	/**
	 * Throws if the word is absent. Passing sort false lets a caller deleting many words skip
	 * resorting each time, since removal alone keeps the remaining order.
	 */
	public void deleteWord(Word word, boolean sort) {
		int idx = dictionary.getWords().indexOf(word);
		if (idx<0) throw new RuntimeException("Word not in dictionary");
		
		dictionary.getWords().remove(word);
		dictionary.setModified(true);
		
		if (sort) sortDictionary();
		
		fireChange(new ListDataEvent(this, ListDataEvent.INTERVAL_REMOVED, idx, idx));
	}
	
	
	/**
	 * Every event, of any type, goes to each listener's contentsChanged, under the model's lock.
	 */
	protected synchronized void fireChange(ListDataEvent event) {
		for (ListDataListener l: listeners) {
			l.contentsChanged(event);
		}
	}


	/**
	 * Reports the whole range; for an empty dictionary the end index is -1.
	 */
	public void fireExternalChange(Object source) {
		fireChange(new ListDataEvent(source, ListDataEvent.CONTENTS_CHANGED, 0, getSize()-1));
	}

}
