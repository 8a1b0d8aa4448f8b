package com.vellelia.yigo.common.def;

/**
 * The Java types a value is carried as (see TypeConvertor.toJavaType): 1 Integer, 2 String, 3 Date, 4 BigDecimal, 5 byte[], 6 Boolean, 7 Long, 0 any object.
 * parse ignores case and gives OBJECT for an unknown or empty name; toString gives "" for an
 * unknown code.
 */
public class JavaDataType {

	public static final int OBJECT = 0;
	public static final String STR_OBJECT = "Object";

	public static final int INT = 1;
	/**
	 * INT is named "Integer", not "Int", so "Int" matches nothing and gives OBJECT.
	 */
	public static final String STR_INT = "Integer";

	public static final int STRING = 2;
	public static final String STR_STRING = "String";

	public static final int DATE = 3;
	public static final String STR_DATE = "Date";

	/**
	 * NUMERIC is named "Numeric"; the class comment lists its Java type as BigDecimal.
	 */
	public static final int NUMERIC = 4;
	public static final String STR_NUMERIC = "Numeric";

	public static final int BINARY = 5;
	public static final String STR_BINARY = "Binary";

	public static final int BOOLEAN = 6;
	public static final String STR_BOOLEAN = "Boolean";

	/**
	 * LONG (7) is the highest code; a new type needs a code not in 0..7.
	 */
	public static final int LONG = 7;
	public static final String STR_LONG = "Long";

	public static int parse(String name) {
		if (name == null) {
			return OBJECT;
		}
		String s = name.trim();
		if (STR_OBJECT.equalsIgnoreCase(s)) {
			return OBJECT;
		}
		if (STR_INT.equalsIgnoreCase(s)) {
			return INT;
		}
		if (STR_STRING.equalsIgnoreCase(s)) {
			return STRING;
		}
		if (STR_DATE.equalsIgnoreCase(s)) {
			return DATE;
		}
		if (STR_NUMERIC.equalsIgnoreCase(s)) {
			return NUMERIC;
		}
		if (STR_BINARY.equalsIgnoreCase(s)) {
			return BINARY;
		}
		if (STR_BOOLEAN.equalsIgnoreCase(s)) {
			return BOOLEAN;
		}
		if (STR_LONG.equalsIgnoreCase(s)) {
			return LONG;
		}
		// Null and unknown names give OBJECT (0), meaning any object.
		return OBJECT;
	}

	public static String toString(int value) {
		switch (value) {
		case OBJECT:
			return STR_OBJECT;
		case INT:
			return STR_INT;
		case STRING:
			return STR_STRING;
		case DATE:
			return STR_DATE;
		case NUMERIC:
			return STR_NUMERIC;
		case BINARY:
			return STR_BINARY;
		case BOOLEAN:
			return STR_BOOLEAN;
		case LONG:
			return STR_LONG;
		// Codes outside 0..7 are not written as themselves, so parse can't give them back.
		default:
			return "";
		}
	}
}
