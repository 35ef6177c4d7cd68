/*
 * Wraps text to a width. The text is split at newlines, and each paragraph is broken into lines,
 * using TextMeasurer to decide how much fits and a line BreakIterator to choose word boundaries.
 * If a single word is too wide, the Hyphenator's breaks are tried, and otherwise the word is cut
 * hard. Each setter only raises the update flag when its value really changes. getLines,
 * getLineCount and getHeight then rebuild the lines and their total height lazily.
 * isHorizontalOverflow does not rebuild anything, so it reflects the result of the last rebuild.
 * getLines returns the live list, which is cleared on the next rebuild.
 */
package cz.dradaro.cwdstudio.hyphenation;

import java.awt.Font;
import java.awt.font.FontRenderContext;
import java.awt.font.LineMetrics;
import java.awt.font.TextMeasurer;
import java.awt.geom.AffineTransform;
import java.text.AttributedCharacterIterator.Attribute;
import java.text.AttributedString;
import java.text.BreakIterator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * Breaks text to the lines at word boundaries if it is necessary.
 */
public class TextWrapper
{
    /**
     * Float width and spacing values closer together than this count as unchanged and do not
     * trigger a rebuild.
     */
    private static final float FLOAT_TOLERANCE = 0.001f;
    public static final String HYPHEN = "-";

    private TextMeasurer measurer;
    private BreakIterator breakIterator;
    private float width;
    private HashMap<Attribute, Object> font;
    private List<String> lineList;
    private AffineTransform at;
    private FontRenderContext frc;
    private double lineSpacingCoef;
    private boolean horizontalOverflow;
    private double height;
    private boolean update;
    private Hyphenator hyphenator;

    private String text;

    public TextWrapper()
    {
        text = "";
        width = 0;
        font = new HashMap<Attribute, Object>();
        lineList = new LinkedList<String>();
        at = null;
        lineSpacingCoef = 1.0;
        hyphenator = null;
        // A null transform gives a FontRenderContext that uses the identity transform.
        frc = new FontRenderContext(at, true, true); //antialiased, fractional metrics
        horizontalOverflow = false;
        height = 0;
        update = false;
    }

    public void setText(String text)
    {
        if (!this.text.equals(text)) update = true;
        this.text = text;
    }

    public void setWidth(float width)
    {
        if (Math.abs(this.width - width) > FLOAT_TOLERANCE) update = true;
        this.width = width;
    }

    public void setFontAttribute(Attribute attr, Object value)
    {
        // An attribute that was absent, or that changes value, forces a rebuild.
        if (font.get(attr) == null || !value.equals(font.get(attr))) update = true;
        font.put(attr, value);
    }

    public void setAffineTransform(AffineTransform at)
    {
        // The render context is rebuilt even when the transform is equal to the current one, but
        // only an unequal transform marks the text for a rebuild.
        if (!at.equals(this.at)) update = true;
        this.at = at;
        frc = new FontRenderContext(at, true, true); //antialiased, fractional metrics
    }

    public void setHyphenator(Hyphenator hyphenator)
    {
        // XOR catches a hyphenator being set or cleared. Otherwise, because Hyphenator has no
        // equals override, only a different instance counts as a change.
        if (this.hyphenator == null ^ hyphenator == null) update = true;
        else if (this.hyphenator != null && !this.hyphenator.equals(hyphenator)) update = true;
        this.hyphenator = hyphenator;
    }

