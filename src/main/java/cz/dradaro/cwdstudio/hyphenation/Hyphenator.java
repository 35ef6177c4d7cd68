/*
 * Finds the hyphenation points of a word by applying every dictionary pattern and keeping the
 * highest score for each gap. An odd score marks an allowed break. A break is also limited by
 * hyphMinBefore and hyphMinAfter letters, which default to 2 each and do not count leading or
 * trailing non-letters. hyphWord returns the word with a separator at each break, and
 * hyphBreakIterator returns the same break offsets as a BreakIterator. Both methods repeat the
 * same scoring pass.
 */
package cz.dradaro.cwdstudio.hyphenation;

import java.text.BreakIterator;
import java.text.CharacterIterator;
import java.util.List;
import java.util.Vector;

public class Hyphenator
{
    protected HyphDictionary dictionary;
    protected int hyphMinBefore;
    protected int hyphMinAfter;

    public Hyphenator(HyphDictionary dictionary)
    {
        hyphMinBefore = 2;
        hyphMinAfter  = 2;

        this.dictionary = dictionary;
    }

    public String hyphWord(String word) { return hyphWord(word, "-"); }

    public BreakIterator hyphBreakIterator(String word)
    {
        // hyphScore[k] holds the score for the gap just before character k, so a word of n
        // characters has n + 1 gaps.
        int[] hyphScore = new int[word.length() + 1];

        for (HyphPattern pattern : dictionary)
        {
            int patternPos = pattern.posInWord(word);
            if (patternPos >= 0)
            {
                for (int i = 0; i < pattern.getHyphScoreLength(); i++)
                {
                    // Where patterns overlap on a gap, the highest score wins.
                    if(pattern.getHyphScoreForIndex(i) > hyphScore[patternPos + i])
                    {
                        hyphScore[patternPos + i] = pattern.getHyphScoreForIndex(i);
                    }
                }
            }
        }

        final List<Integer> breaks = new Vector<Integer>();

        // The list begins at 0 and ends at the word length, and the offsets in between are added
        // in ascending order.
        breaks.add(0);

        int suffixNonLetters = 0;
        for (int i = word.length() - 1; (i >= 0) && !Character.isLetter(word.charAt(i)); i--)
        {
            suffixNonLetters++;
        }

        int preffixNonLetter = 0;
        boolean preffix = true;
        for (int i = 0; i < word.length(); i++)
        {
            if (!Character.isLetter(word.charAt(i)) && (preffix))
            {
                preffixNonLetter++;
            }
            else
            {
                preffix = false;
            }

            // For "hello", with no non-letters and both minimums at 2, the first test needs i ≥ 1
            // and the second needs 5 - i - 1 ≥ 2, so i ≤ 2. The only possible breaks are therefore
            // at offsets 2 and 3, and only if the score there is odd.
            if ((i - preffixNonLetter >= hyphMinBefore - 1) &&
                (word.length() - i - 1 - suffixNonLetters >= hyphMinAfter) &&
                (hyphScore[i + 1] % 2 != 0) && (i != word.length() - 1))
            {
                breaks.add(i + 1);
            }
        }

        breaks.add(word.length());

        // pos indexes into breaks and starts at 0. The text passed to setText is stored but never
        // read to find boundaries. preceding, which TextWrapper calls, is not overridden here, so
        // the inherited BreakIterator version runs on following and previous.
        BreakIterator it = new BreakIterator()
        {
            private CharacterIterator characterIterator;
            private int pos;

            public void setText(CharacterIterator newText)
            {
                characterIterator = newText;
            }

            public int previous()
            {
                if (pos <= 0) return BreakIterator.DONE;
                pos--;
                return breaks.get(pos);
            }

            public int next(int n)
            {
                throw new UnsupportedOperationException();
            }

            public int next()
            {
                if (pos >= breaks.size() - 1) return BreakIterator.DONE;
                pos++;
                return breaks.get(pos);
            }

            public int last()
            {
                pos = breaks.size() - 1;
                return breaks.get(pos);
            }

            public CharacterIterator getText()
            {
                return characterIterator;
            }

            public int following(int offset)
            {
                // Returns the first stored break that lies strictly after the offset. Because the
                // last break equals the word length, any offset below the length finds one.
                if (offset >= word.length()) return DONE;

                for(int i = 0; i < breaks.size(); i++)
                {
                    if (breaks.get(i) > offset)
                    {
                        pos = i;
                        return breaks.get(pos);
                    }
                }

                pos = breaks.size() - 1;
                return breaks.get(pos);
            }

            public int first()
            {
                pos = 0;
                return breaks.get(pos);
            }

            public int current()
            {
                return breaks.get(pos);
            }
        };

        it.setText(word);
        return it;
    }

    /**
     * Insert the separator in word on hyphenation points
     *
     * @param word        Insert separator int this word
     * @param separator   Separator ("-" as default)
     * @return Hyphenated word
     */
    public String hyphWord(String word, String separator)
    {
        // Repeats the scoring pass from hyphBreakIterator, since the two methods share no helper.
        int[] hyphScore = new int[word.length() + 1];

        for (HyphPattern pattern : dictionary)
        {
            int patternPos = pattern.posInWord(word);
            if (patternPos >= 0)
            {
                for (int i = 0; i < pattern.getHyphScoreLength(); i++)
                {
                    if (pattern.getHyphScoreForIndex(i) > hyphScore[patternPos + i])
                    {
                        hyphScore[patternPos + i] = pattern.getHyphScoreForIndex(i);
                    }
                }
            }
        }

        int suffixNonLetters = 0;
        for (int i = word.length() - 1; (i >= 0) && !Character.isLetter(word.charAt(i)); i--)
        {
            suffixNonLetters++;
        }

        int preffixNonLetter = 0;
        boolean preffix = true;
        StringBuilder res = new StringBuilder();
        for (int i = 0; i < word.length(); i++)
        {
            if (!Character.isLetter(word.charAt(i)) && (preffix))
            {
                preffixNonLetter++;
            }
            else
            {
                preffix = false;
            }

            res.append(word.charAt(i));
            // Uses the same test as in hyphBreakIterator. The separator goes after character i,
            // which corresponds to a break at offset i + 1.
            if ((i - preffixNonLetter >= hyphMinBefore - 1) &&
                    (word.length() - i - 1 - suffixNonLetters >= hyphMinAfter) &&
                    (hyphScore[i + 1] % 2 != 0) && (i != word.length() - 1))
            {
                res.append(separator);
            }
        };

        return res.toString();
    }

    /**
     * Setters take effect only on later calls, because iterators already returned hold their break
     * lists.
     */
    public void setHyphMinBefore(int hyphMinBefore)
    {
        this.hyphMinBefore = hyphMinBefore;
    }

    public void setHyphMinAfter(int hyphMinAfter)
    {
        this.hyphMinAfter = hyphMinAfter;
    }
}
