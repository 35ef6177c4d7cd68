/*
 * Grid base for crosswords that adds size, a language locale and a hide-solution flag. The locale
 * is kept both as an object and as its id, so a loaded puzzle that holds only the id can be bound
 * to a locale profile again through loadLangLocale.
 */
package cz.dradaro.cwdstudio.puzzles.crossword;

import cz.dradaro.cwdstudio.config.LangLocale;
import cz.dradaro.cwdstudio.dictionary.Dictionary;
import cz.dradaro.cwdstudio.puzzles.GridPuzzle;
import cz.dradaro.cwdstudio.puzzles.LocalizedPuzzle;
import cz.dradaro.cwdstudio.puzzles.Puzzle;
import cz.dradaro.lib.config.ProfileList;

import java.io.IOException;
import java.util.List;

public abstract class AbstractCrossword extends Puzzle implements LocalizedPuzzle, GridPuzzle {
	protected int width;
	protected int height;

	protected LangLocale langLocale;
	protected String langLocaleId;
	protected boolean hideSolution;
	
	public abstract CwdStructure createStructureData();
	public abstract void setLetter(int x, int y, Character letter);
	public abstract List<WordAndClue> getUsedWords(Dictionary dictionary);

	@Override
	public int getWidth() {
		return width;
	}

	@Override
	public int getHeight() {
		return height;
	}

	/**
	 * A null locale becomes a default-constructed LangLocale, and the hyphenator is loaded once
	 * per locale object before the locale is used.
	 */
	@Override
	public void setLangLocale(LangLocale langLocale) throws IOException {
		//prevents null langLocale from crashing other methods
		if(langLocale == null)
			langLocale = new LangLocale();

		this.langLocale = langLocale;
		this.langLocaleId = langLocale.getId();

		if(!langLocale.isHyphenatorLoaded())
			langLocale.loadHyphenator();
	}

	@Override
	public LangLocale getLangLocale() {
		return langLocale;
	}

	/**
	 * Looks up the stored id in the list; a null id, or an id not in the list, falls back to the
	 * list's default profile.
	 */
	@Override
	public void loadLangLocale(ProfileList<LangLocale> langLocales) throws IOException {
		//try to set lang locale with id from the langLocaleId field
		LangLocale locale = langLocales.get("id", langLocaleId);
		//if it isn't listed in loaded locale settings, use the default one
		if(langLocaleId == null || locale == null)
			locale = langLocales.getDefaultProfile();

		setLangLocale(locale);
	}

	public boolean isHideSolution() {
		return hideSolution;
	}

	public void setHideSolution(boolean hideSolution) {
		this.hideSolution = hideSolution;
	}

	public abstract boolean isGenerated();
}
