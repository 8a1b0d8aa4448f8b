/*
 * Formats a value with a DecimalFormat pattern through one lazily created shared instance. A null
 * value is formatted as zero, so the pattern "0.00" gives "0.00".
 */
package com.vellelia.yes.excel.transformer;

import java.text.DecimalFormat;

public class NumberFormatter implements IDataFormatter {
	private static NumberFormatter instance = null;

	private NumberFormatter() {
	}

	/*
	 * value 待格式化的值 formatStr 格式化的样式
	 */
	@Override
	public String format(Object value, String formatStr) {
		String re = null;
		if (value == null) {
			value = 0;
		}

		// DecimalFormat.format throws IllegalArgumentException for a value that is not a Number.
		DecimalFormat df = new DecimalFormat(formatStr);
		re = df.format(value);
		return re;
	}

	public static NumberFormatter getInstance() {
		if (instance == null) {
			instance = new NumberFormatter();
		}
		return instance;
	}

}
