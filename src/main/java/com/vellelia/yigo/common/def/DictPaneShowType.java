package com.vellelia.yigo.common.def;

/**
 * How a dictionary pane shows its items.
 * parse ignores case and gives TREE for an unknown or empty name; toString gives "" for an
 * unknown code.
 */
public class DictPaneShowType {

	public static final int TREE = 0;
	public static final String STR_TREE = "Tree";

	public static final int LIST = 1;
	public static final String STR_LIST = "List";

	/**
	 * Only "List" in some case gives LIST. Null, blank and any other name give TREE, code 0.
	 */
	public static int parse(String name) {
		if (name == null) {
			return TREE;
		}
		String s = name.trim();
		if (STR_TREE.equalsIgnoreCase(s)) {
			return TREE;
		}
		if (STR_LIST.equalsIgnoreCase(s)) {
			return LIST;
		}
		return TREE;
	}

	public static String format(int value) {
		switch (value) {
		case TREE:
			return STR_TREE;
		case LIST:
			return STR_LIST;
		default:
			return "";
		}
	}
}
