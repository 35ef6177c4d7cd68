/*
 * Extends the text cell settings for solution cells with an optional arrow, its outline flag,
 * color and size, plus solution index settings that clone copies separately.
 */
package cz.dradaro.cwdstudio.config.cwd;

import cz.dradaro.cwdstudio.config.SolutionIndexParams;

import java.awt.Color;

public class SolutionCellParams extends TextCellParams {

	// other params
	public Boolean drawSolutionArrow = true;
	public Boolean drawSolutionArrowStroke = true;
	public Color solutionArrowColor = Color.BLACK;
	/**
	 * A single size factor, whereas WordsParams keeps the arrow width and height apart.
	 */
	public Double arrowSize = .25;

	// children
	public SolutionIndexParams index = new SolutionIndexParams();

	public Boolean getDrawSolutionArrow() {
		return drawSolutionArrow;
	}

	public void setDrawSolutionArrow(Boolean drawSolutionArrow) {
		this.drawSolutionArrow = drawSolutionArrow;
	}

	public Color getSolutionArrowColor() {
		return solutionArrowColor;
	}

	public void setSolutionArrowColor(Color solutionArrowColor) {
		this.solutionArrowColor = solutionArrowColor;
	}

	public Boolean getDrawSolutionArrowStroke() {
		return drawSolutionArrowStroke;
	}

	public void setDrawSolutionArrowStroke(Boolean drawSolutionArrowStroke) {
		this.drawSolutionArrowStroke = drawSolutionArrowStroke;
	}

	public Double getArrowSize() {
		return arrowSize;
	}

	public void setArrowSize(Double arrowSize) {
		this.arrowSize = arrowSize;
	}

	/**
	 * Relies on the inherited clone for the flags, color and size, then gives the copy its own
	 * index object, so editing one profile's index leaves the other's untouched.
	 */
	@Override
	public SolutionCellParams clone() {
		SolutionCellParams clon = (SolutionCellParams) super.clone();

		clon.index = clon.index.clone();

		return clon;
	}


}
