/*
 * Slider look that paints the track as a gradient of one colour component, from 0 at the left to 1
 * at the right, with the other components held at the last colour set. The track is framed by the
 * slider's border and a black triangular knob is drawn over it.
 */
package cz.dradaro.lib.gui.components;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Polygon;
import java.awt.Rectangle;

import javax.swing.JSlider;
import javax.swing.plaf.basic.BasicSliderUI;

class ColorSliderUI extends BasicSliderUI {
	private Color color;
	private int compNo;
	private float colComps[];

	public ColorSliderUI(JSlider jslider, int compNo) {
		super(jslider);
		this.slider = jslider;
		this.compNo = compNo;
	}
	
	/**
	 * Must be called before the first paint, since paintTrack reads the colour and its component
	 * array; ColorSlider does this in its constructor.
	 */
	protected void setColor(Color color) {
		this.color = color;
		colComps = color.getColorComponents(null);
		slider.repaint();
	}
	
	protected void calculateTrackRect() {
		super.calculateTrackRect();
	}

	/**
	 * Overwrites colComps in place for each pixel column, then frames the track with the border,
	 * stopping half a thumb width above the bottom to leave room for the knob.
	 */
	public void paintTrack(Graphics g) {
		for (int i = 0; i < trackRect.width; i++) {
			colComps[compNo] = (float)(i / (trackRect.width - 1.0));
			Color c = new Color(color.getColorSpace(), colComps, 1.0f);
			g.setColor(c);
			
			g.drawLine(trackRect.x + i, trackRect.y + 2, trackRect.x + i, trackRect.y + trackRect.height - thumbRect.width / 2 - 3);
		}
		
		Insets ins = slider.getBorder().getBorderInsets(slider);
		slider.getBorder().paintBorder(
			slider, g, trackRect.x - ins.left, trackRect.y, 
			trackRect.width + ins.left + ins.right, trackRect.height - thumbRect.width / 2
		);
	}
	
	/**
	 * Upward triangle whose base lies on the bottom edge of the thumb rectangle.
	 */
	public void paintThumb(Graphics g) {
		Rectangle knobBounds = thumbRect;
		int w = knobBounds.width;
		int h = knobBounds.height;

		g.translate(knobBounds.x, knobBounds.y);

		int cw = w / 2;

		Polygon p = new Polygon();
		p.addPoint(0, h);
		p.addPoint(cw, h - cw - 1);
		p.addPoint(w - 1, h);

		g.setColor(Color.BLACK);
		g.fillPolygon(p);

		g.translate(-knobBounds.x, -knobBounds.y);
	}
}
