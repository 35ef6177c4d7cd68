/*
 * Holds the crossword word list with its language locale, name, source file and statistics
 * (Params), and builds per-length indexes for lookup. Words enter through addWord, directly or
 * while loading XML or CSV; adding only updates the statistics, so rebuildIndex must run before
 * getWordsByLength, getWordsByLetterAt, shuffleIndexes or getAllCharacters reflect the words.
 * createPluralIndex followed by findSimilarWords relates words whose leading characters contain
 * one another. Java serialization is refused by writeObject and readObject.
 */
package cz.dradaro.cwdstudio.dictionary;

import cz.dradaro.cwdstudio.config.LangLocale;
import cz.dradaro.cwdstudio.dictionary.exceptions.DictionaryFormatException;
import cz.dradaro.cwdstudio.licence.Licence;
import cz.dradaro.cwdstudio.licence.NotSupportedByLicence;
import cz.dradaro.lib.config.ProfileList;
import cz.dradaro.lib.utils.FileUtils;
import cz.dradaro.lib.utils.StringUtils;
import cz.dradaro.lib.utils.XMLPersistent;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;

/**
 * Slovník křížovkových výrazů
 *
 */
public final class Dictionary implements XMLPersistent, Serializable {

    private static final long serialVersionUID = 1L;
    public final static int MIN_DIFFICULTY = 1;
    public final static int MAX_DIFFICULTY = 5;
    /**
     * Locale id used when the loaded XML has no langLocaleId attribute.
     */
    private final static String DEFAULT_LANG_LOCALE = "cs";
    protected ArrayList<Word> words;
    protected Params params;
    /**
     * Slot i holds the index of words of length i; the array has zero slots until rebuildIndex
     * sizes it by the longest word.
     */
    protected LengthIndex[] lengthIndex;
    /**
     * Raised by each addWord and by getNewId, so it serves both as a word count and as the source
     * of fresh ids.
     */
    protected int idCounter = 0;
    protected String langLocaleId;
    protected LangLocale langLocale = null;
    protected boolean modified = false;
    protected String name;
    protected File dictionaryFile = null;
    /**
     * Every character seen in any word's text, blocked or not, as of the last rebuildIndex.
     */
    private Set<Character> allCharacters = new HashSet<Character>();
    private String session = null;
    private final boolean saveable;
    /**
     * Stays null until createPluralIndex runs; findSimilarWords does nothing while it is null.
     */
    private Vector<PluralItem> pluralWords = null;
    private boolean online = false;

    /**
     * @param saveable True if this dictionary can be saved.
     */
    public Dictionary(boolean saveable) {
        this.saveable = saveable;
        // Starts with no words and a zero-length index, so lookups return null until rebuildIndex
        // runs.
        clear();
    }

    public boolean isSaveable() {
        return saveable;
    }

    //just make sure that the instance is not serialized
    private final void writeObject(ObjectOutputStream out) throws IOException {
        // Both hooks throw, so writing or reading a Dictionary through Java object streams always
        // fails even though it implements Serializable.
        throw new IOException("Object cannot be serialized");
    }

    private final void readObject(ObjectInputStream in) throws IOException {
        throw new IOException("Class cannot be deserialized");
    }

    public Params getParams() {
        return params;
    }

    public void clear() {
        // Resets only words, statistics and index; idCounter, name, file, locale and allCharacters
        // keep their values.
        words = new ArrayList<Word>();
        params = new Params();
        lengthIndex = new LengthIndex[0];
    }

    public void loadFromFile(String filename) throws JDOMException, IOException {
        // The file is recorded before parsing, so it stays set even if loading throws.
        dictionaryFile = new File(filename);
        Document doc = FileUtils.loadXMLDocumentFromFile(filename);

        modified = false;
        Element rootElement = doc.getRootElement();
        
        // name is reset so that a file without a name attribute falls back to the file's name
        // rather than keeping an earlier one.
        name = null;
        // Loaded words are appended to the current list, not put in place of it; call clear first
        // for a fresh load.
        loadFromXML(rootElement);

        if (name == null) {
            name = new File(filename).getName();
        }
    }

    public void saveToFile(String filename, byte[] keyIndex, Licence licence) throws IOException, NotSupportedByLicence {
        dictionaryFile = new File(filename);

        try {
            // GeneralSecurityException is rewrapped as an IOException without its cause; modified
            // is cleared only when the write succeeds.
            DictionaryFileUtils.write(dictionaryFile, this, keyIndex, licence);
        } catch (GeneralSecurityException e) {
            throw new IOException("Unable to save dictionary");
        }
        modified = false;
    }

    /**
     * Přidá výraz do slovníku (počítají se pozdejší staty, neřadí se)
     * @param word výraz
     */
    public void addWord(Word word) {
        // Statistics are updated at once but the length index is not, so the new word is not found
        // by lookups until rebuildIndex.
        params.addWord(word);
        words.add(word);
        // After loading 10 words with no getNewId calls, getMaxWordId returns 10.
        idCounter++;
    }

