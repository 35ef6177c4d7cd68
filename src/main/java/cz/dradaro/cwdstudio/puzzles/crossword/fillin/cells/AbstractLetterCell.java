/*
 * Grid cell holding one optional letter, stored as the single-character XML attribute "letter".
 * drawLetter paints the letter's number from the crossword's number table in the top-left corner,
 * using the number font and colour. It then draws the letter centred in whatever font the caller
 * set, unless the solution is hidden. drawWordStartArrow adds a filled triangle where a word
 * starts next to a clue cell.
 */
package cz.dradaro.cwdstudio.puzzles.crossword.fillin.cells;

import cz.dradaro.cwdstudio.config.NumberCwdParams;
import cz.dradaro.cwdstudio.config.cwd.CrosswordParams;
import cz.dradaro.cwdstudio.puzzles.cells.LetterCell;
import cz.dradaro.lib.graphics.TextRenderer;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;

import org.jdom.Element;

public abstract class AbstractLetterCell extends AbstractCrosswordCell implements LetterCell {


    protected Character letter;


    @Override
    public String toString() {
        // A missing letter prints as a single space.
        if (letter == null)
            return " ";

        return letter.toString();
    }

    @Override
    public void setLetter(final Character letter) {
        this.letter = letter;
    }

    @Override
    public Character getLetter() {
        return letter;
    }

    protected void drawLetter(final Graphics2D g) {
        if (letter != null) {

            // Only letters present in the number table get a number.
            final Integer number = crossword.getNumberTable().get(letter);
            if (number != null) {
                final NumberCwdParams ncp = crossword.getVisualParams().getNumberCwdParams();
                // The caller's font and colour are saved and restored, so the centred letter is
                // drawn in them and not in the number style.
                final Font font = g.getFont();
                final Color color = g.getColor();
                g.setColor(ncp.getNumberColor());
                g.setFont(ncp.getNumberFont());
                TextRenderer.drawString(g,
                        Integer.toString(number),
                        shape.getMinX() + ncp.getHorizontalMargin().intValue(), shape.getMinY() + ncp.getVerticalMargin().intValue(),
                        1, 4);
                g.setFont(font);
                g.setColor(color);
            }

            if (!crossword.isHideSolution())
                TextRenderer.drawString(g,
                        crossword.getLangLocale().applyVisualReplacement(letter.toString()),
                        shape.getCenterX(), shape.getCenterY());
        }
    }

    @Override
    public void loadFromXML(final Element rootElement) {
        super.loadFromXML(rootElement);

        // Letter
        final String letterAttr = rootElement.getAttributeValue("letter");
        // Only a one-character attribute is accepted; a missing, empty or longer value leaves the
        // cell without a letter.
        if (letterAttr != null && letterAttr.length() == 1) {
            letter = letterAttr.charAt(0);
        } else {
            letter = null;
        }
    }

    @Override
    public Element storeToXML(final Element rootElement) {
        final Element el = super.storeToXML(rootElement);
        if (letter != null)
            el.setAttribute("letter", Character.toString(letter));

        return el;
    }


    protected void drawWordStartArrow(final Graphics2D g, final boolean drawHor, final boolean drawVert) {
        CrosswordParams vp = crossword.getVisualParams();

        // The horizontal arrow appears only when the cell to the left is a clue cell and the cell
        // to the right is another letter cell.
        if (drawHor && getRelativeCell(-1, 0) instanceof ClueCell &&
                getRelativeCell(1, 0) instanceof AbstractLetterCell) {
            g.setColor(vp.getWordsParams().getArrowColor());

            final GeneralPath arrow = new GeneralPath();
            // The triangle sits on the left edge, centred on the clue's first text box. With cell
            // height 40 and arrowHeight 0.3 its base spans arrowY ± 6, and with width 40 and
            // arrowWidth 0.25 the tip lies 10 px in.
            final double arrowY = ((ClueCell) getRelativeCell(-1, 0)).getTextBox(0).getCenterY();
            arrow.moveTo(shape.getMinX(), arrowY - shape.getHeight() * vp.getWordsParams().getArrowHeight() / 2);
            arrow.lineTo(shape.getMinX() + shape.getWidth() * vp.getWordsParams().getArrowWidth(),
                    arrowY);
            arrow.lineTo(shape.getMinX(), arrowY + shape.getHeight() * vp.getWordsParams().getArrowHeight() / 2);
            arrow.closePath();
            g.fill(arrow);

            if (vp.getWordsParams().getDrawArrowStroke()) {
                // The graphics colour and stroke stay changed after this method returns.
                g.setColor(vp.getClueCellParams().getBorderColor());
                g.setStroke(vp.getClueCellParams().getBorderStroke());
                g.draw(arrow);
            }
        }

        if (drawVert && getRelativeCell(0, -1) instanceof ClueCell &&
                getRelativeCell(0, 1) instanceof AbstractLetterCell) {
            g.setColor(vp.getWordsParams().getArrowColor());

            final GeneralPath arrow = new GeneralPath();
            // Vertical counterpart: the base lies on the top edge around the horizontal centre,
            // and the tip points down.
            arrow.moveTo(shape.getCenterX() - shape.getWidth() * vp.getWordsParams().getArrowHeight() / 2, shape.getMinY());
            arrow.lineTo(shape.getCenterX(),
                    shape.getMinY() + shape.getHeight() * vp.getWordsParams().getArrowWidth());
            arrow.lineTo(shape.getCenterX() + shape.getWidth() * vp.getWordsParams().getArrowHeight() / 2, shape.getMinY());
            arrow.closePath();
            g.fill(arrow);

            if (vp.getWordsParams().getDrawArrowStroke()) {
                g.setColor(vp.getClueCellParams().getBorderColor());
                g.setStroke(vp.getClueCellParams().getBorderStroke());
                g.draw(arrow);
            }
        }
    }

    @Override
    public void preRender(final Graphics2D g) {
    }

    @Override
    public Object getContent() {
        return letter;
    }

    @Override
    public boolean hasContent() {
        // Always true, even when no letter is set.
        return true;
    }

    @Override
    public void setContent(final Object content) {
        // A non-Character object throws ClassCastException; null clears the letter.
        letter = (Character) content;
    }

}
