/*
 * Base for text cells: it derives fonts with the crossword's kerning and tracking settings and
 * holds the font chosen for rendering.
 */
package cz.dradaro.cwdstudio.puzzles.crossword.fillin.cells;

import cz.dradaro.cwdstudio.config.cwd.CrosswordParams;

import java.awt.Font;
import java.awt.font.TextAttribute;
import java.util.Hashtable;
import java.util.Map;

public abstract class AbstractTextCell extends AbstractCrosswordCell {
    /**
     * Points removed per shrinking step when fitting text.
     */
    protected static final float SHRINK_FONT_STEP = 0.5f;
    /**
     * Null until a subclass preRender sets it.
     */
    protected Font renderFont = null;

    public abstract boolean hasTextOverflow();

    protected Font getFont(final Font font) {
        CrosswordParams vp = crossword.getVisualParams();
        final Map<TextAttribute, Object> map = new Hashtable<TextAttribute, Object>();

        if (vp.getTextParams().kerning)
            map.put(TextAttribute.KERNING, TextAttribute.KERNING_ON);

        map.put(TextAttribute.TRACKING, vp.getTextParams().tracking);

        return font.deriveFont(map);
    }
}
