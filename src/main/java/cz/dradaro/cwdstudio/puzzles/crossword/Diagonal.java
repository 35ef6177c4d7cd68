/*
 * Keeps one fixed-size slice of a shared character array, the index-th run of size characters,
 * together with the dictionary words that can complete it. updateCandidates copies the slice and,
 * if it still contains '_', starts an asynchronous WordSearch; otherwise it marks the slice as
 * filled. getCandidates waits for that search and caches the result. compareTo orders diagonals by
 * candidate count, so sorting puts those with fewest options first; it calls getCandidates on both
 * sides, so it blocks, and a search must already have been started.
 */
package cz.dradaro.cwdstudio.puzzles.crossword;

import cz.dradaro.cwdstudio.dictionary.Dictionary;
import cz.dradaro.cwdstudio.dictionary.Word;
import cz.dradaro.cwdstudio.dictionary.WordSearch;

import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

public class Diagonal implements Comparable<Diagonal> {
	private int index;
	private int size;
	private Future<List<Word>> candidatesFuture;
	private List<Word> candidates;
	private boolean filled;

	public Diagonal(int index, int size) {
		this.index = index;
		this.size = size;
	}

	public void updateCandidates(ExecutorService executor, char[] data, Dictionary dictionary) {
		char[] mask = new char[size];
		// For example, index 2 and size 5 copy characters 10 to 14, so data needs at least
		// (index+1)*size characters.
		System.arraycopy(data, index*size, mask, 0, size);
		String  maskStr = new String(mask);
		if (maskStr.indexOf('_') >= 0) {
			candidatesFuture = executor.submit(new WordSearch(dictionary, maskStr, true));
			// Dropping the cached list makes the next getCandidates wait for this new search.
			candidates = null;
			filled = false;
		} else {
			filled = true;
		}
	}

	public List<Word> getCandidates() {
		// The result is cached until a later updateCandidates call starts a new search.
		if (candidates == null) {
			try { candidates = candidatesFuture.get(); }
			catch (InterruptedException e) {
				// The interrupt flag is restored before the exception is wrapped, so callers can
				// still see the interruption.
				Thread.currentThread().interrupt();
				throw new RuntimeException("Interrupted while getting candidates", e);
			}
			catch (ExecutionException e) { throw new RuntimeException("Unable to get candidates", e); }
		}
		return candidates;
	}

	@Override
	public int compareTo(Diagonal o) {
		int size = getCandidates().size(), osize = o.getCandidates().size();
		if (size < osize) return -1;
		else if (size > osize) return 1;
		else return 0;
	}
	
	public boolean isFilled() {
		return filled;
	}

	public int getIndex() {
		return index;
	}
}
