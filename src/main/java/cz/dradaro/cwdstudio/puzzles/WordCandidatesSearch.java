package cz.dradaro.cwdstudio.puzzles;

import cz.dradaro.cwdstudio.dictionary.Dictionary;
import cz.dradaro.cwdstudio.dictionary.Mask;
import cz.dradaro.cwdstudio.dictionary.Word;
import cz.dradaro.cwdstudio.dictionary.WordExistsSearch;
import cz.dradaro.cwdstudio.dictionary.WordSearch;
import cz.dradaro.cwdstudio.dictionary.exceptions.WordSearchException;
import cz.dradaro.cwdstudio.puzzles.crossword.CandidateList;
import cz.dradaro.cwdstudio.puzzles.crossword.CwdLetter;
import cz.dradaro.cwdstudio.puzzles.crossword.CwdWord;
import cz.dradaro.cwdstudio.puzzles.crossword.PriorityCandidateList;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * Returns the dictionary words that fit the word's mask and keep every free crossing completable,
 * or null once terminated.
 */
public class WordCandidatesSearch implements Callable<List<Word>> {
	protected Dictionary dictionary;
	protected CwdWord word;
	protected volatile boolean terminateRequest = false;
	protected String allowedLetters;

	public WordCandidatesSearch(Dictionary dictionary, CwdWord word, String allowedLetters) {
		this.dictionary = dictionary;
		this.word = word;
		this.allowedLetters = allowedLetters;
	}

	//lightweight algorithm for single letter dictionary candidate search
	private List<Word> createSingleLetterCandidates() {
		//create singleton list with all single-letter words
		List<Word> res = new CandidateList();

		// One-letter words skip the crossing check, so every dictionary character becomes a
		// candidate; neither the word filter nor allowedLetters applies here.
		for(Character chr: dictionary.getAllCharacters()) {
			Word w = new Word(dictionary);
			w.setData(Character.toString(chr));
			res.add(w);
		}

		return res;
	}

	@Override
	public List<Word> call() {
		//single-letter algorithm invocation
		if(word.getLength() == 1)
			return createSingleLetterCandidates();

		//create word mask against which the query is performed
		Mask mask = word.createMask();

		//execute search
		WordSearch search = new WordSearch(dictionary, mask);
		List<Word> candidates;

		try {
			candidates = search.call();
		} catch (Exception e) {
			e.printStackTrace();
			// call() declares no checked exceptions, so WordSearchException is unchecked; the
			// original cause is only printed.
			throw new WordSearchException("WordCandidatesSearch.call() failed");
		}

		// Per-position caches of characters already tested against the crossing word, shared by
		// all candidates; once 'A' fails at position 2, later candidates with 'A' there are
		// rejected without a lookup.
		String[] lettersOK = new String[word.getLength()];
		String[] lettersFailed = new String[word.getLength()];

		for(int i=0; i<word.getLength(); i++) {
			lettersFailed[i] = "";
			lettersOK[i] = "";
		}

		// With a priority filter the result is a PriorityCandidateList; otherwise a plain
		// CandidateList in search order.
		List<Word> newCandidates = word.getPriorityFilter() == null ? new CandidateList() : new PriorityCandidateList(word.getPriorityFilter());

		for(Word dicWord: candidates) {
			//apply word filter if any
			if(word.getFilter() != null && !word.getFilter().wordFilter(dicWord))
				continue;

			//apply allowedCharacters filter if any
			if(allowedLetters != null) {
				String wData = dicWord.getData();
				boolean passedAllowedLetters = true;

				// Every character must occur in allowedLetters; null means no restriction.
				for(int i = 0; i < wData.length(); i++)
					if(allowedLetters.indexOf(wData.charAt(i)) < 0) {
						passedAllowedLetters = false;
						break;
					}

				if(!passedAllowedLetters)
					continue;
			}

			//for each candidate
			boolean candidatePassed = true;
			String wordData = dicWord.getData();
			for(int i=0; i<word.getLength(); i++) {
				// Termination is checked per letter and yields null rather than partial results.
				if(terminateRequest)
					return null;

				CwdLetter letter = word.getLetterParams(i);
				//for each free letter
				if(letter.getData() == null) {
					char fillChar = wordData.charAt(i);
					//candidate character has already been proven incompatible with word's crossing
					if(lettersFailed[i].indexOf(fillChar) >= 0) {
						candidatePassed = false;
						break;
					}

					//candidate character has not been proven a good fit yet
					if(lettersOK[i].indexOf(fillChar) < 0) {
						//create orthogonal word mask and check letter existence
						Mask crossMask = letter.getCrossWord().createMask();
						// A crossing word of length 1 needs no lookup, so the character is
						// accepted outright.
						if(crossMask.getLength() > 1) {
							crossMask.setLetter(fillChar, letter.getCrossOffset());

							// The crossing check uses this word's filter, not the crossing word's
							// own.
							WordExistsSearch crossExistsSearch = new WordExistsSearch(dictionary, crossMask, word.getFilter());
							if(!crossExistsSearch.call()) {
								//noncompatibility found
								lettersFailed[i] += fillChar;
								candidatePassed = false;
								break;
							} else {
								lettersOK[i] += fillChar;
							}
						} else {
							lettersOK[i] += fillChar;
						}
					}
				}
			}

			//add candidate to resulting list if it passed all the tests
			if(candidatePassed)
				newCandidates.add(dicWord);
		}

		return newCandidates;
	}

	public void terminate() {
		terminateRequest = true;
	}
}
