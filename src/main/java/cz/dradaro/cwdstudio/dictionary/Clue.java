/*
 * Holds one clue text for a word with a difficulty and a preferred flag, and maps them to the
 * data, difficulty and preferred attributes of an XML element. Loading rejects an element without
 * clue text but defaults a missing or bad difficulty or flag instead of failing.
 */
package cz.dradaro.cwdstudio.dictionary;

import cz.dradaro.cwdstudio.dictionary.exceptions.DictionaryFormatException;
import cz.dradaro.lib.utils.XMLPersistent;

import org.jdom.Element;

public class Clue implements XMLPersistent {

    protected boolean preferred;
    protected int difficulty = 0;
    protected String data;

    public Clue() {
        //default constructor
    }

    public Clue(String data) {
        this.data = data;
    }

    @Override
    public void loadFromXML(Element rootElement) {
        // A missing or empty data attribute makes the whole clue invalid; Dictionary.loadFromXML
        // skips words whose loading throws this exception.
        if ((rootElement.getAttribute("data") == null) || (rootElement.getAttributeValue("data").length() <= 0)) {
            throw new DictionaryFormatException("Invalid clue:data attribute");
        }

        data = rootElement.getAttributeValue("data");

        try {
            // A missing attribute gives parseInt a null and a non-numeric one fails to parse;
            // either exception is caught and the difficulty falls back to 0.
            difficulty = Integer.parseInt(rootElement.getAttributeValue("difficulty"));
        } catch (Exception ex) {
            difficulty = 0;
        }

        // Only the lower bound is enforced: "-3" becomes 0, while a value above
        // Dictionary.MAX_DIFFICULTY is kept as read.
        if (difficulty < 0) {
            difficulty = 0;
        }

        try {
            // parseBoolean yields true only for "true" in any letter case; a missing attribute or
            // any other text gives false.
            preferred = Boolean.parseBoolean(rootElement.getAttributeValue("preferred"));
        } catch (Exception ex) {
            preferred = false;
        }
    }

    @Override
    public Element storeToXML(Element element) {
        // All three attributes are written every time, so a loaded clue with defaulted values is
        // stored back with those values made explicit.
        element.setAttribute("data", data);
        element.setAttribute("difficulty", Integer.toString(difficulty));
        element.setAttribute("preferred", Boolean.toString(preferred));
        return element;
    }

    public boolean isPreferred() {
        return preferred;
    }

    public int getDifficulty() {
        return difficulty;
    }

    public String getData() {
        return data;
    }

    @Override
    public String toString() {
        return data;
    }

    public void setPreferred(boolean preferred) {
        this.preferred = preferred;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setDifficulty(int difficulty) {
        this.difficulty = difficulty;
    }
}
