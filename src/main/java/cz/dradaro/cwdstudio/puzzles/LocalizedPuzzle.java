/*
 * Contract for puzzles bound to a language locale: set or read it directly, or pick one from a
 * loaded profile list.
 */
package cz.dradaro.cwdstudio.puzzles;

import cz.dradaro.cwdstudio.config.LangLocale;
import cz.dradaro.lib.config.ProfileList;

import java.io.IOException;

public interface LocalizedPuzzle {
	public void setLangLocale(LangLocale langLocale) throws IOException;
	public LangLocale getLangLocale();
	public void loadLangLocale(ProfileList<LangLocale> langLocales) throws IOException;
}
