/*
 * Profile of grid puzzle defaults with no logic: a 10 by 10 size within bounds of 4 to 100 per
 * side, dictionary, design assist and nested CSV export settings.
 */
package cz.dradaro.cwdstudio.config;

import cz.dradaro.lib.config.AbstractProfile;

public class GlobalCwdParams extends AbstractProfile
{
	public Integer minWidth = 4;
	public Integer maxWidth = 100;
	public Integer minHeight = 4;
	public Integer maxHeight = 100;
	public Integer width = 10;
	public Integer height = 10;

	public String dictionary = "";
	public Boolean designAssist = true;
	public CSVExportParams csvExportParams = new CSVExportParams();

	public Boolean empty = false;
}
