/*
 * Orders dictionary words by comparing their text with the default-locale Collator. A null on
 * either side compares as equal. toString returns the localized name of this sort option.
 */
package cz.dradaro.cwdstudio.ui.crossword;

import cz.dradaro.cwdstudio.dictionary.Word;
import cz.dradaro.lib.Lang;

import java.io.Serializable;
import java.text.Collator;
import java.util.Comparator;

class AlphabetSort implements Comparator<Word>, Serializable
{
	private static final long serialVersionUID = -8892405180313496393L;

	private static Collator collator = Collator.getInstance();

	@Override
	public int compare(Word o1, Word o2)
	{
		if (o1 == null || o2 == null) return 0;
		return collator.compare(o1.toString(), o2.toString());
	}

	@Override
	public String toString()
	{
		return Lang.get("sortBy.alphabet");
	}

}
