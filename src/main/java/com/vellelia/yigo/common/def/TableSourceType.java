package com.vellelia.yigo.common.def;

/**
 * Where a table's data come from.
 * parse ignores case and gives DATAOBJECT for an unknown or empty name; toString gives "" for an
 * unknown code.
 */
public class TableSourceType {

	public static final int DATAOBJECT = 0;
	public static final String STR_DATAOBJECT = "DataObject";

	public static final int TABLE = 1;
	public static final String STR_TABLE = "Table";

	public static final int QUERY = 2;
	public static final String STR_QUERY = "Query";

	/**
	 * Null, blank and unknown names give DATAOBJECT; the name is "DataObject" as one word, so
	 * "Data Object" does not match.
	 */
	public static int parse(String name) {
		if (name == null) {
			return DATAOBJECT;
		}
		String s = name.trim();
		if (STR_DATAOBJECT.equalsIgnoreCase(s)) {
			return DATAOBJECT;
		}
		if (STR_TABLE.equalsIgnoreCase(s)) {
			return TABLE;
		}
		if (STR_QUERY.equalsIgnoreCase(s)) {
			return QUERY;
		}
		return DATAOBJECT;
	}

	public static String toString(int value) {
		switch (value) {
		case DATAOBJECT:
			return STR_DATAOBJECT;
		case TABLE:
			return STR_TABLE;
		case QUERY:
			return STR_QUERY;
		default:
			return "";
		}
	}
}
