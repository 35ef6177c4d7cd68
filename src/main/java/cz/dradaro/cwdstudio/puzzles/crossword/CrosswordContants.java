package cz.dradaro.cwdstudio.puzzles.crossword;

public interface CrosswordContants {
	int HORIZONTAL = 0;
	int VERTICAL = 1;
	int DIR_HOR = HORIZONTAL;
	int DIR_VER = VERTICAL;

	int WORD_MIN_LENGTH = 2;
	//how long may a word be?
	int WORD_LONG_LIMIT = 9;
	//What percentage of grid cells may be filled with letters?
	int CROSSING_LIMIT = 25;

	/**
	 * Distinct powers of two, so several problems combine in one int and are tested with &.
	 */
	int ILEGAL_LENGTH_HORIZONTAL = 1;
	int ILEGAL_LENGTH_VERTICAL = 2;
	int LONG_WORD_HORIZONTAL = 4;
	int LONG_WORD_VERTICAL = 8;
	int LONG_CROSSSING = 16;
	int SINGLE_CELL = 32;
	int MISSING_CLUE_HORIZONTAL = 64;
	int MISSING_CLUE_VERTICAL = 128;
	int TEXT_OVERFLOW = 256; //missing clue - text overflown
	int NO_CANDIDATE = 512;
	int NOT_ISOLATED = 1024;
	int PARTLY_ISOLATED = 2048;
	int DUPLICIT_WORD = 4096;

	/**
	 * Border indices run from 0 to BORDER_COUNT - 1 and can index arrays directly.
	 */
	int TOP_BORDER = 0;
	int RIGHT_BORDER = 1;
	int BOTTOM_BORDER = 2;
	int LEFT_BORDER = 3;
	int BORDER_COUNT = 4;
	
}
