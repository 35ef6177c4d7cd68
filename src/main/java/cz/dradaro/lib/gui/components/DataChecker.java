package cz.dradaro.lib.gui.components;

import java.awt.Color;

/**
 * This interface is meant to check actual data of particular components
 * Components implementing this interface should give proper alert on data change composition
 * for the data to be always valid. 
 *
 */
public interface DataChecker {
	/**
	 * Default color for components having no valid data
	 */
	public static final Color ERROR_COLOR = new Color(255, 200, 200);
	
	/**
	 * This method checks whether all data are filled with correct format and composition.
	 * The component should procede the alert to the user in case of wrong data
	 * @return true if all data are OK. False if there are mistakes with actual data
	 */
	boolean checkData();
}
