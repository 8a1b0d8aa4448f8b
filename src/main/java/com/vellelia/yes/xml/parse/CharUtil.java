package com.vellelia.yes.xml.parse;

/**
 * Character classes of the hand-written XML scanner.
 */
public class CharUtil {

	/**
	 * Space, tab, carriage return and line feed (the white space XML allows between tokens).
	 */
	public static boolean isBlank(char c) {
		// Form feed and other Unicode spaces are not blank here.
		return c == ' ' || c == '\t' || c == '\r' || c == '\n';
	}

	public static boolean isInIt(char c, char[] chars) {
		// A null array matches nothing.
		if (chars != null) {
			for (char one : chars) {
				if (one == c) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * A letter (any script) or '_'.
	 */
	public static boolean isNameStartChar(char c) {
		// Character.isLetter also takes non-ASCII letters, e.g. Chinese; ':' is not a start
		// character here.
		return Character.isLetter(c) || c == '_';
	}

	/**
	 * A name start character or a digit; '-', '.' and ':' are added by the callers that allow them.
	 */
	public static boolean isNameChar(char c) {
		return isNameStartChar(c) || Character.isDigit(c);
	}
}
