package com.vellelia.yigo.common.def;

/**
 * Where a combo box's items come from.
 * parse ignores case and gives ITEMS for an unknown or empty name; toString gives "" for an
 * unknown code.
 */
public class ComboBoxSourceType {

	public static final int ITEMS = 0;
	public static final String STR_ITEMS = "Items";

	public static final int STATUS = 1;
	public static final String STR_STATUS = "Status";

	public static final int PARADEF = 2;
	public static final String STR_PARADEF = "ParaGroup";

	public static final int FORMULA = 3;
	public static final String STR_FORMULA = "Formula";

	public static final int QUERY = 4;
	public static final String STR_QUERY = "Query";

	public static int parse(String name) {
		if (name == null) {
			return ITEMS;
		}
		String s = name.trim();
		if (STR_ITEMS.equalsIgnoreCase(s)) {
			return ITEMS;
		}
		if (STR_STATUS.equalsIgnoreCase(s)) {
			return STATUS;
		}
		if (STR_PARADEF.equalsIgnoreCase(s)) {
			return PARADEF;
		}
		if (STR_FORMULA.equalsIgnoreCase(s)) {
			return FORMULA;
		}
		if (STR_QUERY.equalsIgnoreCase(s)) {
			return QUERY;
		}
		return ITEMS;
	}

	public static String format(int value) {
		switch (value) {
		case ITEMS:
			return STR_ITEMS;
		case STATUS:
			return STR_STATUS;
		case PARADEF:
			return STR_PARADEF;
		case FORMULA:
			return STR_FORMULA;
		case QUERY:
			return STR_QUERY;
		default:
			return "";
		}
	}
}
