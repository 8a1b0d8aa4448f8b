package com.vellelia.yigo.common.def;

/**
 * Where a chart's data come from.
 * parse ignores case and gives NONE for an unknown or empty name; toString gives "" for an
 * unknown code.
 */
public class ChartSourceType {

	public static final int NONE = -1;
	public static final String STR_NONE = "";

	public static final int DATAOBJECT = 0;
	public static final String STR_DATAOBJECT = "DataObject";

	public static final int CUSTOM = 1;
	public static final String STR_CUSTOM = "Custom";

	public static final int FORMULA = 2;
	public static final String STR_FORMULA = "Formula";

	public static int parse(String name) {
		if (name == null) {
			return NONE;
		}
		String s = name.trim();
		if (STR_NONE.equalsIgnoreCase(s)) {
			return NONE;
		}
		if (STR_DATAOBJECT.equalsIgnoreCase(s)) {
			return DATAOBJECT;
		}
		if (STR_CUSTOM.equalsIgnoreCase(s)) {
			return CUSTOM;
		}
		if (STR_FORMULA.equalsIgnoreCase(s)) {
			return FORMULA;
		}
		return NONE;
	}

	public static String toString(int value) {
		switch (value) {
		case NONE:
			return STR_NONE;
		case DATAOBJECT:
			return STR_DATAOBJECT;
		case CUSTOM:
			return STR_CUSTOM;
		case FORMULA:
			return STR_FORMULA;
		default:
			return "";
		}
	}
}
