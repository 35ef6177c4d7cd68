/*
 * Represents one word slot of a crossword grid. It holds a letter record for each position, a
 * running count of empty positions, the chosen word, and the dictionary candidates that fit the
 * slot. Setting or clearing a letter also writes the crossing letter record and shifts the
 * crossing word's blank count by the same amount, so both words sharing a cell stay in step.
 * Candidates come from a WordCandidatesSearch, run either in the calling thread or on an executor;
 * an asynchronous result is collected on the next getCandidates call. setLength must come first,
 * because it allocates the letter array every other method indexes.
 */
package cz.dradaro.cwdstudio.puzzles.crossword;

import cz.dradaro.cwdstudio.dictionary.Dictionary;
import cz.dradaro.cwdstudio.dictionary.Mask;
import cz.dradaro.cwdstudio.dictionary.PriorityFilter;
import cz.dradaro.cwdstudio.dictionary.Word;
import cz.dradaro.cwdstudio.dictionary.WordFilter;
import cz.dradaro.cwdstudio.dictionary.exceptions.WordSearchException;
import cz.dradaro.cwdstudio.puzzles.WordCandidatesSearch;
import cz.dradaro.cwdstudio.puzzles.crossword.fillin.Crossword;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

/**
 * Klasa slova krizovky
 */
public class CwdWord implements CrosswordContants {
	protected int direction;
	protected int length;
	/**
	 * Count of positions whose letter is null. setLetter and unsetLetter keep it up to date step
	 * by step. It starts at 0 whatever the letters hold, so updateBlankLetters is the way to
	 * recount it from scratch.
	 */
	protected int blankLetters;
	protected CwdLetter letters[];
	protected List<Word> candidates;
	/**
	 * While this is non-null it takes precedence over candidates. getCandidates swaps in its
	 * result and then clears it.
	 */
	protected Future<List<Word>> candidatesSearchResult;
	/**
	 * The last asynchronous search is kept so that a newer updateCandidates call can terminate it
	 * if it is still running.
	 */
	protected WordCandidatesSearch candidatesSearch;
	protected Word word;
	protected boolean fixedWord = false;
	/**
	 * Counts non-null setWord calls. Nothing in this class resets it.
	 */
	protected int tries = 0;
	protected WordFilter filter = null;
	protected PriorityFilter priorityFilter = null;

	/**
	 * smer 0..horizontal, 1..vertical
	 */
	public void setDirection(int direction) {
		this.direction = direction;
	}

	/**
	 * Nastaveni delky
	 */
	public void setLength(int length) {
		this.length = length;
		// Replaces any earlier letter records. blankLetters is not touched here.
		letters = new CwdLetter[length];
		for(int i = 0; i < length; i++)
			letters[i] = new CwdLetter();
	}

	/**
	 * Nacteni dat pismena na zadane pozici ve slove
	 */
	public CwdLetter getLetterParams(int idx) {
		return letters[idx];
	}

	public int getLength() {
		return length;
	}

	/**
	 * @return true, kdyz tohle slovo se rovna zaslanemu parametru
	 */
	public boolean containsWord(String word) {
		// Precondition: the argument has at least length characters, and any extra characters are
		// ignored. Every position must hold a letter, because a null would be unboxed.
		for(int i=0; i < length; i++) {
			Character letter = letters[i].getData();
			if (word.charAt(i) != letter.charValue()) return false;
		}
		return true;
	}

	public void unsetLetter(int offset) {
		// Only a change from filled to empty moves the counts. Clearing an already empty position
		// leaves this word and the crossing word unchanged.
		if (letters[offset].getData() != null) {
			blankLetters++;
			letters[offset].getCrossWord().changeBlankLetters(1);
		}
		letters[offset].setData(null);
		letters[offset].getCrossLetter().setData(null);
	}

	public void setLetter(Character letter, int offset) {
		// Only a change from empty to filled lowers the counts. Replacing one letter with another
		// keeps them as they are.
		if (letters[offset].getData() == null) {
			blankLetters--;
			letters[offset].getCrossWord().changeBlankLetters(-1);
		}
		letters[offset].setData(letter);
		letters[offset].getCrossLetter().setData(letter);
	}

