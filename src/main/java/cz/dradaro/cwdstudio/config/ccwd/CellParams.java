/*
 * Holds the background color, font and font color for one kind of cell, and can be copied through
 * clone.
 */
package cz.dradaro.cwdstudio.config.ccwd;

import cz.dradaro.lib.config.AbstractProfile;

import java.awt.Color;
import java.awt.Font;

public class CellParams extends AbstractProfile implements Cloneable {
	
	//params
	public Color bgColor = Color.WHITE;
	public Font font = new Font("Arial", Font.PLAIN, 64);
	public Color fontColor = Color.BLACK;
	
	/**
	 * Copies field by field; Color and Font are immutable AWT values, so sharing them is enough.
	 */
	@Override
	public CellParams clone() {
		try {
			return (CellParams) super.clone();
		} catch (CloneNotSupportedException ex) {
			throw new InternalError();
		}			
	}
	
}
