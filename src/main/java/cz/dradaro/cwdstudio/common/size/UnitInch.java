/*
 * Inch unit: pixels are distance times DPI, so 1.5 in at 72 DPI is 108 pixels. The reverse divides
 * by DPI.
 */
package cz.dradaro.cwdstudio.common.size;

public class UnitInch extends AbstractUnit {
	
	public static final String ID = "inch";
	
	public UnitInch() {
		this.id = ID;
		this.cssUnit = "in";
	}
	
	@Override
	public double getSpinnerStep() {
		return 0.01;
	}

	@Override
	public double toPixels(double distance, double dpi) {
		return distance * dpi;
	}
	
	@Override
	public double toDistance(double pixels, double dpi) {
		return pixels / dpi;
	}
}
