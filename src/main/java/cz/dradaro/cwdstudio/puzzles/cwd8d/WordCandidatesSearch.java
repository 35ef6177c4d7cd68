package cz.dradaro.cwdstudio.puzzles.cwd8d;

import cz.dradaro.cwdstudio.dictionary.Dictionary;
import cz.dradaro.cwdstudio.dictionary.Mask;
import cz.dradaro.cwdstudio.dictionary.Word;
import cz.dradaro.cwdstudio.dictionary.WordExistsSearch;
import cz.dradaro.cwdstudio.dictionary.WordSearch;
import cz.dradaro.cwdstudio.dictionary.exceptions.WordSearchException;

import java.util.LinkedList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.Callable;

/**
 * Wordsearch pro krizovkovy generator. Na rozdil od WordSearch:
 * 1. Hleda v primem i invertovanem smeru
 * 2. Vraci seznam kandidatu (slovo spolu se smerem)
 *
 */
public class WordCandidatesSearch implements Callable<List<WordAndDir>> {
	protected Dictionary dictionary;
	protected Cwd8dWord word;
	/**
	 * This is volatile so that terminate() from another thread is seen inside the letter loop,
	 * where call() then returns null.
	 */
	protected volatile boolean terminateRequest = false;
	protected Vector<Word> userWords;
	
	public WordCandidatesSearch(Dictionary dictionary, Cwd8dWord word, Vector<Word> userWords) {
		this.dictionary = dictionary;
		this.word = word;
		this.userWords = userWords;
	}
	
