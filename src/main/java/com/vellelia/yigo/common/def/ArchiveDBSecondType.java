package com.vellelia.yigo.common.def;

/**
 * The NoSQL store of an archive.
 * parse ignores case and gives HBASE for an unknown or empty name; toString gives "" for an
 * unknown code.
 */
public class ArchiveDBSecondType {

	public static final int HBASE = 0;
	public static final String STR_HBASE = "HBase";

	public static final int MONGODB = 1;
	public static final String STR_MONGODB = "MongoDB";

	public static final int ES = 2;
	public static final String STR_ES = "ES";

	public static int parse(String name) {
		if (name == null) {
			return HBASE;
		}
		String s = name.trim();
		if (STR_HBASE.equalsIgnoreCase(s)) {
			return HBASE;
		}
		if (STR_MONGODB.equalsIgnoreCase(s)) {
			return MONGODB;
		}
		// Case is ignored, so "es" and "Es" also give ES; a trimmed unknown name gives HBASE.
		if (STR_ES.equalsIgnoreCase(s)) {
			return ES;
		}
		// HBASE doubles as the fallback, so it does not show that the name was known.
		return HBASE;
	}

	public static String toString(int value) {
		// Codes 0 to 2 round-trip through parse.
		switch (value) {
		case HBASE:
			return STR_HBASE;
		case MONGODB:
			return STR_MONGODB;
		case ES:
			return STR_ES;
		default:
			return "";
		}
	}
}
