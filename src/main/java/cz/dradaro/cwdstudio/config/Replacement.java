/*
 * Pairs a single data character with a visual string, converts text in both directions, and stores
 * the pair as the data and visual attributes of an XML element.
 */
package cz.dradaro.cwdstudio.config;

import cz.dradaro.cwdstudio.dictionary.exceptions.DictionaryFormatException;
import cz.dradaro.lib.utils.XMLPersistent;

import org.jdom.Element;

public class Replacement implements XMLPersistent
{
	protected String data;
	protected String visual;

	public Replacement()
	{
		
	}
	
	public Replacement(String data, String visual)
	{
		this.data = data;
		this.visual = visual;
	}

	@Override
	public void loadFromXML(Element rootElement)
	{
		// Both attributes are checked before either field is set, so a rejected element leaves the
		// object unchanged; data must be exactly one character, and visual must have at least one.
		if ((rootElement.getAttribute("data")==null) || rootElement.getAttributeValue("data").length()!=1)
		{
			throw new DictionaryFormatException("Invalid replacement:data attribute");
		}
		if ((rootElement.getAttribute("visual")==null) || rootElement.getAttributeValue("visual").length()<=0)
		{
			throw new DictionaryFormatException("Invalid replacement:visual attribute");
		}
		data = rootElement.getAttributeValue("data");
		visual = rootElement.getAttributeValue("visual");
	}
	
	public String toVisual(String input)
	{
		return input.replace(data, visual);
	}
	
	public String toData(String input)
	{
		return input.replace(visual, data);
	}

	@Override
	public Element storeToXML(Element el) {
		el.setAttribute("data", data);
		el.setAttribute("visual", visual);
		return el;		
	}

	/**
	 * Returns null when data is not one character, which the constructors allow because they do
	 * not validate.
	 */
	public Character getDataLetter() {		
		if(data!=null && data.length()==1)
			return data.charAt(0);
		return null;
	}

	public String getData() {
		return data;
	}

	public String getVisual() {
		return visual;
	}	
}
