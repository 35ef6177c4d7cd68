package cz.dradaro.cwdstudio.actions.crossword;

import cz.dradaro.cwdstudio.actions.AbstractAction;
import cz.dradaro.cwdstudio.config.cwd.CrosswordParams;
import cz.dradaro.cwdstudio.puzzles.crossword.fillin.Crossword;

/**
 * Akce změny stylu kříž*dle
 */
public class StyleChangeAction extends AbstractAction {
    private Crossword crossword;                // kříž*dle
    private CrosswordParams oldParams;    // původní parametry
    private CrosswordParams newParams;    // nové parametry

    /**
     * Vytvoří akci
     *
     * @param crossword kříž*dle
     * @param oldParams    původní parametry
     * @param newParams    nové parametry
     */
    public StyleChangeAction(Crossword crossword, CrosswordParams oldParams, CrosswordParams newParams) {
        // oldParams are supplied by the caller rather than read from crossword. Undo restores
        // exactly those, and doAction applies newParams at once.
        this.crossword = crossword;
        this.newParams = newParams;
        this.oldParams = oldParams;
        doAction(); // ihned spustíme
    }

    /**
     * Spustí akci
     */
    @Override
    public void doAction() {
        crossword.setVisualParams(newParams);
    }

    /**
     * Vrátí akci zpět
     */
    @Override
    public void undoAction() {
        crossword.setVisualParams(oldParams);
    }
}
