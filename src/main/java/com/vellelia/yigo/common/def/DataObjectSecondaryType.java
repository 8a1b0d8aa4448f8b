package com.vellelia.yigo.common.def;

/**
 * Secondary type of a data object: 2 normal (a document with its own number sequence), 3 tree dictionary, 4 layered (multi-level) dictionary, 5 grouped (chain) dictionary, 6 migration data; 6 and 8 save their main table row by row.
 * parse ignores case and gives NORMAL for an unknown or empty name; toString gives "" for an
 * unknown code.
 */
public class DataObjectSecondaryType {

	/**
	 * Codes start at 2 and run to 8. Codes 0 and 1 are not secondary types, and toString gives ""
	 * for them.
	 */
	public static final int NORMAL = 2;
	public static final String STR_NORMAL = "Normal";

	public static final int DICT = 3;
	public static final String STR_DICT = "Dict";

	public static final int LAYERDICT = 4;
	public static final String STR_LAYERDICT = "LayerDict";

	public static final int CHAINDICT = 5;
	public static final String STR_CHAINDICT = "ChainDict";

	public static final int MIGRATION = 6;
	public static final String STR_MIGRATION = "Migration";

	public static final int TEMPLATE = 7;
	public static final String STR_TEMPLATE = "Template";

	public static final int TEMP = 8;
	public static final String STR_TEMP = "Temp";

	/**
	 * Null, blank and unknown names give NORMAL, code 2.
	 */
	public static int parse(String name) {
		if (name == null) {
			return NORMAL;
		}
		String s = name.trim();
		if (STR_NORMAL.equalsIgnoreCase(s)) {
			return NORMAL;
		}
		if (STR_DICT.equalsIgnoreCase(s)) {
			return DICT;
		}
		if (STR_LAYERDICT.equalsIgnoreCase(s)) {
			return LAYERDICT;
		}
		if (STR_CHAINDICT.equalsIgnoreCase(s)) {
			return CHAINDICT;
		}
		if (STR_MIGRATION.equalsIgnoreCase(s)) {
			return MIGRATION;
		}
		if (STR_TEMPLATE.equalsIgnoreCase(s)) {
			return TEMPLATE;
		}
		// Names are compared whole, so "Temp" never matches the TEMPLATE check above, and
		// "Template" never reaches this one.
		if (STR_TEMP.equalsIgnoreCase(s)) {
			return TEMP;
		}
		return NORMAL;
	}

	public static String toString(int value) {
		switch (value) {
		case NORMAL:
			return STR_NORMAL;
		case DICT:
			return STR_DICT;
		case LAYERDICT:
			return STR_LAYERDICT;
		case CHAINDICT:
			return STR_CHAINDICT;
		case MIGRATION:
			return STR_MIGRATION;
		case TEMPLATE:
			return STR_TEMPLATE;
		case TEMP:
			return STR_TEMP;
		default:
			return "";
		}
	}
}
