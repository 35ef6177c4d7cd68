/*
 * Models one word slot in the grid as an array of cells. It tracks how many of those cells are
 * still empty, how many other slots cross it, and the candidate words that fit it. setLetter and
 * unsetLetter write or clear a cell and adjust the blank count of each other slot that shares that
 * cell. Candidate searches run either on the calling thread or on an executor, and getCandidates
 * waits for a pending search and caches its list. shortenIfPossible drops one shared end cell and
 * repairs offsets and crossing counts.
 */
package cz.dradaro.cwdstudio.puzzles.cwd8d;

import cz.dradaro.cwdstudio.dictionary.Dictionary;
import cz.dradaro.cwdstudio.dictionary.Mask;
import cz.dradaro.cwdstudio.dictionary.Word;
import cz.dradaro.cwdstudio.dictionary.WordFilter;
import cz.dradaro.cwdstudio.dictionary.exceptions.WordSearchException;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

public class Cwd8dWord {
	/**
	 * Changed only through alterCrossingCount and when an end cell is trimmed by
	 * shortenIfPossible.
	 */
	private int crossingCount;
	private int orientation;
	private int length;
	private Cwd8dCell[] cells;
	protected WordAndDir word = null;
	/**
	 * Starts equal to length because all cells start empty; the constructor sets it so.
	 */
	protected int blankLetters = 0;
	protected List<WordAndDir> candidates;
	/**
	 * Non-null only while an executor search has not yet been collected by getCandidates;
	 * candidatesSearch is the task behind it, kept so a later update can terminate it.
	 */
	protected Future<List<WordAndDir>> candidatesSearchResult = null;
	protected WordCandidatesSearch candidatesSearch;
	protected WordFilter filter = null;
	protected PriorityFilter priorityFilter = null;
	protected Vector<Word> userWords = null;

	public Cwd8dWord(int orientation, int length) {
		this.orientation = orientation;
		this.length = length;
		blankLetters = length;
		cells = new Cwd8dCell[length];
		crossingCount = 0;
	}
	
	public int getCrossingCount() {
		return crossingCount;
	}
	
	public void alterBlankLetters(int diff) {
		this.blankLetters += diff;
	}
	
	public void alterCrossingCount(int diff) {
		this.crossingCount = crossingCount + diff;
	}
	
	public int getOrientation() {
		return orientation;
	}
	
	public int getLength() {
		return length;
	}
	
	public Cwd8dCell getCell(int idx) {
		return cells[idx];
	}
	
	public void setCell(Cwd8dCell cell, int idx) {
		cells[idx] = cell;
	}
	
	public void updateCandidates(Dictionary dict) {
		// A background search still running is told to stop, and its future is dropped below so
		// getCandidates returns the result computed here instead of waiting on the old one.
		if (candidatesSearchResult != null && !candidatesSearchResult.isDone())
			candidatesSearch.terminate();
		candidates = new WordCandidatesSearch(dict, this, userWords).call();
		candidatesSearchResult = null;
	}
	
	public String getData() {
		StringBuilder res = new StringBuilder();
		// Every cell must have been assigned through setCell first, or getLetter is called on
		// null.
		for (int i = 0; i < length; i++) {
			res.append(cells[i].getLetter());
		}
		return res.toString();
	}
	
	public void updateCandidates(Dictionary dict, ExecutorService executor) {
		if (candidatesSearchResult != null && !candidatesSearchResult.isDone())
			candidatesSearch.terminate();
		// The task is stored in candidatesSearch so the next update can terminate it; the result
		// is collected lazily by getCandidates.
		candidatesSearchResult = executor.submit(candidatesSearch = new WordCandidatesSearch(dict, this, userWords));
	}
	
	public void setFilters(WordFilter filter, PriorityFilter priorityFilter) {
		this.filter = filter;
		this.priorityFilter = priorityFilter;
	}
	
	public WordFilter getFilter() {
		return filter;
	}
	
	public PriorityFilter getPriorityFilter() {
		return priorityFilter;
	}
	
	/**
	 * With inverse the cells are read back to front, so mask position i takes the letter of cell
	 * length-1-i; e.g. length 4 with letters only in cells 0 and 1 yields a mask with letters at
	 * positions 3 and 2. Empty cells leave their mask position unset.
	 */
	public synchronized Mask createMask(boolean inverse) {
		Mask mask = new Mask(length);
		for (int i = 0; i < length; i++) {
			Character letter = cells[(inverse ? (length - 1 - i) : i)].getLetter();
			if (letter != null)
				mask.setLetter(letter, i);
		}
		return mask;
	}
	
	public int getBlankLetters() {
		return blankLetters;
	}
	