	@Override
	public List<WordAndDir> call() {
		// This only logs; the search still runs.
		if(word.getBlankLetters() == 0) {
			StringBuilder coords = new StringBuilder();
			for(int i=0; i<word.getLength(); ++i) {
				coords.append(",[").append(word.getCell(i).getX()).append(",").append(word.getCell(i).getY()).append("]");
			}
			System.err.println("No blank letters in " + coords.substring(1));
		}
		Mask inverseMask = null;
		Mask plainMask = word.createMask(false);

		WordSearch inverseSearch = null;
		WordSearch plainSearch = new WordSearch(dictionary, plainMask);
		// A separate inverse search runs only when the plain mask count is above zero; otherwise
		// the plain results are reused for the inverse direction below.
		if(plainMask.getMaskCount() > 0) {
			inverseMask = word.createMask(true);
			inverseSearch = new WordSearch(dictionary, inverseMask);
		}

		List<Word> inverseCandidates = null;
		List<Word> plainCandidates;
		try {
			plainCandidates = plainSearch.call();
			if(plainMask.getMaskCount() > 0) {
				if(inverseSearch != null) {
					inverseCandidates = inverseSearch.call();
				}
			}
		} 
		catch (Exception e) {
			e.printStackTrace();
			// A failure in either search surfaces as WordSearchException; the cause is only
			// printed.
			throw new WordSearchException("WordCandidatesSearch.call() failed");
		}

		// spojim primy a inverzni smer
		List<WordAndDir> candidates = new LinkedList<WordAndDir>();
		// pokud je definovan vir slov aplikace, tak ho jako hlavni pouziju pro danoupozici
		if(userWords != null) {
			// User words are added before dictionary hits and may repeat them; no duplicates are
			// removed here.
			for(Word w: userWords) {
				// Testuji maskou jen pokud je stejne dlouha (pak ma i stejnou retezcovou reprezentaci 
				// a neni treba dalsich nastaveni
				if(w.getLength() == word.getLength()) {
					if(plainMask.fit(w)) {
						candidates.add(new WordAndDir(w, false));
					}
					if(plainMask.getMaskCount() > 0 && inverseCandidates != null) {
						if(inverseMask.fit(w)) {
							candidates.add(new WordAndDir(w, true));
						}
					}
					else {
						// bez inverzni masky pouziju primou masku i pro inverzni smer
						if(plainMask.fit(w)) {
							candidates.add(new WordAndDir(w, true));
						}
					}
				}
			}
		}
		
		// teprve potom prislusna cast slovniku (co odpovida podle masky)
		// POZOR na duplicity (ty by se casem mohly na teto uplne nizke urovni filtrovat a tim kratit vysledny seznam
		for(Word w: plainCandidates) {
			candidates.add(new WordAndDir(w, false));
		}
		if(plainMask.getMaskCount() > 0 && inverseCandidates != null) {
			for(Word w: inverseCandidates) {
				candidates.add(new WordAndDir(w, true));
			}
		}
		else {
			// bez inverzni masky pouziju vysledky prime masky i pro inverzni smer
			for(Word w: plainCandidates) {
				candidates.add(new WordAndDir(w, true));
			}
		}

		// overime, zda bude mozne uspesne vlozit vsechna pismena do krizovych slov
		String[] lettersOK = new String[word.getLength()];
		// These per-position strings of letters already accepted or rejected are shared by all
		// candidates, so each letter is looked up in the dictionary at most once per position.
		String[] lettersFailed = new String[word.getLength()];
		for(int i=0; i<word.getLength(); ++i) {
			lettersFailed[i] = "";
			lettersOK[i] = "";
		}
		
		// Survivors go into a PriorityCandidateList, so user words come out first, then the
		// filter's priority words.
		List<WordAndDir> newCandidates = new PriorityCandidateList(word.getOrientation(), word.getPriorityFilter(),userWords);
		for(WordAndDir wordAndDir: candidates) {
			// Words rejected by the position's filter skip the crossing checks.
			if(word.getFilter() != null && !word.getFilter().wordFilter(wordAndDir.getWord())) continue;
			
			boolean candidatePassed = true;
			String wordData = wordAndDir.getWord().getData(); 
			for(int i=0; i<word.getLength(); ++i) {
				if(terminateRequest) return null;
				
				Cwd8dCell letter = word.getCell(i);
				// Only empty cells are checked; fixed letters were already matched by the mask.
				if(letter.getLetter() == null) {
					// lettersFailed is checked before lettersOK, so a letter that passed one
					// crossing word but failed another counts as failed.
					char fillChar = wordData.charAt(i);
					// rychla cast overeni - o tech pismenkach, ktera uz byla prokazana jako nevhodna
					// nemusim znova hledat ve slovniku - jsou v promennych lettersFailedxxx
					if(lettersFailed[i].indexOf(fillChar) >= 0) {
						candidatePassed = false;
						break;
					}
					// dokud to uz nebylo jednou overeno, musim overit ve slovniku
					if(lettersOK[i].indexOf(fillChar) < 0) {
						for(Cwd8dWordRef crossWordRef: letter.getWords()) {
							// neresim prvek napojeni na sama sebe
							if(crossWordRef.getWord() == word) continue;
							
							// spoctu masky pro krizove slovo, ktere se vzdy aktualizuji pouze na
							// hledane pismenko;
							Mask crossMask = crossWordRef.getWord().createMask(false);
							Mask crossInverseMask = crossWordRef.getWord().createMask(true);
							crossMask.setLetter(fillChar, crossWordRef.getCrossOffset());
							crossInverseMask.setLetter(fillChar, crossWordRef.getCrossOffset());
							
							WordExistsSearch crossExistsSearch = new WordExistsSearch(dictionary, crossMask, word.getFilter());
							WordExistsSearch crossInverseExistsSearch = new WordExistsSearch(dictionary, crossInverseMask, word.getFilter());
							
							boolean crossExists = crossExistsSearch.call();
							// A letter passes a crossing word if it can be completed plainly or
							// inverted; the inverse search runs only when the plain one fails.
							if(!crossExists) {
								boolean crossInverseExists = crossInverseExistsSearch.call();
								if(!crossInverseExists) {
									// One failing crossing word rejects the letter for all later
									// candidates at this position.
									lettersFailed[i] += fillChar;
									candidatePassed = false;
									break;
								}
								else {
									// nalezeno v inverzi, pismeno je pro toto krizove slovo OK
									lettersOK[i] += fillChar;
								}
							}
							else {
								// To, ze nasel v plain, nemusi nic znamenat a muzu libovolne pokracovat
								lettersOK[i] += fillChar;
							}
						}
					}
				}
			}
			if(candidatePassed) {
				newCandidates.add(wordAndDir);
			}
		}
		
		return newCandidates;
	}
	public void terminate() {
		this.terminateRequest = true;
	}
}
