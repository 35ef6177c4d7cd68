/*
 * Gathers the settings for rendering a crossword: the outer border, cell spacing, text layout, one
 * parameter object per cell kind, word arrows and numbering. The constructor builds the default
 * profile by overriding some of the children's defaults. clone produces a renamed copy with every
 * child copied, so a customized style can diverge from its source.
 */
package cz.dradaro.cwdstudio.config.cwd;

import cz.dradaro.cwdstudio.config.AbstractNamedProfile;
import cz.dradaro.cwdstudio.config.NumberCwdParams;
import cz.dradaro.lib.Lang;
import cz.dradaro.lib.types.ColorFactory;
import cz.dradaro.lib.types.StrokeFactory;

import java.awt.Color;
import java.awt.Font;
import java.awt.Stroke;

public final class CrosswordParams extends AbstractNamedProfile implements Cloneable {

	//params
	public Boolean shapeBorders = false; //tvoří okraje křížovky?
	public Double cellSpacing = 0.0; //mezera mezi bunkami
	public Boolean crosswordBorder = true; //orámování křížovky
	public Color crosswordBorderColor = ColorFactory.createCMYK(0, 0, 0, 100);
	public Stroke crosswordBorderStroke = StrokeFactory.createSolidStroke(5);

	//cells params
	public TextParams textParams = new TextParams();
	public ClueCellParams clueCellParams = new ClueCellParams();
	public TextCellParams blankCellParams = new TextCellParams();
	public TextCellParams helpCellParams = new TextCellParams();
	public TextCellParams textCellParams = new TextCellParams();
	public SolutionCellParams solutionCellParams = new SolutionCellParams();
	public SymbolCellParams symbolCellParams = new SymbolCellParams();
	public WordsParams wordsParams = new WordsParams();
	public NumberCwdParams numberCwdParams = new NumberCwdParams();

	/**
	 * A shallow copy would share the child objects with the source, so each child reference is
	 * replaced by its own copy; the border color and stroke stay shared.
	 */
	@Override
	public CrosswordParams clone() {
		CrosswordParams clon;
		try {
			clon = (CrosswordParams) super.clone();
		} catch (CloneNotSupportedException ex) {
			throw new InternalError();
		}

		// Every clone is labelled with the localized customStyle name, whatever the source profile
		// was called.
		clon.name = Lang.get("customStyle");

		//clone refs
		clon.textParams = clon.textParams.clone();
		// ClueCellParams inherits clone without narrowing its return type, hence the cast; the
		// symbol cell parameters are cast the same way below.
		clon.clueCellParams = (ClueCellParams) clon.clueCellParams.clone();
		clon.blankCellParams = clon.blankCellParams.clone();
		clon.helpCellParams = clon.helpCellParams.clone();
		clon.solutionCellParams = clon.solutionCellParams.clone();
		clon.symbolCellParams = (SymbolCellParams) clon.symbolCellParams.clone();
		clon.wordsParams = clon.wordsParams.clone();
		clon.textCellParams = clon.textCellParams.clone();
		clon.numberCwdParams = clon.numberCwdParams.clone();

		return clon;
	}

	/**
	 * Vytvoří implicitní profil.
	 */
	public CrosswordParams() {
		//border
		clueCellParams.borderStroke = StrokeFactory.createSolidStroke(2);
		clueCellParams.bgColor = ColorFactory.createCMYK(0, 0, 0, 30);
		symbolCellParams.borderStroke = StrokeFactory.createSolidStroke(2);
		symbolCellParams.bgColor = ColorFactory.createCMYK(0, 0, 0, 30);
		helpCellParams.borderStroke = StrokeFactory.createSolidStroke(2);
		helpCellParams.bgColor = ColorFactory.createCMYK(0, 0, 0, 30);
		textCellParams.borderStroke = StrokeFactory.createSolidStroke(2);
		textCellParams.bgColor = ColorFactory.createCMYK(0, 0, 0, 30);


		// Solution cells only get a distinct background here; their bold font is set below.
		solutionCellParams.bgColor = ColorFactory.createCMYK(0, 0, 30, 0);

		//fonts
		blankCellParams.font = new Font("Arial", Font.PLAIN, 64);
		solutionCellParams.font = new Font("Arial", Font.BOLD, 64);
		// The glyph code is read in the Wingdings font set on the next line, so the two are set
		// together as the default symbol.
		symbolCellParams.glyphCode = 0x99;
		symbolCellParams.font = new Font("Wingdings", Font.BOLD, 80);
		symbolCellParams.color = ColorFactory.createCMYK(0, 0, 0, 80);
		symbolCellParams.type = 1;
	}

	public Double getCellSpacing() {
		return cellSpacing;
	}

	public void setCellSpacing(Double cellSpacing) {
		this.cellSpacing = cellSpacing;
	}

	public Boolean getShapeBorders() {
		return shapeBorders;
	}

	public void setShapeBorders(Boolean shapeBorders) {
		this.shapeBorders = shapeBorders;
	}

	public Boolean getCrosswordBorder() {
		return crosswordBorder;
	}

	public void setCrosswordBorder(Boolean crosswordBorder) {
		this.crosswordBorder = crosswordBorder;
	}

	public Color getCrosswordBorderColor() {
		return crosswordBorderColor;
	}

	public void setCrosswordBorderColor(Color crosswordBorderColor) {
		this.crosswordBorderColor = crosswordBorderColor;
	}

	public Stroke getCrosswordBorderStroke() {
		return crosswordBorderStroke;
	}

	public void setCrosswordBorderStroke(Stroke crosswordBorderStroke) {
		this.crosswordBorderStroke = crosswordBorderStroke;
	}

	/**
	 * Child parameter objects have getters only, so callers change them in place and the changes
	 * appear in this profile directly.
	 */
	public SymbolCellParams getSymbolCellParams() {
		return symbolCellParams;
	}

	public SolutionCellParams getSolutionCellParams() {
		return solutionCellParams;
	}

	public TextCellParams getHelpCellParams() {
		return helpCellParams;
	}

	public TextCellParams getBlankCellParams() {
		return blankCellParams;
	}

	public ClueCellParams getClueCellParams() {
		return clueCellParams;
	}

	public TextCellParams getTextCellParams() {
		return textCellParams;
	}

	public TextParams getTextParams() {
		return textParams;
	}

	public WordsParams getWordsParams() {
		return wordsParams;
	}

	public NumberCwdParams getNumberCwdParams() {
		return numberCwdParams;
	}

	/**
	 * Stores the given object itself, which stays shared with the caller until this profile is
	 * cloned.
	 */
	public void setNumberCwdParams(NumberCwdParams numberCwdParams) {
		this.numberCwdParams = numberCwdParams;
	}
}