	public void setBlankLetters(int blankLetters) {
		this.blankLetters = blankLetters;
	}

	public List<WordAndDir> getCandidates() {
		// Blocks until the pending search finishes; both failure kinds are rethrown as
		// WordSearchException carrying the stack trace text, and the future is cleared so later
		// calls return the cached list.
		if (candidatesSearchResult != null) {
			try {
				candidates = candidatesSearchResult.get();
			} catch (InterruptedException e) {
				StringWriter wr = new StringWriter();
				e.printStackTrace(new PrintWriter(wr));
				throw new WordSearchException("getCandidates() failed\n\n" + wr.toString());
			} catch (ExecutionException e) {
				StringWriter wr = new StringWriter();
				e.printStackTrace(new PrintWriter(wr));
				throw new WordSearchException("getCandidates() failed\n\n" + wr.toString());
			}
			candidatesSearchResult  = null;
		}
		return candidates;
	}

	public void setCandidates(List<WordAndDir> candidates) {
		this.candidates = candidates;
	}

	public WordAndDir getWordAndDir() {
		return word;
	}
	
	public void setWordAndDir(WordAndDir wordAndDir) {
		word = wordAndDir;
	}	
	
	public void unsetLetter(int offset) {
		// Counts change only if the cell held a letter, so clearing an already empty cell does not
		// raise blankLetters twice.
		if (cells[offset].getLetter() != null) {
			blankLetters++;
			// Each other slot sharing the cell gains a blank and has its crossing cell cleared;
			// this slot's own reference is skipped because its count was already adjusted.
			for (Cwd8dWordRef wordRef : cells[offset].getWords()) {
				if (wordRef.getWord() == this) continue;
				wordRef.getWord().alterBlankLetters(1);
				wordRef.getCrossCell().setLetter(null);
			}
		}
		cells[offset].setLetter(null);
	}
	
	public void setLetter(Character letter, int offset) {
		// Counts change only when an empty cell is filled; overwriting an existing letter leaves
		// every blank count untouched.
		if (cells[offset].getLetter() == null) {
			blankLetters--;
			for (Cwd8dWordRef wordRef : cells[offset].getWords()) {
				if (wordRef.getWord() == this) continue;
				wordRef.getWord().alterBlankLetters(-1);
				wordRef.getCrossCell().setLetter(letter);
			}
		}
		cells[offset].setLetter(letter);
	}

	public boolean containsWord(String word) {
		if (word == null)
			return false;
		// True only when every cell is filled and matches the string character by character; the
		// string must be at least length long or charAt throws, and a longer string matches on its
		// prefix.
		for (int i =0; i < length; i++) {
			Character letter = cells[i].getLetter();
			if (letter == null)
				return false;
			if (word.charAt(i) != letter)
				return false;
		}
		return true;
	}

	public boolean shortenIfPossible() {
		// The start end is tried first and the last end only if the start was not trimmed, so one
		// call removes at most one cell.
		return shortenIfPossible(true)
			|| shortenIfPossible(false);
	}
	
	private boolean shortenIfPossible(boolean start) {
		int i = (start ? 0 : (length - 1));
		// Only an end cell shared with at least one other slot can be trimmed.
		if (cells[i].getWords().size() > 1) {
			// Refused if any crossing slot there has two or fewer crossings.
			for (Cwd8dWordRef w : cells[i].getWords())
				if (w.getWord() != this && w.getWord().getCrossingCount() <= 2)
					return false;
			Cwd8dWordRef ref = null;
			for (Cwd8dWordRef w : cells[i].getWords()) {
				if (w.getWord() == this) {
					ref = w;
				} else if (cells[i].getWords().size() == 2) {
					w.getWord().alterCrossingCount(-1);
				}
			}
			cells[i].getWords().remove(ref);
			Cwd8dCell[] newCells = new Cwd8dCell[length - 1];
			if (start) {
				for (int j = 0; j < length - 1; j++) {
					newCells[j] = cells[j + 1];
					// Trimming the start shifts every remaining cell one place left, so this
					// slot's reference in each of them drops by one; a cell at offset 3 becomes
					// offset 2.
					for (Cwd8dWordRef w : newCells[j].getWords())
						if (w.getWord() == this)
							w.setCrossOffset(w.getCrossOffset() - 1);
				}
			} else {
				for (int j = 0; j < length - 1; j++) {
					newCells[j] = cells[j];
				}
			}
			cells = newCells;
			length--;
			// Reset as though every remaining cell were empty.
			blankLetters = length;
			// This slot has lost the crossing at the removed end.
			alterCrossingCount(-1);
			return true;
		}
		return false;
	}

	public void setUserWords(Vector<Word> userWords) {
		this.userWords = userWords;
	}
}
