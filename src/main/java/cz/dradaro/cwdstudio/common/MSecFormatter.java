/*
 * Formats a millisecond count as minutes:seconds.milliseconds. For example, 125043 gives
 * 02:05.043, and minutes are not capped at 59.
 */
package cz.dradaro.cwdstudio.common;

public class MSecFormatter {
	
	public static String format(long time) {
		long msec = time % 1000;
		time /= 1000;
		long sec = time % 60;
		time /= 60;
		long min = time;
		return String.format("%02d:%02d.%03d", min, sec, msec);
	}

}
