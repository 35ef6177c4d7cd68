/*
 * Keeps word candidates in three internal lists and presents them as one list ordered primaryList,
 * then secondaryList, then tercialList. add routes each candidate: words found in userWords go to
 * primaryList, words the PriorityFilter accepts for this orientation go to secondaryList, and the
 * rest go to tercialList. get, remove(int), size and iteration treat the three lists as joined end
 * to end. removeFirst and removeRandom draw only from the first non-empty list, so lower lists are
 * reached only after the higher ones are drained. Positional insertion, bulk operations, index
 * searches and list iterators throw UnsupportedOperationException.
 */
package cz.dradaro.cwdstudio.puzzles.cwd8d;

import cz.dradaro.cwdstudio.dictionary.Word;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Random;
import java.util.Vector;

/**
 * Pokud je instaciovan s PriorityFilter, ktery implementuje metodu, ze vraci false, pak je PriorityCandidateList
 * proste priority filtr vypnuty a slova se pridavaji na konec v jednom poradi
 * 
 *
 */
public class PriorityCandidateList implements List<WordAndDir>, CandidateSelector {

	/**
	 * Never null after construction: a null argument is replaced by a filter that rejects
	 * everything, so secondaryList then stays empty.
	 */
	private PriorityFilter filter;
	private List<WordAndDir> primaryList;
	private List<WordAndDir> secondaryList;
	private List<WordAndDir> tercialList;
	/**
	 * May be null, in which case primaryList stays empty; membership is tested with
	 * Vector.indexOf, which compares Words by equals.
	 */
	private Vector<Word> userWords;
	/**
	 * Passed unchanged to the filter on each add.
	 */
	private int orientation;
	
	public PriorityCandidateList(int orientation, PriorityFilter filter, Vector<Word> userWords) {
		this.orientation = orientation;
		this.userWords = userWords;
		primaryList = new LinkedList<WordAndDir>();
		secondaryList = new LinkedList<WordAndDir>();
		tercialList = new LinkedList<WordAndDir>();
		if(filter == null) {
			this.filter = new PriorityFilter() {
				@Override
				public boolean isPriority(int orientation, WordAndDir wordAndDir) {
					return false;
				}
			};
		}
		else {
			this.filter = filter;
		}
	}

	@Override
	public boolean add(WordAndDir word) {
		// The user-word test runs before the filter, so a user word goes to primaryList even when
		// the filter would also accept it; indexOf scans userWords linearly on every add.
		if(userWords != null && userWords.indexOf(word.getWord()) >= 0) {
			return primaryList.add(word);
		}
		else if(filter.isPriority(orientation, word)) {				
			return secondaryList.add(word);
		}
		else {
			return tercialList.add(word);
		}
	}

	@Override
	public void add(int index, WordAndDir element) {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean addAll(Collection<? extends WordAndDir> c) {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean addAll(int index, Collection<? extends WordAndDir> c) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void clear() {
		primaryList.clear();
		secondaryList.clear();
		tercialList.clear();
	}

	@Override
	public boolean contains(Object o) {
		return primaryList.contains(o) || secondaryList.contains(o) || tercialList.contains(o);
	}

	@Override
	public boolean containsAll(Collection<?> c) {
		throw new UnsupportedOperationException();
	}

	@Override
	public WordAndDir get(int index) {
		// Maps the global index across the lists in order: with sizes 2, 3 and 4, index 6 skips
		// primaryList (6-2=4), skips secondaryList (4-3=1) and returns tercialList.get(1); an
		// index at or past size() falls through to tercialList.get, which throws
		// IndexOutOfBoundsException.
		if(index < primaryList.size()) {
			return primaryList.get(index);
		}
		index -= primaryList.size(); 

		if(index < secondaryList.size()) {
			return secondaryList.get(index);
		}
		index -= secondaryList.size();
		return tercialList.get(index);
	}

	@Override
	public int indexOf(Object o) {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean isEmpty() {
		return primaryList.isEmpty() && secondaryList.isEmpty() && tercialList.isEmpty();
	}

	@Override
	public Iterator<WordAndDir> iterator() {
		// Drains each underlying iterator fully before moving to the next, giving the same order
		// as get; the three iterators are taken when iterator() is called.
		return new Iterator<WordAndDir>() {

			Iterator<WordAndDir> primaryIterator = primaryList.iterator();
			Iterator<WordAndDir> secondaryIterator = secondaryList.iterator();
			Iterator<WordAndDir> tercialIterator = tercialList.iterator();;
			
			@Override
			public boolean hasNext() {
				if(primaryIterator.hasNext()) return true;
				if(secondaryIterator.hasNext()) return true;
				if(tercialIterator.hasNext()) return true;
				return false;
			}

			@Override
			public WordAndDir next() {
				if(primaryIterator.hasNext()) return primaryIterator.next();
				if(secondaryIterator.hasNext()) return secondaryIterator.next();
				if(tercialIterator.hasNext()) return tercialIterator.next();
				return null;
			}

			@Override
			public void remove() {
				throw new UnsupportedOperationException();
			}
		};
	}

	@Override
	public int lastIndexOf(Object o) {
		throw new UnsupportedOperationException();
	}

	@Override
	public ListIterator<WordAndDir> listIterator() {
		throw new UnsupportedOperationException();
	}

	@Override
	public ListIterator<WordAndDir> listIterator(int index) {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean remove(Object o) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Uses the same index mapping as get, so remove(i) removes exactly the element that get(i)
	 * returns.
	 */
	@Override
	public WordAndDir remove(int index) {
		if(index < primaryList.size()) {
			return primaryList.remove(index);
		}
		index -= primaryList.size(); 

		if(index < secondaryList.size()) {
			return secondaryList.remove(index);
		}
		index -= secondaryList.size();
		return tercialList.remove(index);
	}
	
	@Override
	public WordAndDir removeFirst() {
		// Equivalent to remove(0); when all three lists are empty, tercialList.remove(0) throws
		// IndexOutOfBoundsException.
		if(!primaryList.isEmpty()) {
			return primaryList.remove(0);
		}
		if(!secondaryList.isEmpty()) {
			return secondaryList.remove(0);
		}
		return tercialList.remove(0);
	}

	@Override
	public WordAndDir removeRandom(Random rand) {
		// The choice is uniform only within the highest non-empty list, so a tercialList entry is
		// picked only when both higher lists are empty; with all lists empty, rand.nextInt(0)
		// throws IllegalArgumentException.
		if(!primaryList.isEmpty()) {
			return primaryList.remove(rand.nextInt(primaryList.size()));
		}
		if(!secondaryList.isEmpty()) {
			return secondaryList.remove(rand.nextInt(secondaryList.size()));
		}
		return tercialList.remove(rand.nextInt(tercialList.size()));
	}
	
	@Override
	public boolean removeAll(Collection<?> c) {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean retainAll(Collection<?> c) {
		throw new UnsupportedOperationException();
	}

	@Override
	public WordAndDir set(int index, WordAndDir element) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int size() {
		return primaryList.size() + secondaryList.size() + tercialList.size();
	}

	@Override
	public List<WordAndDir> subList(int fromIndex, int toIndex) {
		throw new UnsupportedOperationException();
	}

	@Override
	public Object[] toArray() {
		throw new UnsupportedOperationException();
	}

	@Override
	public <T> T[] toArray(T[] a) {
		throw new UnsupportedOperationException();
	}
}