    /**
     * Vrací maximální id použité ve slovníku (žádné id nemusí být použito).
     * @return Nejvyšší použitá hodnota Id
     */
    public int getMaxWordId() {
        return idCounter;
    }

    /**
     * Vrací seznam výrazů zadané délky
     * @param length Délka slova
     */
    public List<Word> getWordsByLength(int length) {
        // The array has maxWordLen + 1 slots, so lengths 0 to maxWordLen are valid; with a longest
        // word of 7, length 8 returns null, as does any length before the first rebuildIndex.
        if ((length < 0) || (length >= lengthIndex.length)) {
            return null;
        }

        return lengthIndex[length].getWords();
    }

    /**
     * Vrací seznam výrazů zadané délky, které mají na zadané pozici zadané písmeno
     * @param length Délka slova
     * @param letter hledané písmeno
     * @param offset pozice písmena ve slově
     */
    public List<Word> getWordsByLetterAt(int length, char letter, int offset) {
        if ((length < 0) || (length >= lengthIndex.length)) {
            return null;
        }

        return lengthIndex[length].getWordsByLetterAt(letter, offset);
    }

    /**
     * Přestaví aktuální vnitřní index slov
     */
    public void rebuildIndex() {
        // Words edited in the dictionary editor may have changed their length or flags since they
        // were added, so the statistics the index is sized by are counted anew from the words.
        if (!words.isEmpty()) {
            params = new Params();
            for (Word word : words) params.addWord(word);
        }
        // One extra slot lets the array be indexed directly by length, slot 0 included.
        lengthIndex = new LengthIndex[params.getMaxWordLen() + 1];

        for (int len = 0; len <= params.getMaxWordLen(); len++) {
            lengthIndex[len] = new LengthIndex(len);
        }

        Set<Character> chars = new HashSet<Character>();

        for (Word word : words) {
            // Blocked words are left out of the lookup index, yet their characters still count
            // toward allCharacters below.
            if (!word.isBlocked()) {
                lengthIndex[word.getLength()].add(word);
            }

            for (int i = 0; i < word.getData().length(); i++) {
                chars.add(word.getData().charAt(i));
            }
        }

        // The set is swapped whole and made unmodifiable, so callers holding the old set never see
        // it change.
        this.allCharacters = Collections.unmodifiableSet(chars);
    }

    /**
     * Náhodně zamíchá všechny seznamy slov (nemělo by být nutné provádět nikdy)
     */
    public void shuffleIndexes() {
        // Requires rebuildIndex since the statistics last grew; otherwise maxWordLen can exceed
        // the array and the loop throws ArrayIndexOutOfBoundsException.
        for (int len = 0; len <= params.getMaxWordLen(); len++) {
            lengthIndex[len].shuffle();
        }
    }

    @Override
    public void loadFromXML(Element rootElement) {

        try {
            langLocaleId = rootElement.getAttributeValue("langLocaleId");
        } catch (RuntimeException ex) {
            langLocaleId = DEFAULT_LANG_LOCALE;
        }

        //and validity check
        if (langLocaleId == null) {
            // getAttributeValue returns null for a missing attribute, which is the usual way this
            // default is reached.
            langLocaleId = DEFAULT_LANG_LOCALE;
        }

        name = rootElement.getAttributeValue("name");

        // Words whose loading throws DictionaryFormatException are skipped; every valid one goes
        // through addWord, so counters and statistics grow with it.
        for (Object oWord : rootElement.getChildren("word")) {
            Word word = new Word(this);

            try {
                word.loadFromXML((Element)oWord);
            } catch (DictionaryFormatException ex) {
                //neplatné výrazy se přeskakují
                continue;
            }

            addWord(word);
        }
    }

    @Override
    public Element storeToXML(Element element) {
        // name is written only when set, but langLocaleId is always written, even when null.
        if (name != null) {
            element.setAttribute("name", name);
        }
        element.setAttribute("langLocaleId", langLocaleId);

        for (Word word : words) {
            element.addContent(word.storeToXML(new Element("word")));
        }

        return element;
    }

    public Word getWord(String word) {
        WordSearch search = new WordSearch(this, word);

        List<Word> found;
        try {
            // The search runs synchronously through call(); any failure it throws is treated as
            // not found and yields null.
            found = search.call();
        } catch (Exception ex) {
            return null;
        }

        if (found.isEmpty()) {
            return null;
        }

        if (found.size() > 1) {
            // Duplicates are only reported on stderr; the first match is returned.
            System.err.println("Multiple occurence of word " + word + " found in dictionary ("+found.size()+")!");
        }

        return found.get(0);
    }

    public boolean isModified() {
        return modified;
    }

    public void setModified(boolean modified) {
        this.modified = modified;
    }

