package com.vellelia.yigo.common.def;

/**
 * How login passwords travel and are stored: 1 RSA, 2 salted hash.
 * parse ignores case and gives RSA for an unknown or empty name; toString gives "" for an
 * unknown code.
 */
public class EncryptType {

	public static final int NONE = 0;
	public static final String STR_NONE = "None";

	public static final int RSA = 1;
	public static final String STR_RSA = "RSA";

	public static final int SALTHASH = 2;
	public static final String STR_SALTHASH = "SaltHash";

	/**
	 * Null and unknown names give RSA, not NONE. Only the word "None", in any case, turns
	 * encryption off.
	 */
	public static int parse(String name) {
		if (name == null) {
			return RSA;
		}
		String s = name.trim();
		if (STR_NONE.equalsIgnoreCase(s)) {
			return NONE;
		}
		if (STR_RSA.equalsIgnoreCase(s)) {
			return RSA;
		}
		if (STR_SALTHASH.equalsIgnoreCase(s)) {
			return SALTHASH;
		}
		// A misspelt "SaltHash" falls back to RSA, with no error.
		return RSA;
	}

	public static String toString(int value) {
		switch (value) {
		case NONE:
			return STR_NONE;
		case RSA:
			return STR_RSA;
		case SALTHASH:
			return STR_SALTHASH;
		default:
			return "";
		}
	}
}
