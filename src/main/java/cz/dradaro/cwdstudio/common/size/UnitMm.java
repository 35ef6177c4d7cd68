/*
 * Millimetre unit that converts through centimetres. For example, 25.4 mm at 72 DPI becomes 2.54
 * cm, then 1 inch, then 72 pixels. The spinner steps by half a millimetre.
 */
package cz.dradaro.cwdstudio.common.size;

public class UnitMm extends AbstractUnit {

	public static final String ID = "milimeter";

	public UnitMm() {
		this.id = ID;
		this.cssUnit = "mm";
	}

	@Override
	public double getSpinnerStep() {
		return 0.5;
	}

	@Override
	public double toPixels(double distance, double dpi) {
		return distance / 10/* on cm */ / AbstractUnit.INCH_TO_CM * dpi;
	}
	
	@Override
	public double toDistance(double pixels, double dpi) {
		return pixels / dpi * AbstractUnit.INCH_TO_CM * 10/* on mm */;
	}
}
