/*
 * Pairs a width and a height, each with its own unit, so the two sides may use different units;
 * the values are set only in the constructor and then read through getters.
 */
package cz.dradaro.cwdstudio.common.size;

/**
 * A width and a height, each in its own unit.
 */
public class PhysicalDimension {

	private double width;
	private AbstractUnit widthUnit;
	private double height;
	private AbstractUnit heightUnit;

	public PhysicalDimension(double width, AbstractUnit widthUnit, double height, AbstractUnit heightUnit) {
		this.width = width;
		this.widthUnit = widthUnit;
		this.height = height;
		this.heightUnit = heightUnit;
	}

	public double getWidth() {
		return width;
	}

	public AbstractUnit getWidthUnit() {
		return widthUnit;
	}

	public double getHeight() {
		return height;
	}

	public AbstractUnit getHeightUnit() {
		return heightUnit;
	}
}
