package com.vellelia.yigo.common.def;

/**
 * The kind of archive database.
 * parse ignores case and gives RMDB for an unknown or empty name; toString gives "" for an
 * unknown code.
 */
public class ArchiveDBType {

	public static final int RMDB = 0;
	public static final String STR_RMDB = "RMDB";

	public static final int NOSQL = 1;
	public static final String STR_NOSQL = "NoSQL";

	public static int parse(String name) {
		if (name == null) {
			return RMDB;
		}
		String s = name.trim();
		if (STR_RMDB.equalsIgnoreCase(s)) {
			return RMDB;
		}
		// "nosql" and " NOSQL " also give NOSQL; every other name, "NoSql DB" included, gives
		// RMDB.
		if (STR_NOSQL.equalsIgnoreCase(s)) {
			return NOSQL;
		}
		return RMDB;
	}

	public static String toString(int value) {
		// Codes 0 and 1 round-trip through parse.
		switch (value) {
		case RMDB:
			return STR_RMDB;
		case NOSQL:
			return STR_NOSQL;
		default:
			return "";
		}
	}
}
