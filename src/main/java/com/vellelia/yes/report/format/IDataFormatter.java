/*
 * Turns a value into display text according to a format string.
 */
package com.vellelia.yes.report.format;

public interface IDataFormatter {
	
	public String format(Object data, String sFormat);
}
