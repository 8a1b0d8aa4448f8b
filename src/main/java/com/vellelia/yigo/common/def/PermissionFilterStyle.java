package com.vellelia.yigo.common.def;

/**
 * The style of a permission filter.
 * parse ignores case and gives PERMISSION for an unknown or empty name; toString gives "" for an
 * unknown code.
 */
public class PermissionFilterStyle {

	public static final int PERMISSION = 0;
	public static final String STR_PERMISSION = "Permission";

	public static final int MAPPING = 1;
	public static final String STR_MAPPING = "Mapping";

	public static final int DETAIL = 2;
	public static final String STR_DETAIL = "Detail";

	/**
	 * Trimmed text is matched whole, case ignored. Null or unmatched text gives PERMISSION, code
	 * 0.
	 */
	public static int parse(String name) {
		if (name == null) {
			return PERMISSION;
		}
		String s = name.trim();
		if (STR_PERMISSION.equalsIgnoreCase(s)) {
			return PERMISSION;
		}
		if (STR_MAPPING.equalsIgnoreCase(s)) {
			return MAPPING;
		}
		if (STR_DETAIL.equalsIgnoreCase(s)) {
			return DETAIL;
		}
		return PERMISSION;
	}

	/**
	 * Codes outside 0 to 2 give "", and parse reads that back as PERMISSION.
	 */
	public static String toString(int value) {
		switch (value) {
		case PERMISSION:
			return STR_PERMISSION;
		case MAPPING:
			return STR_MAPPING;
		case DETAIL:
			return STR_DETAIL;
		default:
			return "";
		}
	}
}
