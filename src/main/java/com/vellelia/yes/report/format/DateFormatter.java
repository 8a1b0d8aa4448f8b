/*
 * Formats a date-like value with a SimpleDateFormat pattern and returns an empty string for null.
 * getInstance creates one shared instance on first use.
 */
package com.vellelia.yes.report.format;

import java.text.SimpleDateFormat;

public class DateFormatter implements IDataFormatter {

	private static DateFormatter instance = null;

	private DateFormatter() {

	}

	public String format(Object data, String sformat) {
		if (data == null) {
			return "";
		}

		SimpleDateFormat df = new SimpleDateFormat(sformat);
		String sDate = df.format(data);

		return sDate;
	}

	public static DateFormatter getInstance() {
		if (instance == null) {
			instance = new DateFormatter();
		}

		return instance;
	}
}
