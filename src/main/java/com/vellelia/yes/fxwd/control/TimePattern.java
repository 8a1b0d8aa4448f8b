/*
 * Maps an editor offset to ':' at 1, 2 and 5, otherwise empty.
 */
package com.vellelia.yes.fxwd.control;

final class TimePattern {

	public static String getSeparator(int offset) {
		String c = "";
		switch (offset) {
		case 1:
		case 2:
		case 5:
			c = ":";
			break;
		}
		return c;
	}

}
