package com.vellelia.yes.view.behavior;

import com.vellelia.yigo.common.def.CaseType;

/**
 * The text rules of text editors and text cells: trim, case, invalid characters and maximum length.
 */
public class TextHelper {

	/**
	 * Every rule here passes null through, so they can be chained without checks.
	 */
	public static String ResetTrimChar(String text, boolean trim) {
		if (text == null || !trim) {
			return text;
		}
		return text.trim();
	}

	/**
	 * toLowerCase() and toUpperCase() without a Locale follow the default locale.
	 */
	public static String ResetTextCase(String text, int caseType) {
		if (text == null) {
			return null;
		}
		switch (caseType) {
		case CaseType.LOWER:
			return text.toLowerCase();
		case CaseType.UPPER:
			return text.toUpperCase();
		default:
			return text;
		}
	}

	/**
	 * Drops every character that stands in invalidChars.
	 */
	public static String ResetLawlessChar(String text, String invalidChars) {
		if (text == null || invalidChars == null || invalidChars.isEmpty()) {
			return text;
		}
		// Characters are compared one char at a time, keeping the order of those left.
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (invalidChars.indexOf(c) < 0) {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * A maximum length of 0 or less means no limit.
	 */
	public static String ResetMaxlength(String text, int maxLength) {
		if (text == null || maxLength <= 0 || text.length() <= maxLength) {
			return text;
		}
		// Cuts at a char index: "abcdef" with 4 gives "abcd".
		return text.substring(0, maxLength);
	}
}
