package com.vellelia.yigo.common.def;

/**
 * Where a combo box or check list box takes its items from.
 * parse ignores case and gives ITEMS for an unknown or empty name; toString gives "" for an
 * unknown code.
 */
public class ComboBoxSourceType {

	public static final int ITEMS = 0;
	public static final String STR_ITEMS = "Items";

	public static final int FORMULA = 1;
	public static final String STR_FORMULA = "Formula";

	public static final int QUERY = 2;
	public static final String STR_QUERY = "Query";

	public static final int STATUS = 3;
	public static final String STR_STATUS = "Status";

	/**
	 * PARAGROUP is the highest code, 4. A new source takes the next code and needs a case in both
	 * parse and format.
	 */
	public static final int PARAGROUP = 4;
	public static final String STR_PARAGROUP = "ParaGroup";

	/**
	 * Null, blank and unknown names give ITEMS, code 0.
	 */
	public static int parse(String name) {
		if (name == null) {
			return ITEMS;
		}
		String s = name.trim();
		if (STR_ITEMS.equalsIgnoreCase(s)) {
			return ITEMS;
		}
		if (STR_FORMULA.equalsIgnoreCase(s)) {
			return FORMULA;
		}
		if (STR_QUERY.equalsIgnoreCase(s)) {
			return QUERY;
		}
		if (STR_STATUS.equalsIgnoreCase(s)) {
			return STATUS;
		}
		if (STR_PARAGROUP.equalsIgnoreCase(s)) {
			return PARAGROUP;
		}
		return ITEMS;
	}

	/** An unset code (null, as a domain leaves it when its file does not say) gives null, which the writers leave out. */
	public static String format(Integer value) {
		return value == null ? null : format(value.intValue());
	}

	/**
	 * An unknown code gives "", which parse reads as ITEMS, so an out-of-range code comes back as
	 * 0.
	 */
	public static String format(int value) {
		switch (value) {
		case ITEMS:
			return STR_ITEMS;
		case FORMULA:
			return STR_FORMULA;
		case QUERY:
			return STR_QUERY;
		case STATUS:
			return STR_STATUS;
		case PARAGROUP:
			return STR_PARAGROUP;
		default:
			return "";
		}
	}
}
