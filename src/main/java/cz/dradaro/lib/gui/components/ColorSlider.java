/*
 * JSlider for one component of a colour, on an integer range of 0–1000, whose track is painted by
 * ColorSliderUI using the current colour.
 */
package cz.dradaro.lib.gui.components;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.BorderFactory;
import javax.swing.JSlider;

public class ColorSlider extends JSlider {

	private static final int MAX_VALUE = 1000;
	
	private static final long serialVersionUID = 191684613796442913L;

	private int compNo;
	
	public ColorSlider(int compNo, Color color) {
		super(0, MAX_VALUE);
		
		this.compNo = compNo;
		
		setUI(new ColorSliderUI(this, compNo));
		setBorder(BorderFactory.createLoweredBevelBorder());

		setColor(color);
	}
	
	protected void paintBorder(Graphics g) {}
	
	/**
	 * Refreshes the track and moves the knob to that component, e.g. 0.25 becomes 250, and
	 * getFloatValue maps 250 back to 0.25.
	 */
	public void setColor(Color color) {
		((ColorSliderUI)getUI()).setColor(color);
		
		float[] colComps = color.getColorComponents(null);
		this.setValue((int)(colComps[compNo] * MAX_VALUE));
	}
	
	public float getFloatValue() {
		return (float)getValue() / MAX_VALUE;
	}
}
