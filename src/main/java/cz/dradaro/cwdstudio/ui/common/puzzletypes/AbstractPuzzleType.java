/*
 * Base for the puzzle kinds offered when a new puzzle is created. Each subclass supplies a
 * description, a parameter panel, a preview puzzle and a demo flag. It then builds the real puzzle
 * and its editing form from the panel's values, and can store those values as defaults.
 */
package cz.dradaro.cwdstudio.ui.common.puzzletypes;

import cz.dradaro.cwdstudio.CwdStudio;
import cz.dradaro.cwdstudio.licence.NotSupportedByLicence;
import cz.dradaro.cwdstudio.puzzles.Puzzle;
import cz.dradaro.cwdstudio.ui.PuzzleForm;

import java.awt.Window;

import javax.swing.JPanel;

public abstract class AbstractPuzzleType
{
	protected String description;
	protected Puzzle puzzle;
	protected JPanel paramsPanel;
	protected boolean demo = true;
	protected final Window parentWindow;
	
	protected AbstractPuzzleType(Window parentWindow)
	{
		this.parentWindow = parentWindow;
	}

	/**
	 * Clears demo only when the comma-separated list from licence entry 9 contains id exactly. A
	 * licence without that entry leaves demo set.
	 */
	protected void loadDemoFlag(String id)
	{
		String[] comps;
		try {
			comps = CwdStudio.getLicence().getString((byte) 9).split(",");
		} catch (NotSupportedByLicence ex) {
			comps = new String[0];
		}
		for(String comp: comps)
		{
			if(comp.equals(id))
			{
				demo = false;
				break;
			}
		}
	}
	
	public String getDescription()
	{
		return description;
	}
	
	public Puzzle getPuzzle()
	{
		return puzzle;
	}

	@Override
	public String toString()
	{
		return description;
	}

	public JPanel getParamsPanel()
	{
		return paramsPanel;
	}
	
	abstract public Puzzle createPuzzle() throws NotSupportedByLicence;
	
	abstract public PuzzleForm createPuzzleForm(Puzzle puzzle);

	abstract public void saveDefaultParams();

	public boolean isDemo()
	{
		return demo;
	}
}
