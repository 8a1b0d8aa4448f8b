package com.vellelia.yigo.common.def;

/**
 * How a BPM node refers to its document.
 * parse ignores case and gives NEW for an unknown or empty name; toString gives "" for an
 * unknown code.
 */
public class DocRefType {

	public static final int NEW = 0;
	public static final String STR_NEW = "New";

	public static final int REF = 1;
	public static final String STR_REF = "Ref";

	/**
	 * Null and unknown names both give NEW.
	 */
	public static int parse(String name) {
		if (name == null) {
			return NEW;
		}
		String s = name.trim();
		if (STR_NEW.equalsIgnoreCase(s)) {
			return NEW;
		}
		if (STR_REF.equalsIgnoreCase(s)) {
			return REF;
		}
		// A misspelt "Ref" becomes NEW, with no error.
		return NEW;
	}

	public static String toString(int value) {
		switch (value) {
		case NEW:
			return STR_NEW;
		case REF:
			return STR_REF;
		default:
			return "";
		}
	}
}
