/*
 * Parses one pattern made of letters and single digits, where dots mark the word edges. The parse
 * produces the letters alone and a score for each gap between them, including the gaps before the
 * first letter and after the last. For example, "a1b" gives the letters "ab" and the scores
 * [0,1,0]. posInWord finds the pattern in a word and returns the word gap that lines up with score
 * index 0.
 */
package cz.dradaro.cwdstudio.hyphenation;

public class HyphPattern
{
    protected String pattern;
    protected String alphabetPattern;
    protected int[] hyphScore;

    public HyphPattern(String pattern)
    {
        this.pattern = pattern.toLowerCase();
        alphabetPattern = this.pattern.replaceAll("[0-9]", "");
        // The array has one slot more than the number of non-dot letters, so there is a slot for
        // every gap, the two outer gaps included.
        hyphScore = new int[alphabetPattern.replaceAll("\\.", "").length() + 1];

        int pos = 0;
        for(int i = 0; i < this.pattern.length(); i++)
        {
            char ch = this.pattern.charAt(i);
            if (Character.isDigit(ch))
            {
                // The digit is stored at the gap after the letters counted so far. If two digits
                // are adjacent, the later one overwrites the earlier one in the same slot.
                hyphScore[pos] = Integer.parseInt(Character.toString(ch));
            }
            else if (ch != '.')
            {
                pos++;
            }
        }
    }

    public int posInWord(String word)
    {
        // Wrapping the word in dots lets edge-anchored patterns match only at the start or end.
        // indexOf finds only the first occurrence. For example, pattern "ab" in word "xab" matches
        // ".xab." at 2 and returns 1, which is the gap before 'a'.
        word = "."+word+".";
        int res = word.toLowerCase().indexOf(alphabetPattern);

        if (res < 0) return res;
        // a leading dot takes no position in the scores
        if (alphabetPattern.startsWith(".")) return res;
        return res - 1;
    }

    public int getHyphScoreForIndex(int index)
    {
        // index must lie in the range 0 to getHyphScoreLength() - 1.
        return hyphScore[index];
    }

    public int getHyphScoreLength()
    {
        return hyphScore.length;
    }

    @Override public String toString()
    {
        return pattern;
    }
}
