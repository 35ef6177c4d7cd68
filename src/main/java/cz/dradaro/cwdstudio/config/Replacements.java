/*
 * Ordered list of Replacement pairs, read from and written to replacement child elements.
 * applyVisualReplacement runs every pair over the text in list order, each on the previous result;
 * revertVisualReplacement runs toData in the opposite order.
 */
package cz.dradaro.cwdstudio.config;

import cz.dradaro.cwdstudio.dictionary.exceptions.DictionaryFormatException;
import cz.dradaro.lib.utils.XMLPersistent;

import java.util.ArrayList;
import java.util.List;

import org.jdom.Element;

public class Replacements implements XMLPersistent
{
	protected List<Replacement> replacements = new ArrayList<Replacement>();
	
	@Override
	public void loadFromXML(Element rootElement)
	{
		// Appends to the existing list without clearing it; an invalid child is printed and
		// skipped, so one bad entry does not stop the rest.
		for (Object oReplacement : rootElement.getChildren("replacement"))
		{
			Replacement replacement = new Replacement();
			try
			{
				replacement.loadFromXML((Element) oReplacement);
			}catch(DictionaryFormatException e)
			{
				e.printStackTrace();
				continue;
			}
			replacements.add(replacement);
		}
	}
	
	@Override
	public Element storeToXML(Element element)
	{
		for(Replacement r : replacements)
			element.addContent(r.storeToXML(new Element("replacement")));
		return element;
	}
	
	/**
	 * With pairs x to ab then a to c, xy becomes aby and then cby; a later pair also rewrites the
	 * output of an earlier one.
	 */
	public String applyVisualReplacement(String data)
	{
		String res = data;
		for(Replacement repl:replacements)
			res = repl.toVisual(res);
		return res;
	}
	
	
	public boolean isReplacementLetter(char ch) {
		for(Replacement repl:replacements)
		{
			Character cmpCh = repl.getDataLetter();
			if(cmpCh != null && cmpCh.equals(ch))
				return true;
		}
		return false;		
	}

	public List<Replacement> getReplacements() {
		return replacements;
	}
	
	public String revertVisualReplacement(String data)
	{
		String res = data;
		// Uses the reverse of the order used by applyVisualReplacement.
		for(int i = replacements.size() - 1; i >= 0; i--)
			res = replacements.get(i).toData(res);
		return res;
	}
}
