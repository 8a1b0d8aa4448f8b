package com.vellelia.yigo.common.def;

/**
 * Secondary type of a data object; 3 tree dictionary, 4 multi-level dictionary.
 * parse ignores case and gives NORMAL for an unknown or empty name; toString gives "" for an
 * unknown code.
 */
public class DataObjectSecondaryType {

	public static final int NORMAL = 0;
	public static final String STR_NORMAL = "Normal";

	public static final int DICT = 1;
	public static final String STR_DICT = "Dict";

	public static final int CHAINDICT = 2;
	public static final String STR_CHAINDICT = "ChainDict";

	public static final int TREEDICT = 3;
	public static final String STR_TREEDICT = "TreeDict";

	public static final int MULTILEVELDICT = 4;
	public static final String STR_MULTILEVELDICT = "MultiLevelDict";

	public static final int BILL = 5;
	public static final String STR_BILL = "Bill";

	public static final int VIEW = 6;
	public static final String STR_VIEW = "View";

	public static final int MIGRATION = 7;
	public static final String STR_MIGRATION = "Migration";

	public static final int DETAIL = 8;
	public static final String STR_DETAIL = "Detail";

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
		if (STR_CHAINDICT.equalsIgnoreCase(s)) {
			return CHAINDICT;
		}
		if (STR_TREEDICT.equalsIgnoreCase(s)) {
			return TREEDICT;
		}
		if (STR_MULTILEVELDICT.equalsIgnoreCase(s)) {
			return MULTILEVELDICT;
		}
		if (STR_BILL.equalsIgnoreCase(s)) {
			return BILL;
		}
		if (STR_VIEW.equalsIgnoreCase(s)) {
			return VIEW;
		}
		if (STR_MIGRATION.equalsIgnoreCase(s)) {
			return MIGRATION;
		}
		if (STR_DETAIL.equalsIgnoreCase(s)) {
			return DETAIL;
		}
		return NORMAL;
	}

	public static String toString(int value) {
		switch (value) {
		case NORMAL:
			return STR_NORMAL;
		case DICT:
			return STR_DICT;
		case CHAINDICT:
			return STR_CHAINDICT;
		case TREEDICT:
			return STR_TREEDICT;
		case MULTILEVELDICT:
			return STR_MULTILEVELDICT;
		case BILL:
			return STR_BILL;
		case VIEW:
			return STR_VIEW;
		case MIGRATION:
			return STR_MIGRATION;
		case DETAIL:
			return STR_DETAIL;
		default:
			return "";
		}
	}
}
