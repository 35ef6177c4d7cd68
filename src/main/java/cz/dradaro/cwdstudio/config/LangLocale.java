/*
 * Language profile that combines text replacements with hyphenation. Visual replacement calls go
 * straight to the Replacements list. Hyphenation needs loadHyphenator to build the Hyphenator
 * first, and hyphWord must not be called before that; isHyphenatorLoaded reports whether it has
 * been built. toString returns id rather than the display name from the parent.
 */
package cz.dradaro.cwdstudio.config;

import cz.dradaro.cwdstudio.hyphenation.HyphDictionary;
import cz.dradaro.cwdstudio.hyphenation.Hyphenator;

import java.io.File;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

public class LangLocale extends AbstractNamedProfile
{
	public String id = "";
	public String hyphenationDictionary = "dummy";
	public Integer minLettersBeforeHyph = 2;
	public Integer minLettersAfterHyph = 2;
	
	public Replacements replacements = new Replacements();
	
	private Hyphenator hyphenator = null;
	
	
	public String applyVisualReplacement(String data)
	{
		return replacements.applyVisualReplacement(data);
	}

	public String revertVisualReplacement(String data)
	{
		return replacements.revertVisualReplacement(data);
	}
	
	/**
	 * One entry per replacement, in list order, holding its visual string.
	 */
	public String[] getSpecialCharacters()
	{		
		String res[] = new String[replacements.getReplacements().size()];
		for(int i=0;i<res.length;i++)
			res[i]=replacements.getReplacements().get(i).getVisual();				
		return res;
	}
	
	public List<Character> getNonAccentReplacements() {
		List<Character> res = new LinkedList<Character>();
		for(Replacement rp:replacements.getReplacements())
		{
			// Keeps only replacements whose visual form is made of capital letters A to Z alone,
			// e.g. visual AB but not a form containing a digit.
			if(rp.getVisual().matches("^[A-Z]+$"))
			{	
				res.add(rp.getDataLetter());
			}
		}
		return res;
	}

	public boolean isReplacementLetter(char ch)
	{
		return replacements.isReplacementLetter(ch);
	}
	
	public void loadHyphenator() throws IOException 
	{
		HyphDictionary dictionary = new HyphDictionary();
		// Null or dummy leaves the dictionary empty; any other value is a file name resolved
		// against APP_CONFIG_DIR.
		if (hyphenationDictionary != null && !hyphenationDictionary.equals("dummy"))
		{
			dictionary.loadFromFile(new File(Config.APP_CONFIG_DIR, hyphenationDictionary).getAbsolutePath());
		}
		hyphenator = new Hyphenator(dictionary);
		hyphenator.setHyphMinAfter(minLettersAfterHyph);
		hyphenator.setHyphMinBefore(minLettersBeforeHyph);
	}
	
	public String hyphWord(String word, String hyphen) 
	{
		return hyphenator.hyphWord(word, hyphen);
	}
	
	public String getId()
	{
		return id;
	}

	public Hyphenator getHyphenator() {
		return hyphenator;
	}
	

	@Override
	public String toString()
	{
		return id;
	}

	public boolean isHyphenatorLoaded()
	{
		return hyphenator!=null;
	}
	

}
