/*
 * Undo record for one backtracking placement step: letterPos marks which positions of cwdWord this
 * step filled, and candidatesUndo keeps the crossing words' earlier candidate lists so that
 * resetCandidates can put them back in insertion order.
 */
package cz.dradaro.cwdstudio.puzzles.crossword;

import cz.dradaro.cwdstudio.dictionary.Word;

import java.util.LinkedHashMap;
import java.util.List;

public class BacktrackingData {
	protected boolean[] letterPos;
	protected CwdWord cwdWord;
	protected LinkedHashMap<CwdWord, List<Word>> candidatesUndo; //crossingwords candidates

	public BacktrackingData(CwdWord cwdWord) {
		this.cwdWord = cwdWord;
		letterPos = new boolean[cwdWord.getLength()];
		candidatesUndo = new LinkedHashMap<CwdWord, List<Word>>();
	}

	public void resetCandidates() {
		for(CwdWord word: candidatesUndo.keySet())
			word.setCandidates(candidatesUndo.get(word));
	}

	/**
	 * Only the first list saved for a word is kept, so a restore returns the word to its state
	 * before this step.
	 */
	public void addCandidatesUndo(CwdWord word, List<Word> candidates) {
		//avoids word candidates overwritten by intersection candidates
		if(candidatesUndo.get(word) != null)
			return;

		candidatesUndo.put(word, candidates);
	}

	public void markLetterPos(int pos) {
		letterPos[pos] = true;
	}

	/**
	 * Reports the word to the summary while it is still complete, then clears only the marked
	 * positions; a crossing word left with exactly one blank was complete before that clear, so it
	 * is reported too.
	 */
	public void unfill(WordSummary wordSummary) {
		if(cwdWord.getBlankLetters() == 0 && cwdWord.getWord() != null)
			//word is filled, but not solved
			wordSummary.unfillWord(cwdWord, cwdWord.getWord());

		for(int i=0; i< cwdWord.getLength(); i++) {
			if(letterPos[i] && cwdWord.getLetterParams(i).getData() != null) {
				CwdWord crossCwdWord = cwdWord.getLetterParams(i).getCrossWord();
				cwdWord.unsetLetter(i);

				//one-letter crossing word is filled, but not solved
				if(crossCwdWord.getBlankLetters() == 1 && crossCwdWord.getWord() != null)
					wordSummary.unfillWord(crossCwdWord, crossCwdWord.getWord());
			}
		}
	}

	public boolean isPositionBlank(int offset) {
		return letterPos[offset];
	}

	public CwdWord getCwdWord() {
		return cwdWord;
	}
}
