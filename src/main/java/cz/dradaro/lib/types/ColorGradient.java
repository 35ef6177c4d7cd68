package cz.dradaro.lib.types;

import java.awt.Color;

public class ColorGradient {
	private Color [] colors;
	
	public ColorGradient(int steps, Color [] keyColors){
		if(keyColors.length<2) throw new IllegalArgumentException("keyColors must have at least 2 items");
		colors = new Color[steps];
		
		int from = 0, to = 1;
		// Integer split of the steps-1 intervals among segments, so the last entry is the last key
		// color: 10 steps over 3 key colors give 4, then 5 intervals. After a segment ends, the
		// remaining intervals are shared among the remaining segments. Alpha
		// is never copied.
		int subSteps = Math.max(1, (steps-1)/(keyColors.length-1));
		int startStep = 0;
		
		for(int i=0;i<steps; i++){
			colors[i] = new Color(
					(int) (keyColors[from].getRed() + ((double)(keyColors[to].getRed()-keyColors[from].getRed())/subSteps)*(i-startStep)),
					(int) (keyColors[from].getGreen() + ((double)(keyColors[to].getGreen()-keyColors[from].getGreen())/subSteps)*(i-startStep)),
					(int) (keyColors[from].getBlue() + ((double)(keyColors[to].getBlue()-keyColors[from].getBlue())/subSteps)*(i-startStep)));
			
			if((i-startStep) >= subSteps && to < keyColors.length-1){
				startStep = i;
				subSteps = (steps-1-i)/(keyColors.length-to-1);

				from++;
				to++;
			}
		}
	}
	
	public Color getColor(int idx){
		return colors[idx];
	}
}
