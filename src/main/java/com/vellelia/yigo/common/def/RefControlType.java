package com.vellelia.yigo.common.def;

/**
 * The control a reference edits through.
 * parse ignores case and gives NONE for an unknown or empty name; toString gives "" for an
 * unknown code.
 */
public class RefControlType {

	/**
	 * The unset code is -1 so that 0 can stand for DICT. It is written as the empty name.
	 */
	public static final int NONE = -1;
	public static final String STR_NONE = "";

	public static final int DICT = 0;
	public static final String STR_DICT = "Dict";

	public static final int COMBOBOX = 1;
	public static final String STR_COMBOBOX = "ComboBox";

	public static int parse(String name) {
		if (name == null) {
			return NONE;
		}
		String s = name.trim();
		// STR_NONE is empty, so blank text, trimmed to "", lands here as NONE.
		if (STR_NONE.equalsIgnoreCase(s)) {
			return NONE;
		}
		if (STR_DICT.equalsIgnoreCase(s)) {
			return DICT;
		}
		if (STR_COMBOBOX.equalsIgnoreCase(s)) {
			return COMBOBOX;
		}
		return NONE;
	}

	/** An unset code (null, as a domain leaves it when its file does not say) gives null, which the writers leave out. */
	public static String toString(Integer value) {
		return value == null ? null : toString(value.intValue());
	}

	/**
	 * NONE and unknown codes both give "", so on output only DICT and COMBOBOX can be told apart.
	 */
	public static String toString(int value) {
		switch (value) {
		case NONE:
			return STR_NONE;
		case DICT:
			return STR_DICT;
		case COMBOBOX:
			return STR_COMBOBOX;
		default:
			return "";
		}
	}
}
