package cz.dradaro.cwdstudio.ui.crossword;

import cz.dradaro.cwdstudio.dictionary.Dictionary;
import cz.dradaro.cwdstudio.puzzles.crossword.fillin.Crossword;
import cz.dradaro.cwdstudio.ui.crossword.fillin.CrosswordViewer;

/**
 * The crossword forms' common part, AbstractCrosswordForm, with its viewer and status bar but
 * without CrosswordForm on top (whose constructor asks the licence): gives tests the base
 * form's own actions (anagrams, duplicate-word check, blocking used words).
 */
public class BareCrosswordForm extends AbstractCrosswordForm
{
	private static final long serialVersionUID = 1L;

	public BareCrosswordForm(Crossword cwd, Dictionary dictionary)
	{
		super(cwd);
		display = new CrosswordViewer(cwd);
		initGUI();
		setDictionary(dictionary);
	}

	public String anagram(String text)
	{
		return stringAnagram(text);
	}

	public AbstractCrosswordViewer getViewer()
	{
		return (AbstractCrosswordViewer) display;
	}

	@Override protected void updateStructureStatus() {}
	@Override public void actionSetParams() {}
	@Override public void actionGenerate() {}
	@Override public void actionExport() {}
	@Override public void stateChanged(javax.swing.event.ChangeEvent e) {}
}
