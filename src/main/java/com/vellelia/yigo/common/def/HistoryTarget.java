package com.vellelia.yigo.common.def;

/**
 * Where the history of a data object is kept; the metadata holds it as its name.
 */
public class HistoryTarget {

	public static final String DB = "DB";

	public static final String FILE = "File";

	/** The name in its standard case; an unknown or empty name gives DB. */
	public static String parse(String name) {
		// Null goes straight to equalsIgnoreCase, which is false for null, so null gives DB.
		if (FILE.equalsIgnoreCase(name == null ? null : name.trim())) {
			return FILE;
		}
		return DB;
	}

	/** The name as stored; null gives "". */
	public static String toString(String target) {
		// The text is written as given, not put in its standard case; pass it through parse first.
		return target == null ? "" : target;
	}
}