    public int getNewId() {
        // Pre-increment: with the counter at 10 this returns 11 and leaves the counter at 11.
        return ++idCounter;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public File getDictionaryFile() {
        return dictionaryFile;
    }

    public ArrayList<Word> getWords() {
        return words;
    }

    public void setDictionaryFile(File dictionaryFile) {
        this.dictionaryFile = dictionaryFile;
    }

    public String getLangLocaleId() {
        return langLocaleId;
    }

    /**
     * Do <code>langLocale</code> přiřadí lang-lokalitu odpovídající <code>id</code>
     * a je-li nulové, pak lokalitu default.
     * @param langLocales List of avaiable <code>LangLocale</code> objects.
     */
    public void loadLangLocale(ProfileList<LangLocale> langLocales) throws IOException {
        // Looks up the profile whose id property equals langLocaleId; a null id or no match falls
        // back to the list's default profile.
        langLocale = langLocales.get("id", langLocaleId);

        if ((langLocaleId == null) || (langLocale == null)) {
            langLocale = langLocales.getDefaultProfile();
        }
    }

    public LangLocale getLangLocale() {
        return langLocale;
    }

    public void setLangLocale(LangLocale langLocale) {
        this.langLocale = langLocale;
        // A null locale clears the object but keeps the previous langLocaleId.
        if (langLocale != null) {
            this.langLocaleId = langLocale.getId();
        }
    }

    public void setLangLocaleId(String langLocaleId) {
        this.langLocaleId = langLocaleId;
    }

    public void findSimilarWords(Word word) {
        if (pluralWords == null) {
            return;
        }

        // Similar words are computed once per word; a word that already has a set keeps it even if
        // the plural index changes.
        if (word.getSimilarWords() == null) {
            Set<Word> res = new HashSet<Word>();
            // The key is the first getLength()-1 characters of the utf2ascii form, so a 5-letter
            // word compares its first 4; a word of length 0 makes substring throw.
            String wordData = StringUtils.utf2ascii(word.getData()).substring(0, word.getLength()-1);

            for (PluralItem w : pluralWords) {
                // Matches when either key contains the other, so the word itself is included when
                // it is in the plural index.
                if (w.data.contains(wordData) || wordData.contains(w.data)) {
                    res.add(w.word);
                }
            }

            word.setSimilarWords(res);
        }
    }

    public void createPluralIndex() {
        // The index is built only once; words added after that are never in it.
        if (pluralWords != null) {
            return;
        }

        Vector<PluralItem> plWords = new Vector<PluralItem>();
        
        for (Word word : words) {
            // Only words of length 4 or more are indexed, each under the same truncated key
            // findSimilarWords uses.
            if (word.getLength() >= 4) {
                plWords.add(new PluralItem(word, StringUtils.utf2ascii(word.getData()).substring(0, word.getLength()-1)));
            }
        }

        pluralWords = plWords;
    }

    /**
     * Load a CSV file in format "word","clue" (one per line). "," is not allowed
     * inside word and/or clue. Utf-8 encoding is assumed. Lines without exactly
     * two items are skipped. Clues of a word occurring repeatedly in the file
     * are appended to the same word. Only quotes can be escaped.
     * @throws java.io.IOException
     */
    public void loadFromCSVFile(File file) throws IOException {
        // This local map shadows the words field and only merges repeats within this file; a word
        // already in the dictionary is added again as a new Word.
        Map<String,Word> words = new HashMap<String,Word>();
        BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
        try {
            String line;
            while ((line = in.readLine()) != null) {
                // Splitting on the quote-comma-quote sequence turns "dog","pet" into the two items
                // "dog and pet" with stray outer quotes, which the next steps strip.
                String[] items = line.split("\",\"");
                if (items.length != 2) {
                    continue;
                }
                if (items[0].startsWith("\"")) {
                    items[0] = items[0].substring(1);
                }
                if (items[1].endsWith("\"")) {
                    items[1] = items[1].substring(0, items[1].length()-1);
                }
                // Escaped quotes are restored only after splitting, so an escaped quote directly
                // before a comma still breaks the line apart.
                items[0] = items[0].replace("\\\"", "\"");
                items[1] = items[1].replace("\\\"", "\"");
                
                Word word = words.get(items[0]);
                if (word == null) {
                    word = new Word(this);
                    word.setData(items[0]);
                    addWord(word);
                    words.put(items[0], word);
                }

                // CSV clues get the defaults of difficulty 0 and not preferred.
                Clue clue = new Clue();
                clue.setData(items[1]);
                word.addClue(clue);
            }
        } finally {
            // The reader is closed even when reading or adding a word throws.
            in.close();
        }
    }

    public void setSession(String session) {
        this.session = session;
    }

    public String getSession() {
        return session;
    }
    
    public boolean isOnline() {
        return online;
    }
    
    public void setOnline(boolean online) {
        this.online = online;
    }

    public Set<Character> getAllCharacters() {
        return allCharacters;
    }
}
