/*
 * Gives the separator for a text offset: "-" at offset 4, otherwise empty.
 */
package com.vellelia.yes.fxwd.control;

final class MonthPattern {

	public static String getSeparator(int offset) {
		String c = "";
		switch (offset) {
		case 4:
			c = "-";
			break;
		}
		return c;
	}
	
}
