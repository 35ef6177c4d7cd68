/*
 * Ordinary answer cell. renderContent fills the blank-cell background, optionally draws word-start
 * arrows, then sets the blank-cell font and colour and draws the letter. renderBorder strokes
 * either the outline or the deduplicated edges.
 */
package cz.dradaro.cwdstudio.puzzles.crossword.fillin.cells;

import cz.dradaro.cwdstudio.config.cwd.CrosswordParams;

import java.awt.Graphics2D;

public class BlankCell extends AbstractLetterCell {


    @Override
    public void renderContent(final Graphics2D g) {
        CrosswordParams vp = crossword.getVisualParams();

        g.setColor(vp.getBlankCellParams().getBgColor());
        g.fill(shape);

        if (vp.getWordsParams().getDrawArrows()) drawWordStartArrow(g, true, true);

        // Font and colour are set after the arrows, because arrow drawing changes the colour.
        g.setFont(vp.getBlankCellParams().getFont());
        g.setColor(vp.getBlankCellParams().getFontColor());

        drawLetter(g);
    }


    @Override
    public void renderBorder(final Graphics2D g) {
        g.setColor(crossword.getVisualParams().getBlankCellParams().getBorderColor());
        g.setStroke(crossword.getVisualParams().getBlankCellParams().getBorderStroke());


        if (crossword.getVisualParams().getShapeBorders())
            g.draw(shape);
        else
            drawBorders(g);
    }

}
