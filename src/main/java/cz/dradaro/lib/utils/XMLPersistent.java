/*
 * Lets an object load its state from a JDOM element and store it as an element under a given root.
 */
package cz.dradaro.lib.utils;

import org.jdom.Element;

public interface XMLPersistent {
	public void loadFromXML(Element e);
	public Element storeToXML(Element root);
}
