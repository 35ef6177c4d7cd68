/*
 * Adds a middle line, with its own stroke and color, to the inherited text cell settings; the
 * default BasicStroke is a solid line one unit wide.
 */
package cz.dradaro.cwdstudio.config.cwd;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Stroke;

public class ClueCellParams extends TextCellParams implements Cloneable {

	// other params
	public Stroke middleLineStroke = new BasicStroke();
	public Color middleLineColor = Color.BLACK;

	public Stroke getMiddleLineStroke() {
		return middleLineStroke;
	}

	public void setMiddleLineStroke(Stroke middleLineStroke) {
		this.middleLineStroke = middleLineStroke;
	}

	public Color getMiddleLineColor() {
		return middleLineColor;
	}

	public void setMiddleLineColor(Color middleLineColor) {
		this.middleLineColor = middleLineColor;
	}
}
