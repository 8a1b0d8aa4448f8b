package com.vellelia.yigo.meta.datamigration;

/**
 * How a migration's period field gets its value (attribute PeriodValue of a source field):
 * Default 0 = the period worked out from the source date, Value 1 = the source value as it is,
 * Map 2 = the value of the field's map formula.
 * parse ignores case and gives DEFAULT for an unknown or empty name; toString gives "" for an unknown code.
 */
public class DMPeriodValuePeekType {

	public static final int DEFAULT = 0;
	public static final String STR_DEFAULT = "Default";

	public static final int VALUE = 1;
	public static final String STR_VALUE = "Value";

	public static final int MAP = 2;
	public static final String STR_MAP = "Map";

	public static int parse(String name) {
		if (name == null) {
			return DEFAULT;
		}
		// Trimmed, so " map " parses as MAP.
		String s = name.trim();
		if (STR_VALUE.equalsIgnoreCase(s)) {
			return VALUE;
		}
		if (STR_MAP.equalsIgnoreCase(s)) {
			return MAP;
		}
		// Anything else gives DEFAULT, including "" and "Default".
		return DEFAULT;
	}

	public static String toString(int value) {
		switch (value) {
		case DEFAULT:
			return STR_DEFAULT;
		case VALUE:
			return STR_VALUE;
		case MAP:
			return STR_MAP;
		default:
			// toString(5) gives "", and parse("") gives DEFAULT, so an unknown code comes back as
			// 0.
			return "";
		}
	}
}
