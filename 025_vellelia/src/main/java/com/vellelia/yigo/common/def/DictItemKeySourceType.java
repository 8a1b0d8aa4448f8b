package com.vellelia.yigo.common.def;

/**
 * Where a dictionary editor's item key comes from.
 * parse ignores case and gives DATAOBJECT for an unknown or empty name; toString gives "" for an
 * unknown code.
 */
public class DictItemKeySourceType {

	public static final int DATAOBJECT = 0;
	public static final String STR_DATAOBJECT = "DataObject";

	public static final int FORMULA = 1;
	public static final String STR_FORMULA = "Formula";

	public static int parse(String name) {
		if (name == null) {
			return DATAOBJECT;
		}
		String s = name.trim();
		if (STR_DATAOBJECT.equalsIgnoreCase(s)) {
			return DATAOBJECT;
		}
		if (STR_FORMULA.equalsIgnoreCase(s)) {
			return FORMULA;
		}
		return DATAOBJECT;
	}

	public static String format(int value) {
		switch (value) {
		case DATAOBJECT:
			return STR_DATAOBJECT;
		case FORMULA:
			return STR_FORMULA;
		default:
			return "";
		}
	}
}
