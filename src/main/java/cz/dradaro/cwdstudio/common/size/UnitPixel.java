/*
 * Pixel unit that returns its input unchanged in both directions and ignores DPI, so pixel sizes
 * never change with resolution. The spinner steps by whole pixels.
 */
package cz.dradaro.cwdstudio.common.size;

public class UnitPixel extends AbstractUnit {
	
	public static final String ID = "pixel";
	
	public UnitPixel() {
		this.id = ID;
		this.cssUnit = "px";
	}

	@Override
	public double getSpinnerStep() {
		return 1;
	}

	@Override
	public double toPixels(double distance, double dpi) {
		return distance;
	}
	
	@Override
	public double toDistance(double pixels, double dpi) {
		return pixels;
	}
}
