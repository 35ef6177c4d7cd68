/*
 * Drawing settings for solution index markers: font, color, visibility of indexes and circles,
 * circle stroke and size, and position offsets.
 */
package cz.dradaro.cwdstudio.config;

import cz.dradaro.lib.config.AbstractProfile;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Stroke;

@SuppressWarnings("serial")
public class SolutionIndexParams extends AbstractProfile implements Cloneable
{
	public Font font = new Font("Arial", Font.PLAIN, 14);
	public Color color = Color.BLACK;
	public Boolean showIndexes = true;
	public Boolean showCircle = true;
	public Stroke circleStroke = new BasicStroke(1.0f);
	public Integer circleSize = 12;
	public Integer posX = 18;
	public Integer posY = 18;
	
	/**
	 * Shallow copy through Object.clone; the InternalError branch is unreachable while the class
	 * implements Cloneable.
	 */
	@Override
	public SolutionIndexParams clone()
	{
		SolutionIndexParams result;
		try
		{
			result = (SolutionIndexParams) super.clone();
		}
		catch(CloneNotSupportedException e)
		{
			throw new InternalError();
		}
		return result;
	}
}
