package cz.dradaro.cwdstudio.config.cwd;

import cz.dradaro.lib.config.AbstractProfile;

import java.awt.geom.Rectangle2D;

/**
 * Text layout settings; every field is an immutable boxed value.
 */
public class TextParams extends AbstractProfile implements Cloneable {

	// params
	public Double horizontalTextMargin = 0.05; // vztahuje se k horizontalnímu nebo vertikálnímu směru podle záměru
	public Double verticalTextMargin = 0.05;

	public Boolean shrinkFont = true; // vypnutí zmenšení fontu a povolení více řádků textu
	public Double shrinkFontLimit = 4.0; // minimální velikost fontu
	public Boolean typographicTouch = true; // vylepšené rozmístění textu
	public Boolean textHyphenation = true; // dělení slov pomocí spojovníků
	public Integer horizontalTextAlign = 2; // zarovnání textu ve směru řízení
	public Integer verticalTextAlign = 5; // zarovnání textu kolmo na směr řízení
	public Double lineSpacingCoef = 1.0; // velikost mezer mezi řádky

	public Double tracking = 0.0; // mezera mezi písmeny v jednotkach 0.01em
	public Boolean kerning = true;

	@Override
	public TextParams clone() {
		// All fields are immutable, so the shallow copy is fully independent.
		try {
			return (TextParams) super.clone();
		} catch (CloneNotSupportedException ex) {
			throw new InternalError();
		}
	}

// reflexni gettery a settery

	public Double getHorizontalTextMargin() {
		return horizontalTextMargin;
	}

	public void setHorizontalTextMargin(Double horizontalTextMargin) {
		this.horizontalTextMargin = horizontalTextMargin;
	}

	public Double getVerticalTextMargin() {
		return verticalTextMargin;
	}

	public void setVerticalTextMargin(Double verticalTextMargin) {
		this.verticalTextMargin = verticalTextMargin;
	}

	public Boolean getTypographicTouch() {
		return typographicTouch;
	}

	public void setTypographicTouch(Boolean typographicTouch) {
		this.typographicTouch = typographicTouch;
	}

	public Boolean getTextHyphenation() {
		return textHyphenation;
	}

	public void setTextHyphenation(Boolean textHyphenation) {
		this.textHyphenation = textHyphenation;
	}

	public Integer getHorizontalTextAlign() {
		return horizontalTextAlign;
	}

	public void setHorizontalTextAlign(Integer horizontalTextAlign) {
		this.horizontalTextAlign = horizontalTextAlign;
	}

	public Integer getVerticalTextAlign() {
		return verticalTextAlign;
	}

	public void setVerticalTextAlign(Integer verticalTextAlign) {
		this.verticalTextAlign = verticalTextAlign;
	}


	public Boolean getShrinkFont() {
		return shrinkFont;
	}

	public void setShrinkFont(Boolean shrinkFont) {
		this.shrinkFont = shrinkFont;
	}

	public Double getShrinkFontLimit() {
		return shrinkFontLimit;
	}

	public void setShrinkFontLimit(Double shrinkFontLimit) {
		this.shrinkFontLimit = shrinkFontLimit;
	}

// pomocné metody

	/**
	 * Z obdélníka vymaže okraje, které tvoří margin.
	 *
	 * @param rect
	 * @return nový (zmenšený) obdélník
	 */
	public Rectangle2D applyMargins(Rectangle2D rect) {
		// Example: a 200x100 rect at 0,0 with 0.05 margins gives 10,5,180,90. The input is left
		// unchanged. A margin of 0.5 yields zero size, a larger one a negative size, and a null
		// margin throws on unboxing.
		return new Rectangle2D.Double(
				rect.getX() + rect.getWidth() * this.horizontalTextMargin,
				rect.getY() + rect.getHeight() * this.verticalTextMargin,
				rect.getWidth() * (1 - this.horizontalTextMargin * 2),
				rect.getHeight() * (1 - this.verticalTextMargin * 2));
	}

	public Double getLineSpacingCoef() {
		return lineSpacingCoef;
	}

	public void setLineSpacingCoef(Double lineSpacingCoef) {
		this.lineSpacingCoef = lineSpacingCoef;
	}
}
