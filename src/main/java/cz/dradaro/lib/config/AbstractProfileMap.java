/*
 * Maps element names to profiles and persists each entry as a child element named by its key;
 * loading only fills profiles already in the map and never creates new ones.
 */
package cz.dradaro.lib.config;

import cz.dradaro.lib.utils.XMLPersistent;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.jdom.Element;

public class AbstractProfileMap extends HashMap<String, AbstractProfile>
    implements XMLPersistent {
  private static final long serialVersionUID = 7025066451378694179L;

  @Override
  public void loadFromXML(Element rootElement) {
    for (Iterator<Map.Entry<String, AbstractProfile>> it = this.entrySet().iterator(); it.hasNext(); ) {
      Map.Entry<String, AbstractProfile> item = it.next();
      // A missing child yields null, which AbstractProfile.loadFromXML ignores, so that profile
      // keeps its current values.
      Element el = rootElement.getChild(item.getKey());
      item.getValue().loadFromXML(el);
    }
  }

  @Override
  public Element storeToXML(Element rootElement) {
    for (Iterator<Map.Entry<String, AbstractProfile>> it = this.entrySet().iterator(); it.hasNext(); ) {
      Map.Entry<String, AbstractProfile> item = it.next();
      Element el = new Element(item.getKey());
      item.getValue().storeToXML(el);
      rootElement.addContent(el);
    }
    return rootElement;
  }

}
