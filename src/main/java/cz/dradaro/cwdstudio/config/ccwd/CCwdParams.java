/*
 * Describes the look of one crossword style: border colors and strokes, plus nested parameter
 * objects for blank cells, solution cells, coordinates and numbering. The clone method yields a
 * renamed copy whose child objects can be edited separately.
 */
package cz.dradaro.cwdstudio.config.ccwd;

import cz.dradaro.cwdstudio.config.AbstractNamedProfile;
import cz.dradaro.cwdstudio.config.NumberCwdParams;
import cz.dradaro.lib.Lang;
import cz.dradaro.lib.types.ColorFactory;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Stroke;

public final class CCwdParams extends AbstractNamedProfile implements Cloneable {

	// borders
	public Color thinBorderColor = ColorFactory.createCMYK(0, 0, 0, 75);
	public Stroke thinBorderStroke = new BasicStroke(4);

	public Color thickBorderColor = Color.BLACK;
	public Stroke thickBorderStroke = new BasicStroke(10);

	// cells params
	public CellParams blankCell = new CellParams();
	public SolutionCellParams solutionCell = new SolutionCellParams();
	public Coords coords = new Coords();
	public NumberCwdParams numberCwdParams = new NumberCwdParams();

	@Override
	public CCwdParams clone() {
		CCwdParams clon;
		try {
			clon = (CCwdParams) super.clone();

			// clone referenced params
			clon.blankCell = clon.blankCell.clone();
			clon.solutionCell = clon.solutionCell.clone();
			clon.coords = clon.coords.clone();
			clon.numberCwdParams = clon.numberCwdParams.clone();

		} catch (CloneNotSupportedException ex) {
			throw new InternalError();
		}

		// The copy always takes the localized customStyle name instead of the source profile's
		// name.
		clon.name = Lang.get("customStyle");
		return clon;
	}

	public CCwdParams() {
		super();

		solutionCell.bgColor = ColorFactory.createCMYK(0, 0, 30, 0);
		// deriveFont(int) keeps the family and size, so the inherited Arial 64 plain becomes Arial
		// 64 bold.
		solutionCell.font = solutionCell.font.deriveFont(Font.BOLD);
	}
}
