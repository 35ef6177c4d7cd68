/*
 * Classic crossword type. createPuzzle runs a licence-supplied program over the panel's sizes and
 * style to get a CCwd. createPuzzleForm waits for the chosen dictionary and opens a CCwdForm.
 * saveDefaultParams writes the panel values back as global defaults.
 */
package cz.dradaro.cwdstudio.ui.common.puzzletypes;

import cz.dradaro.cwdstudio.CwdStudio;
import cz.dradaro.cwdstudio.config.GlobalParams;
import cz.dradaro.cwdstudio.dictionary.Dictionary;
import cz.dradaro.cwdstudio.licence.Interpreter;
import cz.dradaro.cwdstudio.licence.NotSupportedByLicence;
import cz.dradaro.cwdstudio.puzzles.Puzzle;
import cz.dradaro.cwdstudio.puzzles.crossword.classic.CCwd;
import cz.dradaro.cwdstudio.ui.PuzzleForm;
import cz.dradaro.cwdstudio.ui.crossword.classic.CCwdForm;
import cz.dradaro.cwdstudio.ui.crossword.classic.CCwdParamPanel;
import cz.dradaro.lib.Lang;

import java.awt.Window;
import java.io.IOException;
import java.util.concurrent.ExecutionException;

public class CCwdPuzzleType extends AbstractPuzzleType
{
	public CCwdPuzzleType(Window parentWindow)
	{
		super(parentWindow);
		description = Lang.get("new.type.ccwd");
		paramsPanel = new CCwdParamPanel(parentWindow);
		puzzle = CCwd.createPreviewPuzzle();
		loadDemoFlag("ccwd");
	}

    @Override
    public Puzzle createPuzzle() throws NotSupportedByLicence {
        CCwdParamPanel pnl=(CCwdParamPanel) paramsPanel;
		// Commits any value still being edited in the panel, so the getters below read it.
		pnl.exitEditing();
        
		// Argument slots are positional. Here height comes before width, unlike in
		// CrosswordPuzzleType, so the slot order is specific to this type and should not be copied
		// from the others.
		Interpreter interpreter =new Interpreter(
				CwdStudio.getLicence().getIndexedBinary((byte) 8, (short) 2),
				new Object[] { null, pnl.getCrosswordHeight(), pnl.getCrosswordWidth(), null, pnl.getStyle()}
										);
		interpreter.run();	
		// The new puzzle is read from slot 0 after run returns.
		CCwd cwd = (CCwd) interpreter.getMem(0);
        try {
            // Setting the locale can throw IOException, which is rethrown unchecked without the
            // original cause.
            cwd.setLangLocale(pnl.getLangLocale());
            return cwd;
        } catch (IOException ex) {
            throw new RuntimeException("Hyphenator load problem");
        }
    }

    @Override
    public PuzzleForm createPuzzleForm(Puzzle puzzle) {
        CCwdParamPanel pnl=(CCwdParamPanel) paramsPanel;
        Dictionary dic;
		try {
			// get() blocks the calling thread until the dictionary finishes loading. Either
			// failure becomes a RuntimeException that names the dictionary.
			dic = CwdStudio.getDictionaryLoader().loadDictionary(pnl.getSelectedDictionary()).get();
		} catch (InterruptedException ex) {
			throw new RuntimeException("Unable to load dictionary "+pnl.getSelectedDictionary(), ex);
		} catch (ExecutionException ex) {
			throw new RuntimeException("Unable to load dictionary "+pnl.getSelectedDictionary(), ex);
		}
        PuzzleForm form = new CCwdForm(puzzle, dic);
        form.setTitle(Lang.get("new.cwd"));
        return form;
    }

    @Override
    public void saveDefaultParams() {
        CCwdParamPanel pnl=(CCwdParamPanel) paramsPanel;
        // A dictionary whose name starts with "online:" is not stored as the default, so the
        // previous default stays.
        if (!pnl.getSelectedDictionary().startsWith("online:")) GlobalParams.get().cCwdParams.dictionary =pnl.getSelectedDictionary();
        GlobalParams.get().cCwdParams.width =pnl.getCrosswordWidth();
        GlobalParams.get().cCwdParams.height =pnl.getCrosswordHeight();
        
        CwdStudio.getCCwdStyles().setDefaultProfile(pnl.getStyle());
		CwdStudio.getLangLocales().setDefaultProfile(pnl.getLangLocale());
    }
}
