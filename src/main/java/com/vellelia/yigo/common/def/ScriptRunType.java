package com.vellelia.yigo.common.def;

/**
 * Where a script runs.
 * parse ignores case and gives UNDEFINED for an unknown or empty name; toString gives "" for an
 * unknown code.
 */
public class ScriptRunType {

	/**
	 * UNDEFINED is both an accepted name and the fallback, so a misspelt "Sever" reads as
	 * UNDEFINED rather than failing.
	 */
	public static final int UNDEFINED = 0;
	public static final String STR_UNDEFINED = "Undefined";

	public static final int SERVER = 1;
	public static final String STR_SERVER = "Server";

	public static final int CLIENT = 2;
	public static final String STR_CLIENT = "Client";

	public static int parse(String name) {
		if (name == null) {
			return UNDEFINED;
		}
		String s = name.trim();
		if (STR_UNDEFINED.equalsIgnoreCase(s)) {
			return UNDEFINED;
		}
		if (STR_SERVER.equalsIgnoreCase(s)) {
			return SERVER;
		}
		if (STR_CLIENT.equalsIgnoreCase(s)) {
			return CLIENT;
		}
		return UNDEFINED;
	}

	/**
	 * An unknown code gives "", which parse reads back as UNDEFINED.
	 */
	public static String toString(int value) {
		switch (value) {
		case UNDEFINED:
			return STR_UNDEFINED;
		case SERVER:
			return STR_SERVER;
		case CLIENT:
			return STR_CLIENT;
		default:
			return "";
		}
	}
}
