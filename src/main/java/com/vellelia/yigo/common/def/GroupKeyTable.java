package com.vellelia.yigo.common.def;

/**
 * The string table group a key belongs to; group 2 (UI) looks up the form's UI captions first.
 * parse ignores case and gives COMMON for an unknown or empty name; toString gives "" for an
 * unknown code.
 */
public class GroupKeyTable {

	/**
	 * COMMON is the fallback and also code 0.
	 */
	public static final int COMMON = 0;
	public static final String STR_COMMON = "Common";

	public static final int MESSAGE = 1;
	public static final String STR_MESSAGE = "Message";

	public static final int UI = 2;
	public static final String STR_UI = "UI";

	public static int parse(String name) {
		if (name == null) {
			return COMMON;
		}
		String s = name.trim();
		if (STR_COMMON.equalsIgnoreCase(s)) {
			return COMMON;
		}
		if (STR_MESSAGE.equalsIgnoreCase(s)) {
			return MESSAGE;
		}
		// Matching ignores case, so "ui" gives UI.
		if (STR_UI.equalsIgnoreCase(s)) {
			return UI;
		}
		// Unknown group names give COMMON.
		return COMMON;
	}
}
