/*
 * Pairs a language key with a parameters panel; toString resolves the key through Lang on each
 * call, so lists show the localised name.
 */
package cz.dradaro.cwdstudio.ui.paramspanels;

import cz.dradaro.lib.Lang;

public class ParamsPanelItem {

	private String langName;
	private ParamsFormPanel panel;

	public ParamsPanelItem(String langName, ParamsFormPanel panel) {
		this.langName = langName;
		this.panel = panel;
	}

	public ParamsFormPanel getPanel() {
		return panel;
	}

	@Override
	public String toString() {
		return Lang.get(langName);
	}

}
