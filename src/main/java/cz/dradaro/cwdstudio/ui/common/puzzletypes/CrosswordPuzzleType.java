/*
 * Fill-in crossword type, built like the other types from its parameter panel through a
 * licence-supplied program. It adds an option to start the grid from an empty template.
 */
package cz.dradaro.cwdstudio.ui.common.puzzletypes;

import cz.dradaro.cwdstudio.CwdStudio;
import cz.dradaro.cwdstudio.config.GlobalParams;
import cz.dradaro.cwdstudio.dictionary.Dictionary;
import cz.dradaro.cwdstudio.licence.Interpreter;
import cz.dradaro.cwdstudio.licence.NotSupportedByLicence;
import cz.dradaro.cwdstudio.puzzles.Puzzle;
import cz.dradaro.cwdstudio.puzzles.crossword.fillin.Crossword;
import cz.dradaro.cwdstudio.puzzles.crossword.fillin.cells.BlankCell;
import cz.dradaro.cwdstudio.ui.PuzzleForm;
import cz.dradaro.cwdstudio.ui.crossword.fillin.CrosswordForm;
import cz.dradaro.cwdstudio.ui.crossword.fillin.CrosswordParamsPanel;
import cz.dradaro.lib.Lang;

import java.awt.Window;
import java.io.IOException;
import java.util.concurrent.ExecutionException;

public final class CrosswordPuzzleType extends AbstractPuzzleType
{
	public CrosswordPuzzleType(Window parentWindow)
	{
		super(parentWindow);
		description = Lang.get("new.type.crossword");
		paramsPanel = new CrosswordParamsPanel(parentWindow);
		puzzle = Crossword.createPreviewPuzzle();
		loadDemoFlag("crossword");
	}

	@Override
	public Puzzle createPuzzle() throws NotSupportedByLicence
	{
		CrosswordParamsPanel pnl=(CrosswordParamsPanel) paramsPanel;
        // Commits pending edits in the panel before its values are read.
        pnl.exitEditing();
		// Slots hold width, height and style, then two nulls. This order differs from the other
		// puzzle types.
		Interpreter interpreter =new Interpreter(
				CwdStudio.getLicence().getIndexedBinary((byte) 8, (short) 1),
				new Object[] { pnl.getCrosswordWidth(), pnl.getCrosswordHeight(), pnl.getStyle(), null, null}
										);
		interpreter.run();	
		// After run, slot 0 holds the created crossword.
		Crossword cwd = (Crossword) interpreter.getMem(0);
		
		// For an empty template, the top row and the left column are filled with blank cells. In a
		// 5 by 4 grid that means cells (0..4, 0) and (0, 1..3), 8 cells in all. The corner is set
		// only once because the second loop starts at y = 1.
		if(pnl.isEmptyTemplate())
		{
			for(int x = 0; x < cwd.getWidth(); x++)
			{
				BlankCell cell = new BlankCell();
				cwd.setCell(x, 0, cell);
				// Each cell is linked back to its crossword after it is placed.
				cell.setCrossword(cwd);
			}
			
			for(int y = 1; y < cwd.getHeight(); y++)
			{
				BlankCell cell = new BlankCell();
				cwd.setCell(0, y, cell);
				cell.setCrossword(cwd);
			}
		}
        try {
            cwd.setLangLocale(pnl.getLangLocale());
            return cwd;
        } catch (IOException ex) {
            // The IOException is dropped here, and only the message remains.
            throw new RuntimeException("Hyphenator load problem");
        }
		
	}

	@Override
	public PuzzleForm createPuzzleForm(Puzzle puzzle)
	{
		CrosswordParamsPanel pnl=(CrosswordParamsPanel) paramsPanel;
		Dictionary dic;
		try {
			// Blocks until the dictionary loads. An interruption and a load failure both become an
			// unchecked exception that names the dictionary.
			dic = CwdStudio.getDictionaryLoader().loadDictionary(pnl.getSelectedDictionary()).get();
		} catch (InterruptedException ex) {
			throw new RuntimeException("Unable to load dictionary "+pnl.getSelectedDictionary(), ex);
		} catch (ExecutionException ex) {
			throw new RuntimeException("Unable to load dictionary "+pnl.getSelectedDictionary(), ex);
		}
		PuzzleForm form = new CrosswordForm(puzzle, dic);
		form.setTitle(Lang.get("new.cwd"));
		return form;
	}

	@Override
	public void saveDefaultParams()
	{
		CrosswordParamsPanel pnl=(CrosswordParamsPanel) paramsPanel;
		// An "online:" dictionary is not kept as the default. The empty-template flag is stored
		// alongside width and height.
		if (!pnl.getSelectedDictionary().startsWith("online:")) GlobalParams.get().cwdParams.dictionary =pnl.getSelectedDictionary();
		GlobalParams.get().cwdParams.width =pnl.getCrosswordWidth();
		GlobalParams.get().cwdParams.height =pnl.getCrosswordHeight();
		GlobalParams.get().cwdParams.empty =pnl.isEmptyTemplate();

		CwdStudio.getCrosswordStyles().setDefaultProfile(pnl.getStyle());
		CwdStudio.getLangLocales().setDefaultProfile(pnl.getLangLocale());
	}

}
