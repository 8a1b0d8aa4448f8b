package com.vellelia.yigo.common.def;

/**
 * How a BPM node takes part; 1 hides its participants.
 * parse ignores case and gives NORMAL for an unknown or empty name; toString gives "" for an
 * unknown code.
 */
public class NodePattern {

	public static final int NORMAL = 0;
	public static final String STR_NORMAL = "Normal";

	public static final int HIDE = 1;
	public static final String STR_HIDE = "Hide";

	/**
	 * Only "Hide", trimmed and case ignored, gives HIDE. Null, empty or any other text gives
	 * NORMAL.
	 */
	public static int parse(String name) {
		if (name == null) {
			return NORMAL;
		}
		String s = name.trim();
		if (STR_NORMAL.equalsIgnoreCase(s)) {
			return NORMAL;
		}
		if (STR_HIDE.equalsIgnoreCase(s)) {
			return HIDE;
		}
		return NORMAL;
	}
}
