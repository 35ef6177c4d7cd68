package cz.dradaro.cwdstudio.actions.ccwd;

import cz.dradaro.cwdstudio.actions.AbstractAction;
import cz.dradaro.cwdstudio.config.ccwd.CCwdParams;
import cz.dradaro.cwdstudio.puzzles.crossword.classic.CCwd;

/**
 * Akce změny stylu kříž*dle
 */
public class StyleChangeAction extends AbstractAction {
    private CCwd cwd;                // kříž*dle
    private CCwdParams oldParams;    // původní parametry
    private CCwdParams newParams;    // nové parametry

    /**
     * Vytvoří akci
     *
     * @param crossword kříž*dle
     * @param oldParams    původní parametry
     * @param newParams    nové parametry
     */
    public StyleChangeAction(CCwd crossword, CCwdParams oldParams, CCwdParams newParams) {
        // oldParams come from the caller, not from cwd. Undo restores exactly what was passed, and
        // newParams are applied at once by doAction.
        this.cwd = crossword;
        this.newParams = newParams;
        this.oldParams = oldParams;
        doAction(); // ihned spustíme
    }

    /**
     * Spustí akci
     */
    @Override
    public void doAction() {
        cwd.setVisualParams(newParams);
    }

    /**
     * Vrátí akci zpět
     */
    @Override
    public void undoAction() {
        cwd.setVisualParams(oldParams);
    }
}
