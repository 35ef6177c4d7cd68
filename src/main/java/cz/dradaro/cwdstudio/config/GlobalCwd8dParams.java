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
	/**
	 * Structure creation limits of the generator: rounds, time in milliseconds and restarts of a
	 * structure that finds no candidates. Mode 0 uses the strict values, other modes the
	 * non-strict ones, and the child mode its own restart count.
	 */
	public Integer generatorStructureMaxTriesStrict = 25;
	public Integer generatorStructureMaxTimeStrict = 30000;
	public Integer generatorStructureMaxInitTriesStrict = 20;
	public Integer generatorStructureMaxTriesNonStrict = 25;
	public Integer generatorStructureMaxTimeNonStrict = 30000;
	public Integer generatorStructureMaxInitTriesNonStrict = 20;
	public Integer generatorStructureMaxInitTriesChild = 20;
}
