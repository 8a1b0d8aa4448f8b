package com.vellelia.yigo.common.def;

/**
 * The target of a relation path: the names the relation files and the designer's path dialog use,
 * with the codes the server's relation proxy checks (1 data object, 2 script, 3 service).
 * parse ignores case and gives NONE for an unknown or empty name; toString gives "" for an
 * unknown code.
 */
public class PathTargetType {

	/**
	 * There is no code 0 here. The unset code is -1, and it is written as the empty name.
	 */
	public static final int NONE = -1;
	public static final String STR_NONE = "";

	public static final int DATAOBJECT = 1;
	public static final String STR_DATAOBJECT = "DataObject";

	public static final int SCRIPT = 2;
	public static final String STR_SCRIPT = "Script";

	public static final int SERVICE = 3;
	public static final String STR_SERVICE = "Service";

	/**
	 * Empty text matches no name and falls through to NONE, as null does, so "" and NONE
	 * round-trip.
	 */
	public static int parse(String name) {
		if (name == null) {
			return NONE;
		}
		String s = name.trim();
		if (STR_DATAOBJECT.equalsIgnoreCase(s)) {
			return DATAOBJECT;
		}
		if (STR_SCRIPT.equalsIgnoreCase(s)) {
			return SCRIPT;
		}
		if (STR_SERVICE.equalsIgnoreCase(s)) {
			return SERVICE;
		}
		return NONE;
	}

	/**
	 * NONE and every unknown code, 0 among them, give "".
	 */
	public static String toString(int value) {
		switch (value) {
		case DATAOBJECT:
			return STR_DATAOBJECT;
		case SCRIPT:
			return STR_SCRIPT;
		case SERVICE:
			return STR_SERVICE;
		default:
			return STR_NONE;
		}
	}
}
