/*
 * Walks a list of words one at a time, showing a selection form for each and collecting the chosen
 * clue text into a list parallel to the words. The form reports each choice through clueSelected.
 * That method advances index, can skip words that have no dictionary entry or only one clue, or
 * switches to filling all remaining words automatically. start() must run first, since it resets
 * index and creates the clue list that clueSelected appends to. When filling ends, every
 * registered listener receives the words and clues together.
 */
package cz.dradaro.cwdstudio.ui.dictionary;

import cz.dradaro.cwdstudio.config.LangLocale;
import cz.dradaro.cwdstudio.dictionary.Clue;
import cz.dradaro.cwdstudio.dictionary.Dictionary;
import cz.dradaro.cwdstudio.dictionary.Word;
import cz.dradaro.lib.AEnv;
import cz.dradaro.lib.Lang;
import cz.dradaro.lib.gui.Dialogs;

import java.awt.Container;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import javax.swing.JOptionPane;

public class ClueFiller implements ClueSelectListener {

	private ClueSelectForm selectForm;
	private Container parent;
	private List<String> words, clues;
	private Dictionary dictionary;
	private int index, wordCount;
	
	// 0 = ask for each word, 4..7 = random / preferred / easiest / hardest clue
	protected int mode = 0;
	/**
	 * Words that got no clue. start() does not clear this list, so entries accumulate across runs.
	 */
	private List<String> cluesNotFound = new LinkedList<String>();
	private Vector<ClueFillerListener> clueFillerListeners = new Vector<ClueFillerListener>();
	
	
	public ClueFiller(Container parent, List<String> words, LangLocale langLocale, Dictionary dictionary) {
		super();
		selectForm = new ClueSelectForm(langLocale, dictionary);
		selectForm.addClueSelectListener(this);
		this.parent = parent;
		this.words = words;
		this.dictionary = dictionary;
		
		this.wordCount = words.size();
	}

	public void addClueFillerListener(ClueFillerListener listener) {
		clueFillerListeners.add(listener);
	}

	public void removeClueFillerListener(ClueFillerListener listener) {
		clueFillerListeners.remove(listener);
	}
	
	protected void fireDoneEvent() {
		for (ClueFillerListener listener: clueFillerListeners) {
			listener.clueFillerDone(words, clues);
		}
	}

	public void start() {
		index = 0;
		clues = new ArrayList<String>();
		selectForm.setWord(words.get(index), dictionary.getWord(words.get(index)));
		AEnv.showCenterWindow(parent, selectForm);
	}
	
	/**
	 * Fills clues without asking for words from index to the end, so clues already picked are
	 * kept. For example, with five words and two confirmed, words 2 to 4 are filled and clues ends
	 * with five entries.
	 */
	private void automaticMode() {
		Clue clue;
		boolean firstProblemWord = true;
		boolean randomProblemWord = false;
		
		for (int i=index; i<wordCount; i++) {
			String word = words.get(i);
			Word dicWord = dictionary.getWord(word);
			clue = null;
			if (dicWord != null) {
				switch(mode) {
					case ClueSelectForm.CF_ALWAYS_RANDOM: clue = dicWord.getRandomClue(); break;
					case ClueSelectForm.CF_ALWAYS_PREFFERED: clue = dicWord.getPrefferedClue(); break;
					case ClueSelectForm.CF_ALWAYS_EASIEST: clue = dicWord.getEasiestClue(); break;
					case ClueSelectForm.CF_ALWAYS_HARDEST: clue = dicWord.getHardestClue(); break;
				}
				// If the chosen rule finds no clue, the user is asked once per run whether to fall
				// back to a random clue. That answer then applies to every later problem word.
				// Random mode has no fallback.
				if (clue == null && mode != ClueSelectForm.CF_ALWAYS_RANDOM) {
					if (firstProblemWord) {
						firstProblemWord = false;
						randomProblemWord =  Dialogs.showConfirmDialog(selectForm, Lang.get("clueSel.problemWords"), Lang.get("Notify"), JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION;
					}
					if (!firstProblemWord && randomProblemWord) clue = dicWord.getRandomClue();
				}
			}
			// A word without a clue still gets a null entry, so the clue list stays aligned with
			// the words.
			if (clue == null) {
				clues.add(null);
				cluesNotFound.add(word);
			} else {
				clues.add(clue.getData());
			}
		}
	}

	public void clueSelected(String word, String clue, int option) {
		switch(option) {
		case ClueSelectForm.CF_CONFIRM:
		case ClueSelectForm.CF_CONFIRM_AND_SAVE:
		case ClueSelectForm.CF_CONFIRM_AND_REPLACE:
			clues.add(clue);
			// index < wordCount - 1 means at least one word remains after the one just confirmed.
			if (index < wordCount - 1) {
				index++;
				Word dicWord;
				// skip words that are missing or have only one clue
				while (selectForm.isSkipOneOption() && 
						index < wordCount && 
						((dicWord = dictionary.getWord(words.get(index))) == null 
		         || dicWord.getClues().size() == 1)) {
					// Skipped words still add an entry: their only clue, or an empty string when
					// the word is not in the dictionary.
					if (dicWord != null) {
						clues.add(dicWord.getClues().get(0).getData());
					} else {
						cluesNotFound.add(words.get(index));
						clues.add("");
					}
					index++;
				}
				if (index < wordCount) {
					selectForm.setWord(words.get(index), dictionary.getWord(words.get(index)));
				} else {
					fireDoneEvent();
					selectForm.setVisible(false);
				}
			} else {
				fireDoneEvent();
				selectForm.setVisible(false);
			}
			break;
		case ClueSelectForm.CF_ALWAYS_RANDOM:
		case ClueSelectForm.CF_ALWAYS_PREFFERED:
		case ClueSelectForm.CF_ALWAYS_EASIEST:
		case ClueSelectForm.CF_ALWAYS_HARDEST: 
			mode = option;
			automaticMode();
			fireDoneEvent();
			selectForm.setVisible(false);
			break;
		default:
			// Cancelling before any clue is collected neither fires the done event nor hides the
			// form. Otherwise the user may discard the collected clues, and listeners are told
			// either way.
			if (clues.size() > 0) {
				if (Dialogs.showConfirmDialog(selectForm, String.format(Lang.get("clueSel.cancelDeleteConfirmation"), clues.size()), Lang.get("Notify"), JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
					clues.clear();
				}
				fireDoneEvent();
				selectForm.setVisible(false);
			}
		}
	}
	
	public List<String> getCluesNotFound() {
		return cluesNotFound;
	}

}
