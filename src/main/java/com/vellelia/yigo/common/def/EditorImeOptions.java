/*
 * Converts an input-method action key between its stored name and an int code: parse trims the
 * name and tests it against each name constant in turn, returning the first code that matches, and
 * toString maps a code back to its name, so parse(toString(c)) gives c back for each of the seven
 * codes.
 */
package com.vellelia.yigo.common.def;

/**
 * The action key a mobile editor's input method shows.
 * parse ignores case and gives NONE for an unknown or empty name; toString gives "" for an
 * unknown code.
 */
public class EditorImeOptions {

	public static final int NONE = -1;
	public static final String STR_NONE = "";

	public static final int DEFAULT = 0;
	public static final String STR_DEFAULT = "Default";

	public static final int GO = 1;
	public static final String STR_GO = "Go";

	public static final int SEND = 2;
	public static final String STR_SEND = "Send";

	public static final int SEARCH = 3;
	public static final String STR_SEARCH = "Search";

	public static final int NEXT = 4;
	public static final String STR_NEXT = "Next";

	public static final int DONE = 5;
	public static final String STR_DONE = "Done";

	public static int parse(String name) {
		if (name == null) {
			return NONE;
		}
		// Because STR_NONE is "", a name of only spaces trims to "" and matches NONE here, before
		// the other names are tried.
		String s = name.trim();
		if (STR_NONE.equalsIgnoreCase(s)) {
			return NONE;
		}
		if (STR_DEFAULT.equalsIgnoreCase(s)) {
			return DEFAULT;
		}
		if (STR_GO.equalsIgnoreCase(s)) {
			return GO;
		}
		if (STR_SEND.equalsIgnoreCase(s)) {
			return SEND;
		}
		if (STR_SEARCH.equalsIgnoreCase(s)) {
			return SEARCH;
		}
		if (STR_NEXT.equalsIgnoreCase(s)) {
			return NEXT;
		}
		if (STR_DONE.equalsIgnoreCase(s)) {
			return DONE;
		}
		return NONE;
	}

	public static String toString(int value) {
		switch (value) {
		// NONE and any unknown code both give "", and parse reads that "" back as NONE.
		case NONE:
			return STR_NONE;
		case DEFAULT:
			return STR_DEFAULT;
		case GO:
			return STR_GO;
		case SEND:
			return STR_SEND;
		case SEARCH:
			return STR_SEARCH;
		case NEXT:
			return STR_NEXT;
		case DONE:
			return STR_DONE;
		default:
			return "";
		}
	}
}
