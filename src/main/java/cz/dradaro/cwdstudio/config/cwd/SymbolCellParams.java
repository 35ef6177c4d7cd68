package cz.dradaro.cwdstudio.config.cwd;

import java.awt.Color;

/**
 * Symbol cell settings: the cell shows a glyph of the font (type 1), a text (type 2) or an image
 * file (type 3) in the content colour.
 */
public class SymbolCellParams extends TextCellParams {

	// other params
	public Integer type = 1;
	public Color color = Color.BLACK;
	/**
	 * Glyph index in the font, not a character code.
	 */
	public Integer glyphCode = 0;
	public String text = "";
	public String imageFile = "";
	/**
	 * Image size in percent of the cell.
	 */
	public Integer imageSize = 90;

	public Integer getType() {
		return type;
	}

	public Color getColor() {
		return color;
	}

	public Integer getGlyphCode() {
		return glyphCode;
	}

	public String getText() {
		return text;
	}
}
