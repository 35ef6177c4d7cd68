/*
 * Cell showing multi-line wrapped text. preRender must run before renderContent: it picks
 * renderFont, configures the TextWrapper and computes textBox. renderContent then draws the
 * wrapper's lines in that box, and hasTextOverflow reports on the same state. Newlines are escaped
 * as backslash-n in the "text" XML attribute.
 */
package cz.dradaro.cwdstudio.puzzles.crossword.fillin.cells;

import cz.dradaro.cwdstudio.config.cwd.CrosswordParams;
import cz.dradaro.cwdstudio.config.cwd.TextCellParams;
import cz.dradaro.cwdstudio.hyphenation.TextWrapper;
import cz.dradaro.lib.graphics.TextRenderer;
import cz.dradaro.lib.utils.StringUtils;

import java.awt.Graphics2D;
import java.awt.font.TextAttribute;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RectangularShape;

import org.jdom.Element;

public abstract class AbstractWrappedTextCell extends AbstractTextCell {

    protected String text = "";
    protected TextWrapper textWrapper = new TextWrapper();
    protected RectangularShape textBox = new Rectangle2D.Double();

    protected abstract TextCellParams getCellParams(CrosswordParams vp);

    /**
     * Sets font for rendering.
     * It shrinks font size to text fit the cell.
     */
    @Override
    public void preRender(final Graphics2D g) {
        CrosswordParams vp = crossword.getVisualParams();

        renderFont = getFont(getCellParams(vp).getFont());
        boolean problem;
        do {
            g.setFont(renderFont);
            // Usable width is the cell width minus the margin fraction on each side; width 100
            // with margin 0.1 gives 80.
            final double textWidth = shape.getWidth() * (1.0 - vp.getTextParams().getHorizontalTextMargin() * 2.0);
            textWrapper.setWidth((float) textWidth);
            textWrapper.setText(text);
            textWrapper.setAffineTransform(new AffineTransform());
            if (vp.getTextParams().kerning)
                textWrapper.setFontAttribute(TextAttribute.KERNING, TextAttribute.KERNING_ON);
            textWrapper.setFontAttribute(TextAttribute.TRACKING, vp.getTextParams().tracking);
            textWrapper.setFontAttribute(TextAttribute.FONT, renderFont);
            textWrapper.setHyphenator(vp.getTextParams().getTextHyphenation() ? crossword.getLangLocale().getHyphenator() : null);
            textWrapper.setLineSpacingCoef(vp.getTextParams().getLineSpacingCoef());
            textBox.setFrame(shape.getMinX() + shape.getWidth() * vp.getTextParams().getHorizontalTextMargin(),
                    shape.getMinY() + shape.getHeight() * vp.getTextParams().getVerticalTextMargin(),
                    textWidth,
                    shape.getHeight() * (1.0 - vp.getTextParams().getVerticalTextMargin() * 2.0));
            // Overflow means a line too wide or wrapped text taller than the text box.
            problem = textWrapper.isHorizontalOverflow() || textWrapper.getHeight() > textBox.getHeight();

            // The font shrinks by 0.5 points while its size is above the base size minus the
            // limit. With base 12 and limit 2 it tries 12, 11.5, 11, 10.5 and 10, then stops at 10
            // even if the text still overflows.
            if (problem && vp.getTextParams().getShrinkFont() &&
                    renderFont.getSize2D() > getCellParams(vp).getFont().getSize2D() - vp.getTextParams().getShrinkFontLimit())
                renderFont = getFont(renderFont.deriveFont(renderFont.getSize2D() - SHRINK_FONT_STEP));
            else
                return;

        } while (true);
    }

    @Override
    public void renderContent(final Graphics2D g) {
        CrosswordParams vp = crossword.getVisualParams();

        // Uses the renderFont, lines and textBox left by the last preRender.
        g.setColor(getCellParams(vp).getBgColor());
        g.fill(shape);

        g.setColor(getCellParams(vp).getFontColor());
        g.setFont(renderFont);

        int align = vp.getTextParams().getHorizontalTextAlign();
        final Integer overrideAlign = getCellParams(vp).getAlign();
        // An alignment set in the cell params overrides the global horizontal alignment.
        if (overrideAlign != null) align = overrideAlign;

        TextRenderer.render(textWrapper.getLines(),
                g,
                textBox,
                align,
                vp.getTextParams().getVerticalTextAlign(),
                vp.getTextParams().getLineSpacingCoef());
    }

    @Override
    public void renderBorder(final Graphics2D g) {
        CrosswordParams vp = crossword.getVisualParams();

        g.setColor(getCellParams(vp).getBorderColor());
        g.setStroke(getCellParams(vp).getBorderStroke());

        // With shape borders the full outline is drawn; otherwise drawBorders leaves shared edges
        // to the more important neighbour.
        if (vp.getShapeBorders())
            g.draw(shape);
        else
            drawBorders(g);
    }

    public String getText() {
        return text;
    }

    public void setText(final String text) {
        // Typographic touches apply only once the crossword is set; setContent and loadFromXML
        // store text unchanged.
        if (crossword != null && crossword.getVisualParams().getTextParams().getTypographicTouch())
            this.text = StringUtils.applyTypographicTouches(text);
        else
            this.text = text;
    }

    @Override
    public void loadFromXML(final Element rootElement) {
        super.loadFromXML(rootElement);

        text = rootElement.getAttributeValue("text");
        if (text == null)
            text = "";

        // Turns the two-character sequence backslash-n back into newlines, reversing storeToXML.
        text = text.replace("\\n", "\n");
    }

    @Override
    public Element storeToXML(final Element rootElement) {
        final Element el = super.storeToXML(rootElement);
        el.setAttribute("text", text.replace("\n", "\\n"));
        return el;
    }

    @Override
    public Object getContent() {
        return text;
    }

    @Override
    public boolean hasContent() {
        return true;
    }

    @Override
    public void setContent(final Object content) {
        text = (String) content;
    }

    @Override
    public AbstractWrappedTextCell clone() {
        final AbstractWrappedTextCell res = (AbstractWrappedTextCell) super.clone();

        // The copy gets its own text box and a fresh wrapper, so it shares no wrapping state and
        // needs preRender before it is rendered.
        if (textBox != null) res.textBox = (RectangularShape) textBox.clone();
        res.textWrapper = new TextWrapper();

        return res;
    }

    @Override
    public boolean hasTextOverflow() {
        // Reflects the state after the last preRender, not the current text.
        if (textWrapper.isHorizontalOverflow()) {
            return true;
        }

        if (textWrapper.getHeight() > textBox.getHeight()) {
            return true;
        }

        return false;
    }

}
