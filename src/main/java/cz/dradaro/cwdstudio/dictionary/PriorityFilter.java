package cz.dradaro.cwdstudio.dictionary;

/**
 * May return true if word has higher priority than this filter specifies.
 */
public interface PriorityFilter {

    /**
     * Return true if parameter has higher priority for an algorithm.
     * @param word
     * @return true if word has higher priority, false if not
     */
    public boolean isPriority(Word word);
    
}
