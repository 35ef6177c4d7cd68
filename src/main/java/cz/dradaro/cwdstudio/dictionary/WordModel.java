/*
 * Exposes a word's clue list to Swing list components and routes edits through it. Each edit
 * changes the Word or one of its clues, sets the modified flag and notifies the listeners.
 * fireChange delivers every event, whatever its type, through contentsChanged.
 */
package cz.dradaro.cwdstudio.dictionary;

import java.util.Vector;

import javax.swing.ListModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

/**
 * Model for list of clues of one word.
 */
public class WordModel implements ListModel {
	
	private Word word;
	private Vector<ListDataListener> listeners = new Vector<ListDataListener>();
	private boolean modified;
	
	public WordModel(Word word) {
		this.word = word;
		modified = false;
	}

	public synchronized void addListDataListener(ListDataListener l) {
		listeners.add(l);		
	}

	public Object getElementAt(int index) {
		return word.getClues().get(index);
	}

	public int getSize() {
		// A null word shows as an empty list.
		if(word == null)
			return 0;
		return word.getClues().size();
	}

	public synchronized void removeListDataListener(ListDataListener l) {
		listeners.remove(l);
	}

	public void deleteClue(Clue clue) {
		// The index is read before removal, since the clue can no longer be found afterwards.
		int idx = word.getClues().indexOf(clue);
		word.getClues().remove(clue);
		modified = true;
		fireChange(new ListDataEvent(this,ListDataEvent.INTERVAL_REMOVED,idx,idx));
	}
	
	protected synchronized void fireChange(ListDataEvent event) {
		for(ListDataListener l : listeners)
			l.contentsChanged(event);		
	}

	public boolean isModified() {
		return modified;
	}

	public void setPrefferedClue(Clue clue) {
		word.setPrefferedClue(clue);
		fireChange(new ListDataEvent(this, ListDataEvent.CONTENTS_CHANGED, 0, getSize()));
		modified=true;
	}

	public void addClue(String data, int diff) {
		Clue clue = new Clue(data);
		clue.setDifficulty(diff);
		word.addClue(clue);
		modified=true;
		// The new clue is last, so with three existing clues the event covers index 3.
		fireChange(new ListDataEvent(this,ListDataEvent.INTERVAL_ADDED,getSize()-1,getSize()-1));
	}

	public void editClue(Clue clue, String data, int diff) {
		int idx = word.getClues().indexOf(clue);
		// Only clues of this model's word may be edited.
		if(idx<0)
			throw new RuntimeException("Clue not assigned to selected word");
		clue.setData(data);
		clue.setDifficulty(diff);
		modified=true;
		fireChange(new ListDataEvent(this,ListDataEvent.CONTENTS_CHANGED,idx,idx));
	}

}
