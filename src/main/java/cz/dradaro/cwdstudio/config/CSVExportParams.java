/*
 * Profile of CSV export defaults with no logic: field and clue separators, empty and symbol cell
 * markers, the quotas flag, solution options, encoding and line-break handling.
 */
package cz.dradaro.cwdstudio.config;

import cz.dradaro.lib.config.AbstractProfile;

public class CSVExportParams extends AbstractProfile
{
	public String separator = ";";
	public String clueSep = "|";
	public String noCell = "";
	public String symbCell = "#";
	public Boolean quotas = true;
	public Boolean solutionMark = true;
	public Boolean solutionNumbering = false;
	public String encoding = "UTF-8";
	public Boolean ignoreLineBreaks = true;
}
