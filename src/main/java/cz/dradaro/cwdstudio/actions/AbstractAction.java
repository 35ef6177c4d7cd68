/*
 * Base for undoable edits: doAction applies a change, undoAction reverts it.
 */
package cz.dradaro.cwdstudio.actions;

public abstract class AbstractAction {
	public abstract void undoAction();
	public abstract void doAction();
}
