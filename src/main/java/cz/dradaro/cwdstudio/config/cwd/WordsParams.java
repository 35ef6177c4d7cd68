/*
 * Settings for word arrows: whether to draw them and their outline, plus their color, width and
 * height, with getters, setters and a copying clone.
 */
package cz.dradaro.cwdstudio.config.cwd;

import cz.dradaro.lib.config.AbstractProfile;

import java.awt.Color;

public class WordsParams extends AbstractProfile implements Cloneable {

	// params
	public Boolean drawArrows = false;
	public Boolean drawArrowStroke = false;
	public Color arrowColor = Color.BLACK;
	public Double arrowWidth = .25;
	public Double arrowHeight = .25;

	public Boolean getDrawArrows() {
		return drawArrows;
	}

	/**
	 * The setter parameter names differ from the fields they assign, but each setter writes the
	 * field that its method name gives.
	 */
	public void setDrawArrows(Boolean drawWordStartArrow) {
		this.drawArrows = drawWordStartArrow;
	}

	public Boolean getDrawArrowStroke() {
		return drawArrowStroke;
	}

	public void setDrawArrowStroke(Boolean drawWordStartArrowStroke) {
		this.drawArrowStroke = drawWordStartArrowStroke;
	}

	public Color getArrowColor() {
		return arrowColor;
	}

	public void setArrowColor(Color wordStartArrowColor) {
		this.arrowColor = wordStartArrowColor;
	}

	public Double getArrowWidth() {
		return arrowWidth;
	}

	public void setArrowWidth(Double arrowWidth) {
		this.arrowWidth = arrowWidth;
	}

	public Double getArrowHeight() {
		return arrowHeight;
	}

	public void setArrowHeight(Double arrowHeight) {
		this.arrowHeight = arrowHeight;
	}

	/**
	 * A shallow copy is enough for the fields declared here, since Boolean, Double and Color
	 * values are immutable; the checked exception becomes an InternalError.
	 */
	@Override
	public WordsParams clone() {
		try {
			return (WordsParams) super.clone();
		} catch (CloneNotSupportedException ex) {
			throw new InternalError();
		}
	}
}
