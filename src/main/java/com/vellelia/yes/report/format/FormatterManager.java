package com.vellelia.yes.report.format;

public class FormatterManager {

	/**
	 * Types 2 and 5 use numbers, 6 uses dates; every other type, known or not, falls back to
	 * strings.
	 */
	public static IDataFormatter getDataFormatter(int type) {
		switch (type) {
			case 0:
			case 1:
			case 3:
			case 4:
				return StringFormatter.getInstance();
			case 2:
			case 5:
				return NumberFormatter.getInstance();
			case 6:
				return DateFormatter.getInstance();

		}
		return StringFormatter.getInstance();
	}
}
