/*
 * Switches a crossword between an old and a new set of visual parameters for undo and redo.
 */
package cz.dradaro.cwdstudio.actions.cwd8d;

import cz.dradaro.cwdstudio.actions.AbstractAction;
import cz.dradaro.cwdstudio.config.cwd8d.Cwd8dParams;
import cz.dradaro.cwdstudio.puzzles.cwd8d.Cwd8d;

public class StyleChangeAction extends AbstractAction {

	private Cwd8d cwd;
	private Cwd8dParams oldParams;
	private Cwd8dParams newParams;
	
	public StyleChangeAction(Cwd8d crossword, Cwd8dParams oldParams, Cwd8dParams newParams) {
		super();
		this.cwd = crossword;
		this.newParams = newParams;
		this.oldParams = oldParams;
		// The new parameters are applied at construction, so the action is already in effect when
		// it is returned.
		doAction();
	}

	@Override
	public void doAction() {
		cwd.setVisualParams(newParams);
	}

	@Override
	public void undoAction() {
		cwd.setVisualParams(oldParams);
	}

}
