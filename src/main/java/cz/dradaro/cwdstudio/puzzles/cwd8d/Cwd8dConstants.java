package cz.dradaro.cwdstudio.puzzles.cwd8d;

public interface Cwd8dConstants {
	/**
	 * Numbered clockwise from north, so direction d and d+4 are opposite and d % 4 gives its
	 * orientation constant.
	 */
	public static final int NORTH = 0;
	public static final int NORTH_EAST = 1;
	public static final int EAST = 2;
	public static final int SOUTH_EAST = 3;
	public static final int SOUTH = 4;
	public static final int SOUTH_WEST = 5;
	public static final int WEST = 6;
	public static final int NORTH_WEST = 7;
	public static final int DIRECTION_COUNT = 8;
	
	public static final int VERTICAL = 0;
	public static final int DIAGONAL_BT = 1;
	public static final int HORIZONTAL = 2;
	public static final int DIAGONAL_TB = 3;
	public static final int ORIENTATION_COUNT = 4;
	
	public static final int ORIENTATION_COUNT_CHILD = 2;
	
	/**
	 * Cell scores outside 0..MAX_SCORE throw InternalError; the fixed 20 for a lettered cell fits
	 * under it.
	 */
	public static final int MAX_SCORE = 30;
	
	public static final int INVERSION_COUNT = 2;
	
	public static final int TOP_BORDER = 0;
	public static final int RIGHT_BORDER = 1;
	public static final int BOTTOM_BORDER = 2;
	public static final int LEFT_BORDER = 3;
	public static final int BORDER_COUNT = 4;
	
	public static final int NO_CANDIDATE = 512;
	
	/**
	 * Do not fill in auto-generated words
	 */
	public final static int MODE_STRICT = 0;
	
	/**
	 * Allow auto-generated words to be filled in
	 */
	public final static int MODE_NONSTRICT = 1;
	
	/**
	 * Child-easy mode - don't let letters to be put into more than one word
	 */
	public final static int MODE_CHILD_EASY = 2;
}
