/*
 * Profile of image and document export defaults with no logic: unit, scale, resolution,
 * compression, format, margins, text options and sorting.
 */
package cz.dradaro.cwdstudio.config;

import cz.dradaro.lib.config.AbstractProfile;

public class GlobalExportParams extends AbstractProfile
{
	public String unit = "centimeter";
	/**
	 * Equals 300 / 2.54, the number of pixels in one centimetre at the default 300 dpi.
	 */
	public Double pxPerCell = 118.11023622047244;
	public Integer dpi = 300;
	public Integer compression = 90;
	public String format = "eps";
	public Double marginTop = 5.0;
	public Double marginRight = 5.0;
	public Double marginBottom = 5.0;
	public Double marginLeft = 5.0;
	public String marginUnit = "pixel";
	public String encoding = "UTF-8";
	public String clueSeparator = ", ";
	public Integer clueExport = 0;
	public Integer wordSort = 0;
	public Boolean aspectRatio = true;
	public Boolean fontAsCurves = true;
}
