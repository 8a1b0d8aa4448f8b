/*
 * Recognizes Unicode subscript and superscript digit characters and rewrites text containing them
 * for report output. convertPrintText turns each run of them into plain characters inside sub or
 * sup tags. convertMeasureHeightText drops leading characters according to how many such
 * characters there are. Both classify characters through isSubChar and isSupChar.
 */
package com.vellelia.yes.report.util;

import com.vellelia.yigo.common.util.TypeConvertor;

public class UnicodeCharUtil {
	/**
	 * Divisor for the count in convertMeasureHeightText; it is not final, so changing it affects
	 * every later call.
	 */
	public static double FONTSIZE_OFFSET = 1.6;

	public UnicodeCharUtil() {
	}

	/**
	 * Throws on null, since str.length() is called directly.
	 */
	public static boolean containsSubOrSup(String str) {
		for(int i = 0; i < str.length(); ++i) {
			char c = str.charAt(i);
			if (isSubChar(c)) {
				return true;
			}

			if (isSupChar(c)) {
				return true;
			}
		}

		return false;
	}

	public static String convertMeasureHeightText(String itemValue) {
		if (itemValue != null && !itemValue.isEmpty()) {
			int supAndSubCount = 0;

			int subIndex;
			for(subIndex = 0; subIndex < itemValue.length(); ++subIndex) {
				char c = itemValue.charAt(subIndex);
				if (isSubChar(c)) {
					++supAndSubCount;
				} else if (isSupChar(c)) {
					++supAndSubCount;
				}
			}

			if (supAndSubCount > 0) {
				// drop leading characters in proportion to the number of sub/superscript characters
				subIndex = TypeConvertor.toInteger(Math.floor((double)supAndSubCount / FONTSIZE_OFFSET)).intValue();
				itemValue = itemValue.substring(subIndex);
				return itemValue;
			} else {
				return itemValue;
			}
		} else {
			return itemValue;
		}
	}

	public static String convertPrintText(String itemValue) {
		if (itemValue != null && !itemValue.isEmpty()) {
			String printValue = "";
			boolean hasSub = false;
			boolean hasSup = false;
			String subText = "";
			String supText = "";

			// Each switch of kind closes the open run first, so hasSub and hasSup are never both
			// true; e.g. "H₂O" becomes "H<sub>2</sub>O".
			for(int i = 0; i < itemValue.length(); ++i) {
				char c = itemValue.charAt(i);
				if (isSubChar(c)) {
					if (hasSup) {
						printValue = printValue + "<sup>" + supText + "</sup>";
						supText = "";
						hasSup = false;
					}

					subText = subText + convertSubscriptDigit(c);
					if (!hasSub) {
						hasSub = true;
					}
				} else if (isSupChar(c)) {
					if (hasSub) {
						printValue = printValue + "<sub>" + subText + "</sub>";
						subText = "";
						hasSub = false;
					}

					supText = supText + convertSupscriptDigit(c);
					if (!hasSup) {
						hasSup = true;
					}
				} else {
					if (hasSub) {
						printValue = printValue + "<sub>" + subText + "</sub>";
						subText = "";
						hasSub = false;
					} else if (hasSup) {
						printValue = printValue + "<sup>" + supText + "</sup>";
						supText = "";
						hasSup = false;
					}

					printValue = printValue + c;
				}
			}

			// Closes a run that reaches the end of the text.
			if (hasSub) {
				printValue = printValue + "<sub>" + subText + "</sub>";
			} else if (hasSup) {
				printValue = printValue + "<sup>" + supText + "</sup>";
			}

			return printValue;
		} else {
			return itemValue;
		}
	}

	public static boolean isSubChar(char c) {
		// Unicode subscript digits zero to nine, U+2080 to U+2089.
		if (c >= 8320 && c <= 8329) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean isSupChar(char c) {
		// Accepts U+2070 to U+2079, superscript plus and minus, and the Latin-1 superscripts one,
		// two and three.
		if (c != 8314 && c != 8315 && c != 185 && c != 178 && c != 179 && (c < 8304 || c > 8313)) {
			return false;
		} else {
			return true;
		}
	}

	public static char convertSubscriptDigit(char c) {
		// Maps by offset onto '0' to '9', so it gives digits only for characters accepted by
		// isSubChar.
		char c1 = (char)(c - 8320 + 48);
		return c1;
	}

	public static char convertSupscriptDigit(char c) {
		// False only for U+2070 and U+2074 to U+2079, which are mapped by offset below; other
		// characters fall through to the Latin-1 and sign mappings or are returned unchanged.
		if (c < 8304 || c > 8313 || c != 8304 && (c < 8308 || c > 8313)) {
			char c1 = c;
			if (c == 185) {
				c1 = '1';
			} else if (c == 178) {
				c1 = '2';
			} else if (c == 179) {
				c1 = '3';
			} else if (c == 8314) {
				c1 = '+';
			} else if (c == 8315) {
				c1 = '-';
			}

			return c1;
		} else if (c == 8304) {
			return '0';
		} else {
			char c1 = (char)(c - 8304 + 48);
			return c1;
		}
	}
}
