/*
 * Text helpers for transliterating accented Latin letters to ASCII, capitalizing, and formatting
 * integers as Arabic, Roman, letter, hex or binary numerals, plus regex-based typographic fixes.
 * intToStr dispatches on the INT_* constants to the numeral helpers.
 */
package cz.dradaro.lib.utils;

public class StringUtils {

	/**
	 * Encoding codes accepted by intToStr. Any other value makes it throw.
	 */
	public static final int INT_ARABIC = 0;
	public static final int INT_ROMAN = 1;
	public static final int INT_LETTER_UC = 2;
	public static final int INT_LETTER_LC = 3;
	public static final int INT_HEX = 4;
	public static final int INT_BIN = 5;

	/**
	 * Pattern and replacement pairs applied in array order by applyTypographicTouches, each to the
	 * previous result.
	 */
	private static TypoTouch[] typographicReplacements = new TypoTouch[] {
		new TypoTouch("([^0-9 .]{1})([.,]{1})([^ .)\u00a0]{1})", "$1$2 $3"), // Add whitespace after comma or dot
		new TypoTouch(" (\\p{L}) ", " $1\u00a0"), // Glue one-character word with next text
	};
	
	/**
	 * Character 0 of each entry is the source character and character 1 its replacement.
	 */
	private static final String cs2ascii_TABLE[] = {
		"áa",
		"äa",
		"âa",
		"čc",
		"ďd",
		"ěe",
		"ée",
		"êe",
		"íi",
		"ïi",
		"îi",
		"ľl",
		"ňn",
		"óo",
		"öo",
		"ôo",
		"òo",
		"őo",
		"řr",
		"ŕr",
		"šs",
		"ťt",
		"ůu",
		"úu",
		"üu",
		"ùu",
		"ûu",
		"ýy",
		"žz",
		"ÁA",
		"ÄA",
		"ČC",
		"ĎD",
		"ĚE",
		"ÉE",
		"ÍI",
		"ÏI",
		"ĽL",
		"ŇN",
		"ÓO",
		"ÖO",
		"ŐO",
		"ŘR",
		"ŔR",
		"ŠS",
		"ŤT",
		"ŮU",
		"ÚU",
		"ÜU",
		"ÝY",
		"ŽZ"
	};

	/**
	 * Scans the table linearly. Characters not listed come back unchanged.
	 */
	public static char utf2ascii(char ch) {
		int i;
		for (i = 0; i < cs2ascii_TABLE.length; i++) {
			if (ch == cs2ascii_TABLE[i].charAt(0)) {
				return cs2ascii_TABLE[i].charAt(1);
			}
		}
		return ch;
	}

	public static String utf2ascii(String text) {
		StringBuilder res = new StringBuilder();
		for (int i = 0; i < text.length(); i++) {
			res.append(utf2ascii(text.charAt(i)));
		}
		return res.toString();
	}
	
	/**
	 * Uppercases the first character and lowercases the rest, so "hELLO" becomes "Hello".
	 */
	public static String ucFirst(String text) {
		if (text.length() <= 1) {
			return text.toUpperCase();			
		} else {
			return text.substring(0, 1).toUpperCase() + text.substring(1).toLowerCase();
		}
	}
	
	public static String ucWordFirst(String text) {
		// Splitting on single spaces keeps empty words from repeated spaces, so inner spacing
		// survives the rejoin. Trailing spaces are dropped by split.
		String words[] = text.split(" ");
		StringBuilder res = new StringBuilder();
		for (int i = 0; i < words.length; i++) {
			if (i > 0) {
				res.append(" ");
			}
			res.append(ucFirst(words[i]));
		}
		return res.toString();
	}
	
	/**
	 * Bijective base-26 numbering from 1: 1 gives "A" and 26 gives "Z". For 27, n becomes 26,
	 * remainder 0 gives "A" and the quotient is 1. That 1 then becomes 0 and gives another "A", so
	 * the result is "AA".
	 */
	public static String intToLetter(int n) {
		String res = "";
		final int ABC_LEN = 26;
		do {
			n--;
			res = Character.toString((char)(n % ABC_LEN + 'A')) + res;
			n /= ABC_LEN;
		} while(n > 0);
		
		return res;
	}

	public static String intToRoman(int n) {		
		// Digit patterns for 1 to 9, where 0, 1 and 2 stand for the one, five and ten symbols of
		// the current decimal place, taken from roman_num.
		String roman[] = {
			"0",
			"00", "000", "01", "1", "10", "100", "1000", "02"
		};
		String roman_num[] = {"IVX", "XLC", "CDM"};
		String res = "";
		int val, pow = 0;
		
		// Processes digits from the least significant. For 14, digit 4 uses "01" with "IVX" to
		// give "IV", then digit 1 with "XLC" gives "X", so the result is "XIV". Zero digits add
		// nothing, so 0 gives "".
		do {
			val = n % 10;
			if (val > 0) {
				String el = roman[val - 1];

				for (int i = 0; i <= 2; i++)
					el = el.replaceAll(Integer.toString(i), Character.toString(roman_num[pow].charAt(i)));
				res = el + res;
			}
			pow++;
			n /= 10;
		} while(n > 0);
		
		return res;
	}
	
	public static String intToStr(int value, int encoding) {
		switch (encoding) {
			case INT_ARABIC:
				return Integer.toString(value);
			case INT_ROMAN:
				return intToRoman(value);
			case INT_LETTER_UC:
				return intToLetter(value);
			case INT_LETTER_LC:
				return intToLetter(value).toLowerCase();
			case INT_HEX:
				return Integer.toHexString(value);
			case INT_BIN:
				return Integer.toBinaryString(value);
			default: throw new IllegalArgumentException("Unsupported integer encoding");
		}
	}

	/**
	 * Applies typographic touches to the text (puts whitespace after comma, adds non-breakable space in some places etc.).
	 *
	 * @param text text for translation
	 * @return formatted text
	 */
	public static String applyTypographicTouches(String text) {
		for (TypoTouch typoTouch: typographicReplacements) {
			text = typoTouch.apply(text);
		}
		return text;
	}
}
