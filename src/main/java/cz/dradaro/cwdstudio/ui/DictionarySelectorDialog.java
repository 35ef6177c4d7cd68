/*
 * Wraps a DictionarySelector in a ConfirmDialog titled for choosing a dictionary and returns it as
 * the dialog's content. The dialog itself is passed as the window to repack once the online list
 * loads.
 */
package cz.dradaro.cwdstudio.ui;

import cz.dradaro.cwdstudio.dictionary.Dictionary;
import cz.dradaro.lib.Lang;

import javax.swing.JComponent;

public class DictionarySelectorDialog extends ConfirmDialog {

	private DictionarySelector dictionarySelector;

	public DictionarySelectorDialog(Dictionary dictionary, String defaultOfflineDictionary) {
		super();
		setTitle(Lang.get("puzzleForm.cwd.status.dictionary"));

		this.dictionarySelector = new DictionarySelector(dictionary, defaultOfflineDictionary, this);
	}

	@Override
	protected JComponent getDialogComponent() {
		return this.dictionarySelector;
	}

	public DictionarySelector getDictionarySelector() {
		return dictionarySelector;
	}

}
