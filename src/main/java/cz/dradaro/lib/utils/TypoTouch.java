package cz.dradaro.lib.utils;

import java.util.regex.Pattern;

/**
 * One typographic replacement: every match of the regular expression is replaced by the
 * replacement, which may refer to groups as $1, $2...
 */
public class TypoTouch {
	private Pattern pattern;
	private String replacement;

	public TypoTouch(String regex, String replacement) {
		this.pattern = Pattern.compile(regex);
		this.replacement = replacement;
	}

	public String apply(String text) {
		return pattern.matcher(text).replaceAll(replacement);
	}
}
