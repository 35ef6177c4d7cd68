package cz.dradaro.cwdstudio.dictionary;

/**
 * May return true if word has acceptable parameters
 */
public interface WordFilter {

    /**
     * Return true if parameter <code>word</code> is accetable.
     * @param word
     * @return 
     */
    public boolean wordFilter(Word word);

}
