/*
 * Undoable switch of a puzzle form's dictionary: the constructor records the form's current
 * dictionary, then applies the new one at once, so creating the action performs the change.
 */
package cz.dradaro.cwdstudio.actions;

import cz.dradaro.cwdstudio.dictionary.Dictionary;
import cz.dradaro.cwdstudio.ui.DictionaryPuzzleForm;

public class DictionarySetAction extends AbstractAction {

	private DictionaryPuzzleForm form;
	private Dictionary newDictionary, oldDictionary;

	public DictionarySetAction(DictionaryPuzzleForm form, Dictionary dictionary) {
		super();
		this.form = form;
		this.newDictionary = dictionary;
		this.oldDictionary = form.getDictionary();

		doAction();
	}

	@Override
	public void doAction() {
		form.setDictionary(newDictionary);
	}

	@Override
	public void undoAction() {
		form.setDictionary(oldDictionary);
	}
}
