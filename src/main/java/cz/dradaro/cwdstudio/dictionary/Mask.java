/*
 * Records which letters a crossword pattern fixes and where, and tests words against it. A pattern
 * comes either from a string with '_' for open cells or from a length plus setLetter calls. Both
 * fill the parallel letters and positions arrays, whose entries are valid only below count.
 */
package cz.dradaro.cwdstudio.dictionary;

/**
 * Helper mask class.
 */
public class Mask {

    /**
     * Marks an open cell; every other character of a pattern string is a fixed letter.
     */
    public static final Character BLANK_LETTER = '_';

    protected String mask;
    protected int count;
    /**
     * Fixed letters in left-to-right order, paired by index with positions; for "A_C" count is 2,
     * the letters are A and C, and the positions are 0 and 2.
     */
    protected char[] letters;
    protected int[] positions;
    protected int length;

    /**
     * Creates mask from plain string
     *
     * @param mask
     */
    public Mask(String mask) {
        this.mask = mask;
        this.length = mask.length();
        this.count = 0;
        letters = new char[length];
        positions = new int[length];
        for (int i = 0; i < length; i++)
            if (mask.charAt(i) != BLANK_LETTER) {
                letters[count] = mask.charAt(i);
                positions[count] = i;
                count++;
            }
    }

    /**
     * Creates empty mask. Use <code>setLetter</code> to set mask letters.
     *
     * @param length
     */
    public Mask(int length) {
        // Leaves mask null, so getData returns null and toString rebuilds the pattern from the
        // arrays.
        this.length = length;
        letters = new char[length];
        positions = new int[length];
        count = 0;
    }

    /**
     * Sets mask letters
     *
     * @param letter
     * @param offset
     */
    public void setLetter(char letter, int offset) {
        // Once count reaches length, further calls are ignored.
        if (count == length) return;
        letters[count] = letter;
        positions[count] = offset;
        count++;
    }

    public String getData() {
        return mask;
    }

    /**
     * Checks if <b>mask</b> fits to <b>word</b>
     *
     * @param word
     * @return
     */
    public boolean fit(Word word) {
        String data = word.getData();
        for (int i = 0; i < count; i++)
            if (data.charAt(positions[i]) != letters[i]) return false;
        return true;
    }

    /**
     * Checks if <b>mask<b> fits to the <b>word</b>
     *
     * @param word
     * @param mask
     * @return
     */
    public static boolean fit(Word word, String mask) {
        String data = word.getData();
        int len = data.length();
        // Lengths must match, and a blank matches any letter, so "A_C" fits ABC but not ABD.
        if (mask.length() != len) return false;
        for (int i = 0; i < len; i++)
            if (mask.charAt(i) != BLANK_LETTER && data.charAt(i) != mask.charAt(i))
                return false;
        return true;
    }

    public int getLength() {
        return length;
    }

    public int getMaskCount() {
        return count;
    }

    public char getMaskLetter(int idx) {
        return letters[idx];
    }

    public int getMaskLetterPosition(int idx) {
        return positions[idx];
    }

    @Override
    public String toString() {
        if (mask != null)
            return mask;

        // For a length-3 mask with only 'B' set at offset 1, this yields "_B_".
        char[] res = new char[length];
        for (int i = 0; i < length; i++)
            res[i] = BLANK_LETTER;

        for (int i = 0; i < count; i++)
            res[positions[i]] = letters[i];

        return new String(res);
    }
}
