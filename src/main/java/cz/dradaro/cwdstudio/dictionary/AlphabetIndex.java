/*
 * Groups words by the character at one fixed position, letterOffset, in each word's text, so
 * callers can fetch all words with a given letter there. Lists keep insertion order until shuffle
 * reorders each one in place; add and shuffle are synchronized, getWords is not.
 */
package cz.dradaro.cwdstudio.dictionary;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

public class AlphabetIndex {

    protected int letterOffset;
    protected HashMap<Character,List<Word>> words = new LinkedHashMap<Character,List<Word>>();

    public AlphabetIndex(int letterOffset) {
        this.letterOffset = letterOffset;
    }

    public synchronized void shuffle() {
        Set<Character> keys = words.keySet();

        for (char key : keys) {
            Collections.shuffle(words.get(key));
        }
    }

    public synchronized void add(Word word) {
        // The word's text must be longer than letterOffset, or charAt throws
        // StringIndexOutOfBoundsException; for example, offset 3 needs at least 4 characters.
        char letter = word.getData().charAt(letterOffset);

        List<Word> index = words.get(letter);

        if (index == null) {
            index = new ArrayList<Word>();
            words.put(letter, index);
        }

        index.add(word);
    }

    /**
     * Returns null, not an empty list, for a letter that no added word has at this position.
     */
    public List<Word> getWords(Character letter) {
        return words.get(letter);
    }
}
