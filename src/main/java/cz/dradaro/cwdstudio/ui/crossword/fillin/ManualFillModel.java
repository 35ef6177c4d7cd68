package cz.dradaro.cwdstudio.ui.crossword.fillin;

import cz.dradaro.cwdstudio.dictionary.Word;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;

import javax.swing.ListModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

/**
 * ListModel pro seznam kandidátních slov pro ruční doplnění slov do tajenky
 *
 */
public class ManualFillModel implements ListModel {
	
	/**
	 * Seznam kandidátů
	 */
	private List<Word> candidates=null;
	/**
	 * Objekt pro třídění kandidátů
	 */
	private Comparator<Word> comparator=null;
	/**
	 * {@link ListDataListener} všech registrovaných panelů
	 */
	private Vector<ListDataListener> listeners=new Vector<ListDataListener>();

	/* (non-Javadoc)
	 * @see javax.swing.ListModel#addListDataListener(javax.swing.event.ListDataListener)
	 */
	@Override
	public void addListDataListener(ListDataListener l) {
		listeners.add(l);
	}

	/* (non-Javadoc)
	 * @see javax.swing.ListModel#getElementAt(int)
	 */
	@Override
	public Object getElementAt(int index) {
		// A list that was never set behaves as empty. An index out of range returns null instead
		// of throwing.
		if(candidates==null)
			return null;
		if(index>=candidates.size() || index<0)
			return null;
		return candidates.get(index);
	}

	/* (non-Javadoc)
	 * @see javax.swing.ListModel#getSize()
	 */
	@Override
	public int getSize() {
		if(candidates==null)
			return 0;
		return candidates.size();
	}

	/* (non-Javadoc)
	 * @see javax.swing.ListModel#removeListDataListener(javax.swing.event.ListDataListener)
	 */
	@Override
	public void removeListDataListener(ListDataListener l) {
		listeners.remove(l);
	}
	
	/**
	 * Událost změna
	 * 
	 * @param event {@link ListDataEvent} událost změny
	 */
	protected void fireChange(ListDataEvent event) {
		for(ListDataListener l: listeners) {
			l.contentsChanged(event);
		}
	}
	
	/**
	 * Nothing is sorted or announced until both a list and a comparator are set. A list passed
	 * before sort() is called does not refresh the views.
	 */
	private void update() {
		if(candidates!=null && comparator!=null) {
			// This sorts the list passed to update(List) in place, so the caller's list is
			// reordered too.
			Collections.sort(candidates,comparator);
			// For an empty list the interval is 0 to -1.
			fireChange(new ListDataEvent(this, ListDataEvent.CONTENTS_CHANGED, 0, getSize()-1));
		}
	}
	
	/**
	 * Nastavení komparátoru pro třídění kandidátů
	 * 
	 * @param comparator Třídící komparátor dle služby tabulky slov
	 */
	public void sort(Comparator<Word> comparator) {
		this.comparator=comparator;
		update();
	}

	/**
	 * Aktualizuje seznam kandidátů
	 * 
	 * @param list Nová data seznamu
	 */
	public void update(List<Word> list) {
		candidates=list;
		update();
	}

}
