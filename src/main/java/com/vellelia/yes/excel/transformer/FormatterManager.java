/*
 * Maps a data type code to one of the shared formatters. Codes 2 and 5 get the number formatter
 * and 6 the date formatter. Every other code, listed or not, gets the string formatter.
 */
package com.vellelia.yes.excel.transformer;

public class FormatterManager {
	public static IDataFormatter getDataFormatter(int dataType) {
		IDataFormatter formatter;
		switch (dataType) {
		case 0:
		case 1:
		case 3:
		case 4:
			formatter = StringFormatter.getInstance();
			break;
		case 2:
		case 5:
			formatter = NumberFormatter.getInstance();
			break;
		case 6:
			formatter = DateFormatter.getInstance();
			break;
		default:
			formatter = StringFormatter.getInstance();
		}
		return formatter;
	}
}
