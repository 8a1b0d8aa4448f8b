package com.vellelia.yigo.common.def;

/**
 * The action key a mobile editor's input method shows.
 * parse ignores case and gives NORMAL for an unknown or empty name; toString gives "" for an
 * unknown code.
 */
public class EditorImeOptions {

	public static final int NORMAL = 0;
	public static final String STR_NORMAL = "Normal";

	public static final int DONE = 1;
	public static final String STR_DONE = "Done";

	public static final int GO = 2;
	public static final String STR_GO = "Go";

	public static final int NEXT = 3;
	public static final String STR_NEXT = "Next";

	public static final int SEARCH = 4;
	public static final String STR_SEARCH = "Search";

	public static final int SEND = 5;
	public static final String STR_SEND = "Send";

	public static int parse(String name) {
		if (name == null) {
			return NORMAL;
		}
		String s = name.trim();
		if (STR_NORMAL.equalsIgnoreCase(s)) {
			return NORMAL;
		}
		if (STR_DONE.equalsIgnoreCase(s)) {
			return DONE;
		}
		if (STR_GO.equalsIgnoreCase(s)) {
			return GO;
		}
		if (STR_NEXT.equalsIgnoreCase(s)) {
			return NEXT;
		}
		if (STR_SEARCH.equalsIgnoreCase(s)) {
			return SEARCH;
		}
		if (STR_SEND.equalsIgnoreCase(s)) {
			return SEND;
		}
		return NORMAL;
	}

	public static String toString(int value) {
		switch (value) {
		case NORMAL:
			return STR_NORMAL;
		case DONE:
			return STR_DONE;
		case GO:
			return STR_GO;
		case NEXT:
			return STR_NEXT;
		case SEARCH:
			return STR_SEARCH;
		case SEND:
			return STR_SEND;
		default:
			return "";
		}
	}
}
