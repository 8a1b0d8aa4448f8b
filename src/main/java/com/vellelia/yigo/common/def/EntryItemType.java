package com.vellelia.yigo.common.def;

/**
 * The kind of an entry item.
 * parse ignores case and gives NONE for an unknown or empty name; toString gives "" for an
 * unknown code.
 */
public class EntryItemType {

	/**
	 * NONE is -1, so an int field left at 0 reads as FORM.
	 */
	public static final int NONE = -1;
	public static final String STR_NONE = "";

	public static final int FORM = 0;
	public static final String STR_FORM = "Form";

	public static final int ENTRY = 1;
	public static final String STR_ENTRY = "Entry";

	public static final int URL = 2;
	public static final String STR_URL = "Url";

	public static final int CUSTOM = 3;
	public static final String STR_CUSTOM = "Custom";

	public static int parse(String name) {
		if (name == null) {
			return NONE;
		}
		// Trimming lets padded names such as " Url " match.
		String s = name.trim();
		if (STR_NONE.equalsIgnoreCase(s)) {
			return NONE;
		}
		if (STR_FORM.equalsIgnoreCase(s)) {
			return FORM;
		}
		if (STR_ENTRY.equalsIgnoreCase(s)) {
			return ENTRY;
		}
		if (STR_URL.equalsIgnoreCase(s)) {
			return URL;
		}
		if (STR_CUSTOM.equalsIgnoreCase(s)) {
			return CUSTOM;
		}
		// Unknown names give NONE.
		return NONE;
	}

	public static String toString(int value) {
		switch (value) {
		case NONE:
			return STR_NONE;
		case FORM:
			return STR_FORM;
		case ENTRY:
			return STR_ENTRY;
		case URL:
			return STR_URL;
		case CUSTOM:
			return STR_CUSTOM;
		default:
			// Codes outside -1..3 are not written as themselves, so parse can't give them back.
			return "";
		}
	}
}
