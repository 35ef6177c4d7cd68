package cz.dradaro.cwdstudio.puzzles.cwd8d;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * Records what one fill step changed so it can be undone: the letter positions of this word that
 * the step set, and the candidate lists of other words as they were before the step narrowed them.
 */
public class BacktrackingData {
	protected boolean letterPos[];
	private Cwd8dWord cwd8dWord;
	protected LinkedHashMap<Cwd8dWord, List<WordAndDir>> candidatesUndo;
	
	public BacktrackingData(Cwd8dWord word) {
		this.cwd8dWord = word;
		letterPos = new boolean[word.getLength()];
		this.candidatesUndo = new LinkedHashMap<Cwd8dWord, List<WordAndDir>>();
	}
	
	public Cwd8dWord getCwd8dWord() {
		return cwd8dWord;
	}

	public void markLetterPos(int pos) {
		letterPos[pos] = true;
	}
	
	public void resetCandidates() {
		for (Cwd8dWord word : candidatesUndo.keySet()) {
			word.setCandidates(candidatesUndo.get(word));
		}
	}
	
	/**
	 * Unset only those letters at positions marked by markLetterPos()
	 */
	public void unfill(WordSummary wordSummary) {
		//unfill word itself if it is not already done before
		if (cwd8dWord.getBlankLetters()==0 && cwd8dWord.getWordAndDir()!=null)
			wordSummary.unfillWord(cwd8dWord, cwd8dWord.getWordAndDir());
		
		//unfill letters that we filled
		for (int i=0;i<cwd8dWord.getLength();i++) {
			//unfill only if that letter is marked
			if (letterPos[i] && cwd8dWord.getCell(i).getLetter()!=null) {
				// After this letter is removed, a crossing word with exactly one blank was
				// complete until now, so its placed word is unfilled too.
				cwd8dWord.unsetLetter(i);
				
				//unfill another word if it has only one blank left
				for (Cwd8dWordRef wordRef : cwd8dWord.getCell(i).getWords()) {
					// Don't try to unfill itself
					if (wordRef.getWord()==cwd8dWord)
						continue;
					if (wordRef.getWord().getBlankLetters()!=1 || wordRef.getWord().getWordAndDir()==null)
						continue;
					wordSummary.unfillWord(wordRef.getWord(), wordRef.getWord().getWordAndDir());
				}
			}
		}
	}
	
	/**
	 * Returns the mark set by markLetterPos, not whether the cell currently holds a letter.
	 */
	public boolean isPositionBlank(int offset) {
		return letterPos[offset];
	}

	/**
	 * Add word's candidates to candidatesUndo hash unless it is already there
	 */
	public void addCandidatesUndo(Cwd8dWord word, List<WordAndDir> candidates) {
		// The first list recorded for a word is kept, so later calls in the same step cannot
		// replace the state to be restored.
		if (candidatesUndo.get(word)!=null)
			return;
		else
			candidatesUndo.put(word, candidates);
	}
}
