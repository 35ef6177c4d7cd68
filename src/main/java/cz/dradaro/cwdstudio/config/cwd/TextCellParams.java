package cz.dradaro.cwdstudio.config.cwd;

import cz.dradaro.lib.config.AbstractProfile;
import cz.dradaro.lib.types.ColorFactory;
import cz.dradaro.lib.types.RectangularShapeFactory;
import cz.dradaro.lib.types.StrokeFactory;

import java.awt.Color;
import java.awt.Font;
import java.awt.Stroke;
import java.awt.geom.RectangularShape;

/**
 * Settings of one crossword cell type: shape, fill, border and font. The public fields are the
 * XML attributes of the profile and the property names the style form edits.
 */
public class TextCellParams extends AbstractProfile implements Cloneable {

	// params
	public RectangularShape shape = RectangularShapeFactory.create(RectangularShapeFactory.RECTANGLE);
	public Color bgColor = Color.WHITE;
	public Color borderColor = ColorFactory.createCMYK(0, 0, 0, 100);
	public Stroke borderStroke = StrokeFactory.createSolidStroke(4);
	/**
	 * Text size of the clue, help and text cells; letter cells get their own larger font from
	 * CrosswordParams.
	 */
	public Font font = new Font("Arial", Font.PLAIN, 16);
	public Color fontColor = Color.BLACK;
	/**
	 * Horizontal text alignment of the cell (1 left, 2 center, 3 right); null keeps the alignment
	 * of the text params.
	 */
	public Integer align = null;

	@Override
	public TextCellParams clone() {
		try {
			// The values are immutable or replaced as a whole by the editors, so copies may share
			// them; the shape is cloned by the crossword before it is used.
			return (TextCellParams) super.clone();
		} catch (CloneNotSupportedException ex) {
			throw new InternalError();
		}
	}

	public RectangularShape getShape() {
		return shape;
	}

	public Color getBgColor() {
		return bgColor;
	}

	public Color getBorderColor() {
		return borderColor;
	}

	public Stroke getBorderStroke() {
		return borderStroke;
	}

	public Font getFont() {
		return font;
	}

	public Color getFontColor() {
		return fontColor;
	}

	public Integer getAlign() {
		return align;
	}
}