	public String toString() {
		StringBuilder res = new StringBuilder();
		for(int i=0; i < length; i++) {
			Character letter = letters[i].getData();
			// For example, a three-letter slot with only its first letter set gives that letter
			// followed by two BLANK_LETTER characters.
			if (letter == null) res.append(Crossword.BLANK_LETTER);
			else res.append(letter);
		}
		return res.toString();
	}

	/**
	 * Aktualizuje celkovy pocet prazdnych pismen slova
	 */
	public void updateBlankLetters() {
		blankLetters = 0;
		for (int i=0; i < length; i++)
			if (letters[i].getData() == null) blankLetters++;
	}

	/**
	 * Zmeni hodnotu blankLetters o zadane cislo
	 */
	public void changeBlankLetters(int delta) {
		blankLetters += delta;
	}

	/**
	 * Pocet prazdnych pismen ve slove
	 */
	public int getBlankLetters() {
		return blankLetters;
	}

	public List<Word> getCandidates() {
		// Blocks until the pending search finishes. Both interruption and search failure become a
		// WordSearchException whose message carries the stack trace. With no search started and
		// nothing set, this returns null.
		if (candidatesSearchResult != null) {
			try { candidates = candidatesSearchResult.get(); }
			catch(InterruptedException e) {
				StringWriter wr = new StringWriter(); e.printStackTrace(new PrintWriter(wr));
				throw new WordSearchException("getCandidates() failed\n\n"+wr.toString());
			}
			catch(ExecutionException e) {
				StringWriter wr = new StringWriter(); e.printStackTrace(new PrintWriter(wr));
				throw new WordSearchException("getCandidates() failed\n\n"+wr.toString());
			}
			// Clearing the future means later calls return the cached list without waiting again.
			candidatesSearchResult = null;
		}
		return candidates;
	}

	public Mask createMask() {
		// Only filled positions are written into the mask; blank positions stay unset in it.
		Mask mask = new Mask(length);
		for(int i=0; i < length; i++) {
			Character letter = letters[i].getData();
			if (letter != null) mask.setLetter(letter, i);
		}
		return mask;
	}

	/**
	 * @return smer 0..horizontal, 1..vertical
	 */
	public int getDirection() {
		return direction;
	}

	public void setCandidates(List<Word> candidates) {
		this.candidates = candidates;
		// Drops any pending asynchronous result without terminating its search.
		this.candidatesSearchResult = null;
	}

	public void updateCandidates(Dictionary dictionary) {
		// A still-running asynchronous search is stopped before the synchronous one replaces its
		// result.
		if (candidatesSearchResult != null && !candidatesSearchResult.isDone()) candidatesSearch.terminate();
		// call() runs in the current thread, so this blocks until the search ends. No
		// allowed-letter restriction is passed.
		candidates = new WordCandidatesSearch(dictionary, this, null).call();
		candidatesSearchResult = null;
	}

	/**
	 * Asynchronni aktualizace kandidatu slova (vysledky se vyzvednou pres getCandidates(),
	 * ktera si zablokuje cekani na vysledky vyhledavani)
	 */
	public void updateCandidates(Dictionary dictionary, ExecutorService executor, String allowedLetters) {
		if (candidatesSearchResult != null && !candidatesSearchResult.isDone()) candidatesSearch.terminate();
		// The assignment inside submit keeps the search so that a later call can terminate it.
		candidatesSearchResult = executor.submit(candidatesSearch = new WordCandidatesSearch(dictionary, this, allowedLetters));
	}

	public boolean isFixedWord() {
		return fixedWord;
	}

	public void setFixedWord(boolean value) {
		fixedWord = value;
	}

	/**
	 * Slovo vzniklo vyberem z kandidatu
	 */
	public Word getWord() {
		return word;
	}

	public void setWord(Word word) {
		this.word = word;
		// Clearing the word with null does not count as a try.
		if (word != null) tries++;
	}

	public int getTries() {
		return tries;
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
	 * Classes are compared by identity, so a subclass of cls does not match. A zero-length word
	 * yields true.
	 */
	public boolean isType(Class<?> cls) {
		for(int i = 0; i < length; i++)
			if (getLetterParams(i).getCellClass() != cls) return false;
		return true;
	}

}
