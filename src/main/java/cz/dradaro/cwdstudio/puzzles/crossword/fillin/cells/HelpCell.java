/*
 * Wrapped-text cell that takes its styling from the crossword's help cell parameters.
 */
package cz.dradaro.cwdstudio.puzzles.crossword.fillin.cells;

import cz.dradaro.cwdstudio.config.cwd.CrosswordParams;
import cz.dradaro.cwdstudio.config.cwd.TextCellParams;

public class HelpCell extends AbstractWrappedTextCell{
	
	protected TextCellParams getCellParams(CrosswordParams vp){
		return vp.getHelpCellParams();
	}
	
}
