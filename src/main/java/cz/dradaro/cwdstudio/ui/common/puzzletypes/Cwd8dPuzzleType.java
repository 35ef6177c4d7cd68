/*
 * Type for Cwd8d puzzles. It builds one through a licence-supplied program from the panel's style,
 * sizes and shape, and opens it in a Cwd8dForm with the selected dictionary. It also saves the
 * panel values as defaults, including the shape index.
 */
package cz.dradaro.cwdstudio.ui.common.puzzletypes;

import cz.dradaro.cwdstudio.CwdStudio;
import cz.dradaro.cwdstudio.config.GlobalParams;
import cz.dradaro.cwdstudio.dictionary.Dictionary;
import cz.dradaro.cwdstudio.licence.Interpreter;
import cz.dradaro.cwdstudio.licence.NotSupportedByLicence;
import cz.dradaro.cwdstudio.puzzles.Puzzle;
import cz.dradaro.cwdstudio.puzzles.cwd8d.Cwd8d;
import cz.dradaro.cwdstudio.ui.PuzzleForm;
import cz.dradaro.cwdstudio.ui.cwd8d.Cwd8dForm;
import cz.dradaro.cwdstudio.ui.cwd8d.Cwd8dParamsPanel;
import cz.dradaro.lib.Lang;

import java.awt.Window;
import java.io.IOException;
import java.util.concurrent.ExecutionException;

public class Cwd8dPuzzleType extends AbstractPuzzleType
{
	public Cwd8dPuzzleType(Window parentWindow)
	{
		super(parentWindow);
		description = Lang.get("new.type.cwd8d");
		paramsPanel = new Cwd8dParamsPanel(parentWindow);
		puzzle = Cwd8d.createPreviewPuzzle();
		loadDemoFlag("cwd8d");
	}

    @Override
    public Puzzle createPuzzle() throws NotSupportedByLicence {
        Cwd8dParamsPanel pnl = (Cwd8dParamsPanel) paramsPanel;
        // Commits pending edits in the panel so the values passed below are current.
        pnl.exitEditing();

        // Six slots here, with style first and shape last, and height before width. The order is
        // specific to this type.
        Interpreter interpreter = new Interpreter(
                CwdStudio.getLicence().getIndexedBinary((byte) 8, (short) 3),
                new Object[]{pnl.getStyle(), null, pnl.getCrosswordHeight(), pnl.getCrosswordWidth(), null, pnl.getShape()});
        interpreter.run();
        // The program leaves the new puzzle in slot 0.
        Cwd8d cwd = (Cwd8d) interpreter.getMem(0);
        try {
            // An IOException from setting the locale is rethrown unchecked, and its cause is lost.
            cwd.setLangLocale(pnl.getLangLocale());
            return cwd;
        } catch (IOException ex) {
            throw new RuntimeException("Hyphenator load problem");
        }
    }

	@Override
	public PuzzleForm createPuzzleForm(Puzzle puzzle)
	{
		Cwd8dParamsPanel pnl = (Cwd8dParamsPanel) paramsPanel;
		Dictionary dic;
		try {
			// Waits for the load to finish. Both failure kinds are wrapped with the dictionary
			// name.
			dic = CwdStudio.getDictionaryLoader().loadDictionary(pnl.getSelectedDictionary()).get();
		} catch (InterruptedException ex) {
			throw new RuntimeException("Unable to load dictionary "+pnl.getSelectedDictionary(), ex);
		} catch (ExecutionException ex) {
			throw new RuntimeException("Unable to load dictionary "+pnl.getSelectedDictionary(), ex);
		}
		PuzzleForm form = new Cwd8dForm(puzzle, dic);
        // This title key differs from the one used by the other two types.
        form.setTitle(Lang.get("new.cwd8d"));
		return form;
	}

    @Override
    public void saveDefaultParams() {
        Cwd8dParamsPanel pnl=(Cwd8dParamsPanel) paramsPanel;
        // Dictionaries with the "online:" prefix are skipped, so the older default is kept.
        if (!pnl.getSelectedDictionary().startsWith("online:")) GlobalParams.get().cwd8dParams.dictionary =pnl.getSelectedDictionary();
        GlobalParams.get().cwd8dParams.width =pnl.getCrosswordWidth();
        GlobalParams.get().cwd8dParams.height =pnl.getCrosswordHeight();
		// The shape is stored by index, while createPuzzle passes the shape object itself.
		GlobalParams.get().cwd8dParams.shapeIndex =pnl.getShapeIndex();

        CwdStudio.getCwd8dStyles().setDefaultProfile(pnl.getStyle());
		CwdStudio.getLangLocales().setDefaultProfile(pnl.getLangLocale());
    }
}