    /**
     * Appends the wrapped lines of a single paragraph to lineList without clearing it first. The
     * caller does the clearing.
     */
    private void update(String text)
    {
        AttributedString aText = new AttributedString(text, font);
        measurer = new TextMeasurer(aText.getIterator(), frc);
        breakIterator = BreakIterator.getLineInstance();
        breakIterator.setText(text);

        int start = 0;
        do
        {
            boolean hyphen = false;

            // getLineBreakIndex returns the offset just past the last character from start that
            // still fits within width.
            int max = measurer.getLineBreakIndex(start, width);
            int nextOffset = start;

            if (max >= text.length())
            {
                nextOffset = text.length();
            }
            else if (Character.isWhitespace(text.charAt(max)))
            {
                // When the break falls on whitespace, the line runs to the next boundary so that
                // it takes the spaces with it. Those spaces are trimmed further down.
                nextOffset = breakIterator.following(max);
            }
            else
            {
                int testPos = max + 1;
                if (testPos >= text.length())
                {
                    breakIterator.last();
                    nextOffset = breakIterator.previous();
                }
                else
                {
                    // preceding(max + 1) returns the last boundary at or before max. This lets a
                    // word that begins exactly at max start the next line.
                    nextOffset = breakIterator.preceding(testPos);
                }

                // If no boundary lies after start, a single word is wider than the line.
                if (nextOffset <= start)
                {
                    if (hyphenator == null)
                    {
                        horizontalOverflow = true;
                        // The cut falls at max, but always takes at least one character, so the
                        // loop keeps moving forward even when not even one character fits.
                        nextOffset = Math.max(start + 1, max);
                    }
                    else
                    {
                        // part runs from start to the boundary after max. hyphBi.preceding(wMax)
                        // returns the last hyphen break before max relative to part, and 0 means
                        // there was none, because 0 is always the first break.
                        String part = text.substring(start, breakIterator.following(max));
                        BreakIterator hyphBi = hyphenator.hyphBreakIterator(part);
                        int wMax = max - start;
                        int wBreak = hyphBi.preceding(wMax);

                        if (wBreak > 0)
                        {
                            nextOffset = start + wBreak;
                            hyphen = true;
                        }
                        else
                        {
                            horizontalOverflow = true;
                            nextOffset = Math.max(start + 1, max);
                        }
                    }

                }
            }

            if (nextOffset > start)
            {
                if (!hyphen)
                {
                    String line = text.substring(start, nextOffset);
                    // Trailing whitespace is stripped from unhyphenated lines only.
                    while (line.length() > 0 &&
                           Character.isWhitespace(line.charAt(line.length() - 1)))
                    {
                        line = line.substring(0, line.length() - 1);
                    }

                    lineList.add(line);
                }
                else
                {
                    lineList.add(text.substring(start, nextOffset) + HYPHEN);
                }
            }

            start = nextOffset;
        } while (start < text.length());
    }

    public List<String> getLines()
    {
        update();
        return lineList;
    }

    private void update()
    {
        if (update)
        {
            lineList.clear();
            horizontalOverflow = false;

            // Empty paragraphs, from blank lines or consecutive newlines, produce no output line,
            // so they add nothing to the line count or the height.
            String[] lines = text.split("\n");
            for (String line : lines)
            {
                if (line.length() > 0) update(line);
            }

            height = 0;
            for (int i = 0; i < lineList.size(); i++)
            {
                String line = lineList.get(i);
                // Every line adds its ascent plus descent. Leading, scaled by lineSpacingCoef, is
                // added only between lines, so three lines add two leadings.
                LineMetrics lm = Font.getFont(font).getLineMetrics(line, frc);
                height += lm.getAscent() + lm.getDescent();

                if (i < lineList.size() - 1)
                {
                    height += lm.getLeading() * lineSpacingCoef;
                }
            }

            update = false;
        }
    }

    public int getLineCount()
    {
        return getLines().size();
    }

    /**
     * Returns the flag without triggering a rebuild, so call getLines or getHeight first to get a
     * current value.
     */
    public boolean isHorizontalOverflow()
    {
        return horizontalOverflow;
    }

    public void setLineSpacingCoef(double lineSpacingCoef)
    {
        if (Math.abs(this.lineSpacingCoef - lineSpacingCoef) > FLOAT_TOLERANCE) update = true;
        this.lineSpacingCoef = lineSpacingCoef;
    }

    public double getLineSpacingCoef()
    {
        return lineSpacingCoef;
    }

    public double getHeight()
    {
        update();
        return height;
    }
}
