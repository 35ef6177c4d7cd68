package cz.dradaro.cwdstudio.dictionary;

import java.util.List;
import java.util.concurrent.Callable;

public class WordExistsSearch implements Callable<Boolean> {

    protected Mask mask;
    protected Dictionary dictionary;
    protected WordFilter filter;

    /**
     * Creates search class
     *
     * @param dictionary
     * @param mask
     */
    public WordExistsSearch(Dictionary dictionary, String mask) {
        this(dictionary, new Mask(mask));
    }

    /**
     * Creates search class
     *
     * @param dictionary
     * @param mask
     */
    public WordExistsSearch(Dictionary dictionary, Mask mask) {
        this(dictionary, mask, null);
    }

    /**
     * Creates search class
     *
     * @param dictionary
     * @param mask
     * @param filter filter for advanced search. filtrates words that are
     * acceptable as words for this mask.
     */
    public WordExistsSearch(Dictionary dictionary, Mask mask, WordFilter filter) {
        this.dictionary = dictionary;
        this.mask = mask;
        this.filter = filter;
    }

    @Override
    public Boolean call() {
        // find set with less count of results
        List<Word> words = null;

        // A one-letter mask is always reported as found, without consulting the dictionary or the
        // filter.
        if (mask.getLength() == 1) {
            return true;
        }

        for (int i = 0; i < mask.getMaskCount(); i++) {
            // The shortest candidate list among the fixed letters is scanned. A null list means no
            // word of that length has that letter there, so no match is possible.
            List<Word> curWords = dictionary.getWordsByLetterAt(mask.getLength(), mask.getMaskLetter(i), mask.getMaskLetterPosition(i));
            if (curWords == null) {
                return false;
            }
            if (words == null || curWords.size() < words.size()) {
                words = curWords;
            }
        }

        if (words == null) {
            // With no fixed letters, any word of that length that passes the filter counts.
            words = dictionary.getWordsByLength(mask.getLength());
            if (words == null || filter == null) {
                return words != null;
            }
            for (Word word : words)
                if (filter.wordFilter(word)) {
                    return true;
                }
        } else {
            // validate words by mask
            for (Word word : words)
                if (mask.fit(word) && (filter == null || filter.wordFilter(word))) {
                    return true;
                }
        }

        return false;
    }

    public void setFilter(WordFilter filter) {
        this.filter = filter;
    }

}
