/*
 * Holds candidate dictionary words in two linked lists, with priority words ahead of the rest,
 * behind a partial List view whose unsupported operations throw UnsupportedOperationException.
 * get, size and iteration treat the primary list followed by the secondary list as one sequence.
 * add and remove(int) keep running sums and counts of the words' minimum and maximum difficulties,
 * from which the average getters are computed. removeFirst and removeRandom take from the primary
 * list until it is empty.
 */
package cz.dradaro.cwdstudio.puzzles.crossword;

import cz.dradaro.cwdstudio.dictionary.PriorityFilter;
import cz.dradaro.cwdstudio.dictionary.Word;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Random;

public class PriorityCandidateList implements List<Word>, CandidateSelector {
	private PriorityFilter filter;
	private List<Word> primaryList;
	private List<Word> secondaryList;
	
	/**
	 * Null until a word with that difficulty is added, and reset to null when the last counted
	 * word is removed; the averages read null in both cases.
	 */
	protected Integer minDiffSum = null;
	protected Integer minDiffCount = null;
	protected Integer maxDiffSum = null;
	protected Integer maxDiffCount = null;
	
	public PriorityCandidateList(PriorityFilter filter) {
		this.filter = filter;
		primaryList = new LinkedList<Word>();
		secondaryList = new LinkedList<Word>();
	}

	@Override
	public boolean add(Word word) {
		if(word.getMinDifficulty() != null) {
			if(minDiffSum != null && minDiffCount != null) {
				minDiffSum += word.getMinDifficulty();
				minDiffCount++;
			}
			else {
				minDiffSum = word.getMinDifficulty();
				minDiffCount = 1;
			}
		}
		
		if(word.getMaxDifficulty() != null) {
			if(maxDiffSum != null && maxDiffCount != null) {
				maxDiffSum += word.getMaxDifficulty();
				maxDiffCount++;
			}
			else {
				maxDiffSum = word.getMaxDifficulty();
				maxDiffCount = 1;
			}
		}
		
		// Only words with both difficulties set can reach the primary list. The filter decides
		// among those, and every other word goes to the secondary list.
		if(word.getMinDifficulty() != null &&
				word.getMaxDifficulty() != null) {
			
			if(filter.isPriority(word))
				return primaryList.add(word);
			else
				return secondaryList.add(word);
		}
		else
			return secondaryList.add(word);
	}

	@Override
	public void add(int index, Word element) {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean addAll(Collection<? extends Word> c) {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean addAll(int index, Collection<? extends Word> c) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void clear() {
		primaryList.clear();
		secondaryList.clear();
	}

	@Override
	public boolean contains(Object o) {
		return primaryList.contains(o) || secondaryList.contains(o);
	}

	@Override
	public boolean containsAll(Collection<?> c) {
		throw new UnsupportedOperationException();
	}

	@Override
	public Word get(int index) {
		// Indexes continue from the primary list into the secondary one: with 3 primary and 5
		// secondary words, get(4) returns secondary element 1.
		if(index < primaryList.size())
			return primaryList.get(index);
		else
			return secondaryList.get(index - primaryList.size());
	}

	@Override
	public int indexOf(Object o) {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean isEmpty() {
		return primaryList.isEmpty() && secondaryList.isEmpty();
	}

	@Override
	public Iterator<Word> iterator() {
		return new Iterator<Word>() {
			Iterator<Word> primaryIterator = primaryList.iterator();
			Iterator<Word> secondaryIterator = secondaryList.iterator();
			
			@Override
			public boolean hasNext() {
				if(primaryIterator.hasNext())
					return true;
				else if(secondaryIterator.hasNext())
					return true;
				else
					return false;
			}

			@Override
			public Word next() {
				// Yields every primary word before any secondary word.
				if(primaryIterator.hasNext())
					return primaryIterator.next();
				else if(secondaryIterator.hasNext())
					return secondaryIterator.next();
				else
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
	public ListIterator<Word> listIterator() {
		throw new UnsupportedOperationException();
	}

	@Override
	public ListIterator<Word> listIterator(int index) {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean remove(Object o) {
		throw new UnsupportedOperationException();
	}

	@Override
	public Word remove(int index) {
		Word word = null;
		
		if(index < primaryList.size())
			word = primaryList.remove(index);
		else
			word = secondaryList.remove(index - primaryList.size());
		
		// The removed word's values are subtracted from the totals. A count of 1 or less resets
		// both the sum and the count to null.
		if(word.getMinDifficulty() != null) {
			if(minDiffCount <= 1) {
				minDiffSum = null;
				minDiffCount = null;
			}
			else {
				minDiffSum -= word.getMinDifficulty();
				minDiffCount--;
			}
		}
		
		if(word.getMaxDifficulty() != null) {
			if(maxDiffCount <= 1) {
				maxDiffSum = null;
				maxDiffCount = null;
			}
			else {
				maxDiffSum -= word.getMaxDifficulty();
				maxDiffCount--;
			}
		}
		
		return word;
	}
	
	@Override
	public Word removeFirst() {
		// If both lists are empty, remove(0) on the empty LinkedList throws
		// IndexOutOfBoundsException.
		if(!primaryList.isEmpty())
			return primaryList.remove(0);
		else
			return secondaryList.remove(0);
	}
	
	@Override
	public Word removeRandom(Random rand) {
		// Secondary words are drawn only once no primary word remains. If both lists are empty,
		// nextInt(0) throws IllegalArgumentException.
		if(!primaryList.isEmpty())
			return primaryList.remove(rand.nextInt(primaryList.size()));
		else
			return secondaryList.remove(rand.nextInt(secondaryList.size()));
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
	public Word set(int index, Word element) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int size() {
		return primaryList.size() + secondaryList.size();
	}

	@Override
	public List<Word> subList(int fromIndex, int toIndex) {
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
	
	@Override
	public Double getAvgMaxDifficulty() {
		// For example, max difficulties 2 and 5 give a sum of 7 over a count of 2, so the average
		// is 3.5.
		if(maxDiffSum != null && maxDiffCount != null)
			return ((double)maxDiffSum) / ((double)maxDiffCount);
		
		return null;
	}
	
	@Override
	public Double getAvgMinDifficulty() {
		if(minDiffSum != null && minDiffCount != null)
			return ((double)minDiffSum) / ((double)minDiffCount);
		
		return null;
	}
}
