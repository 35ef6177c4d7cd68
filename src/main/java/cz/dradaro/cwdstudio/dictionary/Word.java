/*
 * Holds one dictionary entry, made of its internal string, its flags and its clues, and keeps
 * running difficulty statistics as clues are added. Each instance takes an id from its Dictionary,
 * and equality and hashing rely on that id alone. loadFromXML and storeToXML read and write the
 * data, cwd8d-suitable and limited attributes plus one clue child per clue. Loading feeds each
 * valid clue through addClue, so the statistics and the preferred clue follow from the order of
 * the clues. The random clue pickers share one static Random.
 */
package cz.dradaro.cwdstudio.dictionary;

import cz.dradaro.cwdstudio.config.LangLocale;
import cz.dradaro.cwdstudio.dictionary.exceptions.DictionaryFormatException;
import cz.dradaro.lib.utils.XMLPersistent;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Set;

import org.jdom.Element;

/**
 * Class represents a word with all its clues and data and manipulation method.
 */
public class Word implements XMLPersistent {

    /**
     * Shared by every Word for its random clue choices.
     */
    public static final Random rand = new Random();

    protected String data;
    protected boolean cwd8dSuitable;
    protected boolean limited;
    protected List<Clue> clues;
    /**
     * Assigned by setDictionary; it is the only input to equals and hashCode.
     */
    protected int id;

    protected boolean blocked = false;
    /**
     * Null until a clue with positive difficulty is added; clues with difficulty 0 or below never
     * affect these bounds or the average.
     */
    protected Integer minDifficulty = null;
    protected Integer maxDifficulty = null;
    protected Clue prefferedClue = null;
    /**
     * Lazily built lists of the clues at the min or max difficulty; each is set to null when its
     * bound changes, so the next pick rebuilds it.
     */
    protected List<Clue> easiestClues = null;
    protected List<Clue> hardestClues = null;
    protected Integer diffSum = null;
    protected Integer diffCount = null;
    private Dictionary dictionary;

    protected Set<Word> similarWords;

    /**
     * Creates word assigned to the given <code>dictionary</code>
     *
     * @param dictionary
     */
    public Word(Dictionary dictionary) {
        clues = new ArrayList<>();
        setDictionary(dictionary);
    }

    public void setDictionary(Dictionary dictionary) {
        this.dictionary = dictionary;
        // A fresh id is drawn on each call, so reassigning a dictionary changes the word's
        // identity, and a word already in a hash-based collection stays filed under its old hash.
        id = dictionary.getNewId();
    }

    /**
     * Returns length of word
     *
     * @return
     */
    public int getLength() {
        return data.length();
    }

    /**
     * <B>Non visual!, internal</B> <i>(use toString for the visual form)</i>
     *
     * @return
     */
    public String getData() {
        return data;
    }

    /**
     * Add clue to word, calculate parameters
     *
     * @param clue
     */
    public void addClue(Clue clue) {
        clues.add(clue);
        // Example: clues of difficulty 3, 0 and 5 give diffSum 8 and diffCount 2, so the average
        // is 4.0, the minimum 3 and the maximum 5.
        if (clue.getDifficulty() > 0) {
            if (diffSum != null && diffCount != null) {
                diffCount++;
                diffSum += clue.getDifficulty();
            } else {
                diffSum = clue.getDifficulty();
                diffCount = 1;
            }
        }
        // If several clues are flagged preferred, the last one added wins.
        if (clue.isPreferred()) {
            prefferedClue = clue;
        }
        if (clue.getDifficulty() > 0
                && (minDifficulty == null || clue.getDifficulty() < minDifficulty)) {
            minDifficulty = clue.getDifficulty();
            easiestClues = null;  // Free cached list
        }
        if (clue.getDifficulty() > 0
                && (maxDifficulty == null || clue.getDifficulty() > maxDifficulty)) {
            maxDifficulty = clue.getDifficulty();
            hardestClues = null;
        }

    }

    /**
     * Calculates average difficulty and return it
     *
     * @return null if no clue has a difficulty value
     */
    public Double getAvgDifficulty() {
        if (diffSum != null && diffCount != null) {
            return (double) diffSum / (double) diffCount;
        } else {
            return null;
        }
    }

