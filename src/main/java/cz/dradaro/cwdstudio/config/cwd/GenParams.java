/*
 * Named profile of generator settings for quality control, difficulty limits, random and priority
 * selection, and numCwd restrictions.
 */
package cz.dradaro.cwdstudio.config.cwd;

import cz.dradaro.cwdstudio.config.AbstractNamedProfile;

public class GenParams extends AbstractNamedProfile {

	public Boolean qualityControllerEnabled = true;

	public Integer minAllowedDifficulty = 1;
	public Integer maxAllowedDifficulty = 5;
	/**
	 * The requested range is fractional while the allowed range uses whole numbers; by default
	 * both span 1 to 5.
	 */
	public Double minRequestedDifficulty = 1.0;
	public Double maxRequestedDifficulty = 5.0;
	public Integer limitedLimit = 20;

	public Boolean enhancedRandom = true;
	public Boolean prioritySelector = true;
	public Integer minPriorityDifficulty = 1;
	public Integer maxPriorityDifficulty = 2;

	public Boolean numCwdRestriction = false;
	public Integer numCwdPercentage = 60;
	public Integer numCwdMaxSingleInstanceLetters = 0;
}
