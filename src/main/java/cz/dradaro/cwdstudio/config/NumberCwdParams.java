/*
 * Rendering settings for number puzzles: fonts and colors for numbers and the table, cell stroke
 * and fill, and integer cell sizes and margins. Fields are public, and each getter returns the
 * field's current object. clone gives a shallow copy, so the Font, Color and Stroke objects are
 * shared with the source rather than duplicated.
 */
package cz.dradaro.cwdstudio.config;

import cz.dradaro.lib.config.AbstractProfile;
import cz.dradaro.lib.types.StrokeFactory;

import java.awt.Color;
import java.awt.Font;
import java.awt.Stroke;

@SuppressWarnings("serial")
public class NumberCwdParams extends AbstractProfile implements Cloneable
{
	
	public Font numberFont = new Font("Arial", Font.PLAIN, 20);
	public Color numberColor = Color.BLACK;
	
	public Color tableNumberColor = Color.BLACK;
	public Font tableNumberFont = new Font("Arial", Font.PLAIN, 28);
	public Color tableLetterColor = new Color(0, 0, 128);
	public Font tableLetterFont = new Font("Arial", Font.BOLD, 38);

	public Color cellStrokeColor = Color.BLACK;
	public Color cellFill = Color.WHITE;
	public Stroke cellStroke = StrokeFactory.createSolidStroke(2.0f);
	
	public Integer verticalMargin = 6;
	public Integer horizontalMargin = 10;
	public Integer cellWidth = 50;
	public Integer cellHeight = 80;
	public Integer cellMargin = 20;
	
	public Integer position = 1;
 	
	
	
	
	public NumberCwdParams()
	{		
	}

	/**
	 * Object.clone copies every field by reference; reassigning a field on the copy does not touch
	 * the original, but both refer to the same objects.
	 */
	@Override
	public NumberCwdParams clone()
	{
		try
		{
			return (NumberCwdParams) super.clone();
		}
		catch(CloneNotSupportedException e)
		{
			// Unreachable while the class implements Cloneable, since Object.clone then never
			// throws.
			throw new InternalError();
		}
	}
	
	
	
	public Integer getVerticalMargin() {
		return verticalMargin;
	}

	public Integer getHorizontalMargin() {
		return horizontalMargin;
	}

	public Integer getCellWidth() {
		return cellWidth;
	}

	public Integer getCellHeight() {
		return cellHeight;
	}

	public Color getCellFill() {
		return cellFill;
	}

	public Color getCellStrokeColor() {
		return cellStrokeColor;
	}

	public Stroke getCellStroke() {
		return cellStroke;
	}

	public Integer getCellMargin() {
		return cellMargin;
	}

	public Integer getPosition() {
		return position;
	}

	public Font getTableLetterFont()
	{
		return tableLetterFont;
	}

	public Font getTableNumberFont()
	{
		return tableNumberFont;
	}

	public Color getTableLetterColor()
	{
		return tableLetterColor;
	}

	public Color getTableNumberColor()
	{
		return tableNumberColor;
	}

	public Font getNumberFont()
	{
		return numberFont;
	}

	public Color getNumberColor()
	{
		return numberColor;
	}
	
	

}