    /**
     * Loads the word <b>data</b> from <code>rootElement</code> and all clues
     * that has word assigned.
     *
     * @param rootElement
     */
    @Override
    public void loadFromXML(Element rootElement) {
        // A missing or empty data attribute rejects the whole word.
        if (rootElement.getAttribute("data") == null || rootElement.getAttributeValue("data").length() <= 0) {
            throw new DictionaryFormatException("Invalid word:data attribute");
        }
        data = rootElement.getAttributeValue("data");
        try {
            // Boolean.parseBoolean returns false for a missing attribute or for any text other
            // than "true", ignoring case.
            cwd8dSuitable = Boolean.parseBoolean(rootElement.getAttributeValue("cwd8d-suitable"));
        } catch (Exception e) {
            cwd8dSuitable = false;
        }
        try {
            limited = Boolean.parseBoolean(rootElement.getAttributeValue("limited"));
        } catch (Exception e) {
            limited = false;
        }

        // load clues
        for (Object oClue : rootElement.getChildren("clue")) {
            // A clue that fails with DictionaryFormatException is dropped, and the remaining clues
            // still load.
            Clue clue = new Clue();
            try {
                clue.loadFromXML((Element) oClue);
            } catch (DictionaryFormatException e) {
                // Invalid clue, skip it
                continue;
            }
            addClue(clue);
        }
    }

    @Override
    public String toString() {
        LangLocale langLocale = dictionary.getLangLocale();
        // Without a locale, the internal form is shown as is.
        if (langLocale != null) return langLocale.applyVisualReplacement(data);
        else return data;
    }

    @Override
    public Element storeToXML(Element element) {
        element.setAttribute("data", data);
        element.setAttribute("cwd8d-suitable", Boolean.toString(cwd8dSuitable));
        element.setAttribute("limited", Boolean.toString(limited));
        for (Clue clue : clues)
            element.addContent(clue.storeToXML(new Element("clue")));
        return element;
    }

    @Override
    public int hashCode() {
        // Consistent with equals, because both use only id.
        return id;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final Word other = (Word) obj;
        if (this.id == other.id) {
            return true;
        } else {
            return false;
        }
    }

    public int getId() {
        return id;
    }

    public Integer getMinDifficulty() {
        return minDifficulty;
    }

    public Integer getMaxDifficulty() {
        return maxDifficulty;
    }

    public Clue getPrefferedClue() {
        return prefferedClue;
    }

    public Clue getRandomClue() {
        if (clues.size() == 0) {
            return null;
        }
        // Uniform over all clues, including those without a positive difficulty.
        return clues.get(rand.nextInt(clues.size()));
    }

    /**
     * Picks random clue from all with lowest difficulty
     *
     * @return null if no clue found, clue with smallest difficulty in other
     * case
     */
    public Clue getEasiestClue() {
        if (clues.size() == 0) {
            return null;
        }
        // Find lowest difficulty
        if (minDifficulty == null) {
            return null; // Invalid word without difficulty values
        }
        // Built on the first call and reused until addClue lowers the minimum; each call then
        // picks uniformly among the cached clues.
        if (easiestClues == null) {
            easiestClues = new ArrayList<>();
            for (Clue clue : clues) {
                if (clue.getDifficulty() == minDifficulty) {
                    easiestClues.add(clue);
                }
            }
        }
        return easiestClues.get(rand.nextInt(easiestClues.size()));
    }

    public Clue getHardestClue() {
        if (clues.size() == 0) {
            return null;
        }
        // Find highest difficulty
        if (maxDifficulty == null) {
            return null; // Invalid word without difficulty values
        }
        // Uses the same caching as getEasiestClue, cleared when addClue raises the maximum.
        if (hardestClues == null) {
            hardestClues = new ArrayList<>();
            for (Clue clue : clues) {
                if (clue.getDifficulty() == maxDifficulty) {
                    hardestClues.add(clue);
                }
            }
        }
        return hardestClues.get(rand.nextInt(hardestClues.size()));

    }

    public List<Clue> getClues() {
        return clues;
    }

    public boolean isLimited() {
        return limited;
    }

    /**
     * Set preffered clue for this word all consequent other clues will lose
     * their "preffered" attribute silently.
     *
     * @param clue
     */
    public void setPrefferedClue(Clue clue) {
        // Compared by reference, so only that exact object keeps the flag; passing a clue that is
        // not in the list clears every flag yet still records it as preferred.
        for (Clue c : clues)
            // Preffered is only one
            c.setPreferred(c == clue);
        prefferedClue = clue;
    }

    public void setData(String data) {
        this.data = data;
    }

    public boolean isCwd8dSuitable() {
        return cwd8dSuitable;
    }

    public void setCwd8dSuitable(boolean cwd8dSuitable) {
        this.cwd8dSuitable = cwd8dSuitable;
    }

    public void setLimited(boolean limited) {
        this.limited = limited;
    }

    public Set<Word> getSimilarWords() {
        return similarWords;
    }

    public void setSimilarWords(Set<Word> similarWords) {
        // The set is stored as given, not copied.
        this.similarWords = similarWords;

    }

    public boolean isBlocked() {
        return blocked;
    }

    public void setBlocked(boolean blocked) {
        this.blocked = blocked;
    }
}
