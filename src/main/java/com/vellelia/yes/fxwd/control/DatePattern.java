package com.vellelia.yes.fxwd.control;

/**
 * Separators of the date-time pattern "yyyy-MM-dd HH:mm:ss" by text offset: "-" at 4 and 7, " "
 * at 10, ":" at 13 and 16; every other offset holds a digit and gives "".
 */
final class DatePattern {

	/**
	 * Any offset other than 4, 7, 10, 13 and 16, including a negative one or one past the end,
	 * gives the empty string.
	 */
	public static String getSeparator(int offset) {
		String c = "";
		switch (offset) {
		case 4:
		case 7:
			c = "-";
			break;
		case 10:
			c = " ";
			break;
		case 13:
		case 16:
			c = ":";
			break;
		}
		return c;
	}

	/** Whether the pattern holds a separator at the offset. */
	public static boolean isSeparator(int offset) {
		return !getSeparator(offset).isEmpty();
	}

	/** Whether the text is one of the pattern's separators. */
	public static boolean isSeparator(String text) {
		// Only these single-character strings match, and a null text gives false.
		return "-".equals(text) || " ".equals(text) || ":".equals(text);
	}
}
