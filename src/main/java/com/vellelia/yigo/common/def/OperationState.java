package com.vellelia.yigo.common.def;

/**
 * The operation state of a form or document.
 * parse ignores case and gives DEFAULT for an unknown or empty name; toString gives "" for an
 * unknown code.
 */
public class OperationState {

	public static final int DEFAULT = 0;
	public static final String STR_DEFAULT = "Default";

	public static final int NEW = 1;
	public static final String STR_NEW = "New";

	public static final int EDIT = 2;
	public static final String STR_EDIT = "Edit";

	public static final int DELETE = 3;
	public static final String STR_DELETE = "Delete";

	/**
	 * Trimmed text is matched whole, case ignored. Null or unmatched text gives DEFAULT, code 0,
	 * and never NEW, EDIT or DELETE.
	 */
	public static int parse(String name) {
		if (name == null) {
			return DEFAULT;
		}
		String s = name.trim();
		if (STR_DEFAULT.equalsIgnoreCase(s)) {
			return DEFAULT;
		}
		if (STR_NEW.equalsIgnoreCase(s)) {
			return NEW;
		}
		if (STR_EDIT.equalsIgnoreCase(s)) {
			return EDIT;
		}
		if (STR_DELETE.equalsIgnoreCase(s)) {
			return DELETE;
		}
		return DEFAULT;
	}

	/**
	 * Codes outside 0 to 3 give "", and parse reads that back as DEFAULT.
	 */
	public static String toString(int value) {
		switch (value) {
		case DEFAULT:
			return STR_DEFAULT;
		case NEW:
			return STR_NEW;
		case EDIT:
			return STR_EDIT;
		case DELETE:
			return STR_DELETE;
		default:
			return "";
		}
	}
}
