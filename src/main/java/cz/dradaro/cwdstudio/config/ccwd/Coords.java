package cz.dradaro.cwdstudio.config.ccwd;

import cz.dradaro.lib.config.AbstractProfile;
import cz.dradaro.lib.utils.StringUtils;

import java.awt.Color;
import java.awt.Font;

/**
 * Coordinate labels around the grid: the space they take above (vertSpace) and left of
 * (horSpace) the grid, and the StringUtils encoding of the column (hor) and row (vert) numbers.
 */
public class Coords extends AbstractProfile implements Cloneable {

	// params
	public Boolean visible = false;
	public Integer horSpace = 40;
	public Integer vertSpace = 40;
	public Integer horEncoding = StringUtils.INT_ARABIC;
	public Integer vertEncoding = StringUtils.INT_ARABIC;
	public Font font = new Font("Arial", Font.PLAIN, 32);
	public Color color = Color.BLACK;

	@Override
	public Coords clone() {
		try {
			// All fields are immutable, so the shallow copy is independent.
			return (Coords) super.clone();
		} catch (CloneNotSupportedException ex) {
			throw new InternalError();
		}
	}
}
