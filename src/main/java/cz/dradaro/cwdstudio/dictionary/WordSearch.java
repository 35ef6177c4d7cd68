package cz.dradaro.cwdstudio.dictionary;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Callable;

public class WordSearch implements Callable<List<Word>> {

    protected Mask mask;
    protected Dictionary dictionary;
    private boolean randomize;

    /**
     * Creates search class
     *
     * @param dictionary
     * @param mask
     */
    public WordSearch(final Dictionary dictionary, String mask) {
        this(dictionary, mask, false);
    }

    /**
     * Creates search class
     *
     * @param dictionary
     * @param mask
     * @param randomize
     */
    public WordSearch(final Dictionary dictionary, String mask, boolean randomize) {
        this.dictionary = dictionary;
        this.mask = new Mask(mask);
        this.randomize = randomize;
    }

    /**
     * Creates search class
     *
     * @param dictionary
     * @param mask
     */
    public WordSearch(final Dictionary dictionary, Mask mask) {
        // randomize stays false with this constructor.
        this.dictionary = dictionary;
        this.mask = mask;
    }

    @Override
    public List<Word> call() throws Exception {

        // An ArrayList is used when the result will be shuffled.
        List<Word> result = randomize ? new ArrayList<Word>() : new LinkedList<Word>();

        // find set with less count of results
        List<Word> words = null;
        for (int i = 0; i < mask.getMaskCount(); i++) {
            List<Word> curWords = dictionary.getWordsByLetterAt(mask.getLength(), mask.getMaskLetter(i), mask.getMaskLetterPosition(i));
            if (curWords == null) {
                // Any fixed letter with no candidate words means no match, so the result is empty.
                return result;
            }
            if (words == null || curWords.size() < words.size()) {
                words = curWords;
            }
        }

        if (words == null) {
            words = dictionary.getWordsByLength(mask.getLength());
            if (words != null) {
                // Every word of that length is copied and shuffled below when randomize is set.
                result.addAll(words);
            }
            if (randomize) {
                Collections.shuffle(result);
            }
            return result;
        }

        // validate words by mask
        for (Word word : words)
            if (mask.fit(word)) {
                result.add(word);
            }
        if (randomize) {
            Collections.shuffle(result);
        }
        return result;
    }

}
