/*
 * Snapshots the letter and solution flag of every cell, plus the word list, before and after an
 * edit so that the edit can be undone and redone. The constructor records the old state.
 * saveNewState has to be called after the edit and before doAction, because the new snapshot
 * starts out null. Each apply writes the stored values back into the cell objects and then
 * refreshes the words toolbar if one is registered.
 */
package cz.dradaro.cwdstudio.actions.cwd8d;

import cz.dradaro.cwdstudio.CwdStudio;
import cz.dradaro.cwdstudio.actions.AbstractAction;
import cz.dradaro.cwdstudio.puzzles.cwd8d.Cwd8d;
import cz.dradaro.cwdstudio.puzzles.cwd8d.Cwd8dWordPos;
import cz.dradaro.cwdstudio.puzzles.cwd8d.cells.AbstractCell;
import cz.dradaro.cwdstudio.ui.cwd8d.Cwd8dWordsToolbar;

import java.util.Vector;

public class Cwd8dContentChangeAction extends AbstractAction {
	
	private Cwd8d puzzle;
	private Vector<Data> oldContentData;
	private Vector<Data> newContentData;
	private Vector<Cwd8dWordPos> oldWords;
	private Vector<Cwd8dWordPos> newWords;
	
	public Cwd8dContentChangeAction(Cwd8d puzzle) {
		this.puzzle = puzzle;
		this.oldContentData = internalSaveState();
		this.oldWords = puzzle.getWords();
	}
	
	/**
	 * Keeps references to the cells themselves, so a restore only reaches cells that are still the
	 * objects captured here.
	 */
	private Vector<Data> internalSaveState() {
		Vector<Data> res = new Vector<Data>();
		for (AbstractCell cell : puzzle) {
			res.add(new Data(cell));
		}
		return res;
	}
	
	private void internalAction(Vector<Data> contentData) {
		for (Data data : contentData) {
			data.cell.setLetter(data.letter);
			data.cell.setSolution(data.solution);
		}
	}
	
	public void saveNewState() {
		this.newContentData = internalSaveState();
		this.newWords = puzzle.getWords();
	}
		
	@Override
	public void doAction() {
		internalAction(newContentData);
		puzzle.setWords(newWords);
		Cwd8dWordsToolbar toolbar = (Cwd8dWordsToolbar) CwdStudio.getMainForm().getToolbar("Cwd8dWordsToolbar");
		if (toolbar != null) {
			// A null word list is handed to the toolbar as an empty vector.
			toolbar.setWords(newWords != null ? newWords : new Vector<Cwd8dWordPos>(), puzzle);
		}
	}

	@Override
	public void undoAction() {
		internalAction(oldContentData);
		puzzle.setWords(oldWords);
		Cwd8dWordsToolbar toolbar = (Cwd8dWordsToolbar) CwdStudio.getMainForm().getToolbar("Cwd8dWordsToolbar");
		if (toolbar != null) {
			toolbar.setWords(oldWords != null ? oldWords : new Vector<Cwd8dWordPos>(), puzzle);
		}
	}
	
	/**
	 * Pairs one cell with the letter and solution flag it had when the snapshot was taken.
	 */
	private static class Data {
		
		protected AbstractCell cell;
		protected Character letter;
		protected boolean solution;
		
		public Data(AbstractCell cell) {
			this.cell = cell;
			this.letter = cell.getLetter();
			this.solution = cell.isSolution();
		}
	}

}
