package cz.dradaro.cwdstudio.dictionary;

import cz.dradaro.cwdstudio.config.LangLocale;

import java.io.IOException;

public abstract class DictionaryImporter {

    protected Dictionary dictionary = new Dictionary(true);

    public Dictionary getDictionary() {
        return dictionary;
    }

    public static void mergeDict(Dictionary dest, Dictionary src) {

        if (dest.getWords().size() > 0) {
            dest.rebuildIndex();
        }

        for (Word newWord : src.getWords()) {
            Word oldWord = dest.getWord(newWord.getData());

            if (oldWord == null) {
                newWord.setDictionary(dest);
                dest.addWord(newWord);
            } else {

                for (Clue newClue : newWord.getClues()) {

                    boolean exists = false;

                    for (Clue oldClue : oldWord.getClues()) {
                        if (oldClue.getData().toUpperCase().equals(newClue.getData().toUpperCase())) {
                            exists = true;
                            break;
                        }
                    }

                    if (!exists) {
                        oldWord.addClue(newClue);
                    }
                }
            }
        }
    }

    /**
     * Append all data from this instance to the given dictionary.
     * Data will be added to the given dictionary, no new Dictionary will be created.
     * @param dic the dictionary where data will be imported
     */
    public void addAllToDictionary(Dictionary dic) {
        mergeDict(dic, dictionary);
    }

    /**
     * Parse given file and fill this <code>DictionaryImporter</code> instance
     * with data loaded from the file.
     * After that, data can be added to the dictionary using
     * {@link #addAllToDictionary(cz.dradaro.cwdstudio.dictionary.Dictionary)}.
     * @param filename the file to import
     * @throws java.io.IOException
     */
    public abstract void doImport(String filename) throws IOException;

    /**
     * Set what language this dictionary respects
     * @param locale the new <code>LangLocale</code>
     */
    public void setLangLocale(LangLocale locale) {
        this.dictionary.setLangLocale(locale);
    }
}
