/*
 * Accumulates dictionary statistics as words are passed to addWord: the word count, the length
 * range, the highest clue difficulty and the number of words flagged cwd8d-suitable.
 */
package cz.dradaro.cwdstudio.dictionary;

/**
 * Store and compute informations about dictionary, like count of words
 */
public class Params {
    
    protected int wordCount = 0;
    /**
     * With no words added, the minimum stays Integer.MAX_VALUE and the maximum stays
     * Integer.MIN_VALUE.
     */
    protected int minWordLen = Integer.MAX_VALUE;
    protected int maxWordLen = Integer.MIN_VALUE;
    protected int cwd8dSuitableWordCount;
    /**
     * Starts at 5 and only rises, so it never reports less than 5.
     */
    protected int maxDifficulty = 5;

    public Params() {
        cwd8dSuitableWordCount = 0;
    }

    public void addWord(Word word) {
        wordCount++;
        int len = word.getLength();
        if (len>maxWordLen) maxWordLen=len;
        if (len<minWordLen) minWordLen=len;
        for (Clue clue : word.getClues())
            if (clue.getDifficulty()>maxDifficulty) maxDifficulty = clue.getDifficulty();
        if (word.isCwd8dSuitable()) cwd8dSuitableWordCount++;
    }

    public int getCwd8dSuitableWordCount() {
        return cwd8dSuitableWordCount;
    }

    public int getMinWordLen() {
        return minWordLen;
    }

    public int getMaxWordLen() {
        return maxWordLen;
    }

    public int getWordCount() {
        return wordCount;
    }

    public int getMaxDifficulty() {
        return maxDifficulty;
    }
}
