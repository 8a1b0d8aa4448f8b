/*
 * Formats a number with a DecimalFormat pattern and returns empty text for null. For example,
 * 3.14159 with "0.00" gives "3.14" in an English locale. getInstance creates one shared instance
 * on first use.
 */
package com.vellelia.yes.report.format;

import java.text.DecimalFormat;

public class NumberFormatter implements IDataFormatter {

	private static NumberFormatter instance = null;
	
	private NumberFormatter()
	{
		
	}
	public String format(Object data, String sformat) {
		if(data == null)
			return "";
		DecimalFormat df = new DecimalFormat(sformat);
		String sValue = df.format(data);
		return sValue;
	}

	public static NumberFormatter getInstance()
	{
		if (instance == null)
			instance = new NumberFormatter();
		return instance;
	}
	
}
