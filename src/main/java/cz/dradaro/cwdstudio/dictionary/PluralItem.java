/*
 * Holds a word together with an associated string, exposed as public fields.
 */
package cz.dradaro.cwdstudio.dictionary;

class PluralItem {
    
    public Word word;
    public String data;
    
    public PluralItem(Word word, String data) {
        this.word = word;
        this.data = data;
    }
    
}
