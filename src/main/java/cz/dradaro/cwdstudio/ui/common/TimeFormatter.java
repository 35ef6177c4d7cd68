/*
 * Formats a millisecond duration as text, treating negatives as positive: 850 gives "850 ms", 1500
 * gives "1.5 sec" and 125000 gives "2 min 5 sec".
 */
package cz.dradaro.cwdstudio.ui.common;

public class TimeFormatter {

	public static String format(long ms) {
		if(ms < 0) ms = Math.abs(ms);
		if(ms < 1000) {
			return Long.toString(ms) + " ms";
		} else if(ms > 60000) {
			return Long.toString(ms / 60000) + " min " + Long.toString((ms / 1000) % 60) + " sec";
		} else {
			return Long.toString(ms / 1000) + "." + Long.toString((ms % 1000) / 100) + " sec";
		}
	}
	
}
