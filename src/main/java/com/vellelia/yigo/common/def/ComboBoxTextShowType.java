package com.vellelia.yigo.common.def;

/**
 * What a combo box shows for its selected item.
 * parse ignores case and gives NONE for an unknown or empty name; toString gives "" for an
 * unknown code.
 */
public class ComboBoxTextShowType {

	/**
	 * At -1, NONE stays apart from the kinds that have a pattern, 0 to 2.
	 */
	public static final int NONE = -1;
	public static final String STR_NONE = "";

	public static final int VALUE = 0;
	public static final String STR_VALUE = "Value";

	public static final int CAPTION = 1;
	public static final String STR_CAPTION = "Caption";

	public static final int VALUECAPTION = 2;
	public static final String STR_VALUECAPTION = "ValueCaption";

	public static int parse(String name) {
		if (name == null) {
			return NONE;
		}
		String s = name.trim();
		if (STR_NONE.equalsIgnoreCase(s)) {
			return NONE;
		}
		if (STR_VALUE.equalsIgnoreCase(s)) {
			return VALUE;
		}
		if (STR_CAPTION.equalsIgnoreCase(s)) {
			return CAPTION;
		}
		if (STR_VALUECAPTION.equalsIgnoreCase(s)) {
			return VALUECAPTION;
		}
		return NONE;
	}

	/**
	 * NONE and unknown codes both give "". Since NONE's name is empty, it round trips through
	 * parse.
	 */
	public static String format(int value) {
		switch (value) {
		case NONE:
			return STR_NONE;
		case VALUE:
			return STR_VALUE;
		case CAPTION:
			return STR_CAPTION;
		case VALUECAPTION:
			return STR_VALUECAPTION;
		default:
			return "";
		}
	}

	/** The pattern a caption is shown with: "${Value}", "${Caption}", "${Value} ${Caption}"; "" for NONE. */
	public static String getFormatString(int value) {
		// NONE falls to the default here, so it gets no pattern at all.
		switch (value) {
		case VALUE:
			return "${Value}";
		case CAPTION:
			return "${Caption}";
		case VALUECAPTION:
			// The two placeholders are joined by one space, so value 01 with caption Cash would
			// read "01 Cash".
			return "${Value} ${Caption}";
		default:
			return "";
		}
	}
}
