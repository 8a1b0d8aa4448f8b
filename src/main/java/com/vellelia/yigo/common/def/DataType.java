package com.vellelia.yigo.common.def;

/**
 * Data types of columns, fields and parameters; an unknown name parses to -1 and an unknown code gives "".
 * parse ignores case and gives -1 for an unknown or empty name; toString gives "" for an
 * unknown code.
 */
public class DataType {

	/**
	 * Codes run from 1001 to 1012 with no gaps. -1 marks an unknown type and has no constant.
	 */
	public static final int INT = 1001;
	/**
	 * The names differ from the constant names: INT is "Integer" and STRING is "Varchar", so "Int"
	 * or "String" parse to -1.
	 */
	public static final String STR_INT = "Integer";

	public static final int STRING = 1002;
	public static final String STR_STRING = "Varchar";

	public static final int DATE = 1003;
	public static final String STR_DATE = "Date";

	public static final int DATETIME = 1004;
	public static final String STR_DATETIME = "DateTime";

	public static final int NUMERIC = 1005;
	public static final String STR_NUMERIC = "Numeric";

	public static final int DOUBLE = 1006;
	public static final String STR_DOUBLE = "Double";

	public static final int FLOAT = 1007;
	public static final String STR_FLOAT = "Float";

	public static final int BINARY = 1008;
	public static final String STR_BINARY = "Binary";

	public static final int BOOLEAN = 1009;
	public static final String STR_BOOLEAN = "Boolean";

	public static final int LONG = 1010;
	public static final String STR_LONG = "Long";

	public static final int TEXT = 1011;
	public static final String STR_TEXT = "Text";

	public static final int FIXED_STRING = 1012;
	public static final String STR_FIXED_STRING = "FixedString";

	/**
	 * No name is empty, so blank input gives -1 too.
	 */
	public static int parse(String name) {
		if (name == null) {
			return -1;
		}
		String s = name.trim();
		if (STR_INT.equalsIgnoreCase(s)) {
			return INT;
		}
		if (STR_STRING.equalsIgnoreCase(s)) {
			return STRING;
		}
		if (STR_DATE.equalsIgnoreCase(s)) {
			return DATE;
		}
		if (STR_DATETIME.equalsIgnoreCase(s)) {
			return DATETIME;
		}
		if (STR_NUMERIC.equalsIgnoreCase(s)) {
			return NUMERIC;
		}
		if (STR_DOUBLE.equalsIgnoreCase(s)) {
			return DOUBLE;
		}
		if (STR_FLOAT.equalsIgnoreCase(s)) {
			return FLOAT;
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
		if (STR_TEXT.equalsIgnoreCase(s)) {
			return TEXT;
		}
		if (STR_FIXED_STRING.equalsIgnoreCase(s)) {
			return FIXED_STRING;
		}
		return -1;
	}

	/** An unset code (null, as a domain leaves it when its file does not say) gives null, which the writers leave out. */
	public static String toString(Integer value) {
		return value == null ? null : toString(value.intValue());
	}

	/**
	 * Unknown codes, including -1, give "". Only the Integer overload can return null, and only
	 * for a null code.
	 */
	public static String toString(int value) {
		switch (value) {
		case INT:
			return STR_INT;
		case STRING:
			return STR_STRING;
		case DATE:
			return STR_DATE;
		case DATETIME:
			return STR_DATETIME;
		case NUMERIC:
			return STR_NUMERIC;
		case DOUBLE:
			return STR_DOUBLE;
		case FLOAT:
			return STR_FLOAT;
		case BINARY:
			return STR_BINARY;
		case BOOLEAN:
			return STR_BOOLEAN;
		case LONG:
			return STR_LONG;
		case TEXT:
			return STR_TEXT;
		case FIXED_STRING:
			return STR_FIXED_STRING;
		default:
			return "";
		}
	}
}
