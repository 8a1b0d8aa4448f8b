/*
 * Converts a form's kind between its stored name and an int code: parse trims the name and
 * compares it case-insensitively with each name constant, returning the matching code or NORMAL,
 * and toString maps a code back to its name.
 */
package com.vellelia.yigo.common.def;

/**
 * The kind of a form.
 * parse ignores case and gives NORMAL for an unknown or empty name; toString gives "" for an
 * unknown code.
 */
public class FormType {

	public static final int NORMAL = 0;
	public static final String STR_NORMAL = "Normal";

	public static final int ENTITY = 1;
	public static final String STR_ENTITY = "Entity";

	public static final int DICT = 2;
	public static final String STR_DICT = "Dict";

	/**
	 * Codes do not follow declaration order (ChainDict 6, Preview 7, Template 8), but together
	 * they fill 0 to 8; each must stay distinct or the switch in toString will not compile.
	 */
	public static final int CHAINDICT = 6;
	public static final String STR_CHAINDICT = "ChainDict";

	public static final int VIEW = 3;
	public static final String STR_VIEW = "View";

	public static final int DETAIL = 4;
	public static final String STR_DETAIL = "Detail";

	public static final int REPORT = 5;
	public static final String STR_REPORT = "Report";

	public static final int TEMPLATE = 8;
	public static final String STR_TEMPLATE = "Template";

	public static final int PREVIEW = 7;
	public static final String STR_PREVIEW = "Preview";

	public static int parse(String name) {
		if (name == null) {
			return NORMAL;
		}
		String s = name.trim();
		if (STR_NORMAL.equalsIgnoreCase(s)) {
			return NORMAL;
		}
		if (STR_ENTITY.equalsIgnoreCase(s)) {
			return ENTITY;
		}
		if (STR_DICT.equalsIgnoreCase(s)) {
			return DICT;
		}
		if (STR_CHAINDICT.equalsIgnoreCase(s)) {
			return CHAINDICT;
		}
		if (STR_VIEW.equalsIgnoreCase(s)) {
			return VIEW;
		}
		if (STR_DETAIL.equalsIgnoreCase(s)) {
			return DETAIL;
		}
		if (STR_REPORT.equalsIgnoreCase(s)) {
			return REPORT;
		}
		if (STR_TEMPLATE.equalsIgnoreCase(s)) {
			return TEMPLATE;
		}
		if (STR_PREVIEW.equalsIgnoreCase(s)) {
			return PREVIEW;
		}
		// An unknown name lands here, so parse("Normal") and parse("Grid") both give 0, while
		// parse(" chaindict ") gives 6.
		return NORMAL;
	}

	public static String toString(int value) {
		switch (value) {
		case NORMAL:
			return STR_NORMAL;
		case ENTITY:
			return STR_ENTITY;
		case DICT:
			return STR_DICT;
		case CHAINDICT:
			return STR_CHAINDICT;
		case VIEW:
			return STR_VIEW;
		case DETAIL:
			return STR_DETAIL;
		case REPORT:
			return STR_REPORT;
		case TEMPLATE:
			return STR_TEMPLATE;
		case PREVIEW:
			return STR_PREVIEW;
		// An unknown code such as 9 gives "", which parse turns into NORMAL, so it does not
		// survive a round trip.
		default:
			return "";
		}
	}
}
