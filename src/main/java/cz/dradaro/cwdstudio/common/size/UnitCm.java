/*
 * Centimetre unit: divides by 2.54 to get inches, then multiplies by DPI. For example, 2.54 cm at
 * 72 DPI is 72 pixels, and toDistance reverses the same steps.
 */
package cz.dradaro.cwdstudio.common.size;

public class UnitCm extends AbstractUnit {

	public static final String ID = "centimeter";
	
	public UnitCm() {
		this.id = ID;
		this.cssUnit = "cm";
	}
	
	@Override
	public double getSpinnerStep() {
		return 0.05;
	}

	@Override
	public double toPixels(double distance, double dpi) {
		return distance / AbstractUnit.INCH_TO_CM * dpi;
	}
	
	@Override
	public double toDistance(double pixels, double dpi) {
		return pixels / dpi * AbstractUnit.INCH_TO_CM;
	}
}
