/*
 * Declares a getter and setter pair for the Dictionary a form works with.
 */
package cz.dradaro.cwdstudio.ui;

import cz.dradaro.cwdstudio.dictionary.Dictionary;

/**
 * Provides access to dictionaries
 */
public interface DictionaryPuzzleForm {

    void setDictionary(Dictionary dict);

    Dictionary getDictionary();
}
