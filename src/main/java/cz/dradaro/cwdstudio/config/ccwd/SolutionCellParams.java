/*
 * Parameters for solution cells, adding solution index settings to the inherited colors and font.
 */
package cz.dradaro.cwdstudio.config.ccwd;

import cz.dradaro.cwdstudio.config.SolutionIndexParams;

public class SolutionCellParams extends CellParams implements Cloneable {
	
	//children
	public SolutionIndexParams index = new SolutionIndexParams();
	
	@Override
	public SolutionCellParams clone() {
		SolutionCellParams clon = (SolutionCellParams) super.clone();
		
		// Without this line the index object would stay shared with the source, so the copy gets
		// its own.
		clon.index = clon.index.clone();
		
		return clon;
	}
	
}
