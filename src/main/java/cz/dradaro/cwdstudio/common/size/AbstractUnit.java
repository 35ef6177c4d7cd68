/*
 * Base for length units that convert between a distance and pixels at a given DPI and supply a
 * spinner step and a CSS unit suffix. Subclasses set id and cssUnit in their constructors.
 */
package cz.dradaro.cwdstudio.common.size;

import cz.dradaro.lib.Lang;

public abstract class AbstractUnit {
	
	public static final double INCH_TO_CM = 2.54;
	public static final double EXPORT_FORMAT_DPI = 72;
	
	protected String id;
	protected String cssUnit;
	
	public AbstractUnit() {
	}

	public String getId() {
		return id;
	}

	public String getCSSUnit() {
		return cssUnit;
	}

	@Override
	public String toString() {
		// The id also serves as the localization key for the display name.
		return Lang.get(id);
	}
	
	public abstract double getSpinnerStep();
	
	public abstract double toPixels(double distance, double dpi);
	
	public abstract double toDistance(double pixels, double dpi) ;
	
	
}
