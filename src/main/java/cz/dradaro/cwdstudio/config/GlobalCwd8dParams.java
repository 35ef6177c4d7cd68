package cz.dradaro.cwdstudio.config;

@SuppressWarnings("serial")
public class GlobalCwd8dParams extends GlobalCwdParams
{
	/**
	 * Inherits the grid size bounds and CSV settings from GlobalCwdParams.
	 */
	public Integer shapeIndex = 0;
	/**
	 * Keep minLength no greater than maxLength.
	 */
	public Integer minLength = 5;
	public Integer maxLength = 8;
	public Boolean onlyCwd8dWords = true;
	public Boolean disableSimilar = true;
	public Integer mode = 0;
}
