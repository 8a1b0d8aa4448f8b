package com.vellelia.yigo.common.def;

/**
 * The look of a tree menu bar.
 * parse ignores case and gives GROUPTREE for an unknown or empty name; toString gives "" for an
 * unknown code.
 */
public class TreeMenuBarType {

	public static final int GROUPTREE = 0;
	public static final String STR_GROUPTREE = "GroupTree";

	public static final int TREE = 1;
	public static final String STR_TREE = "Tree";

	/**
	 * Names are compared whole, so "Tree" never matches "GroupTree"; any other name falls back to
	 * GROUPTREE.
	 */
	public static int parse(String name) {
		if (name == null) {
			return GROUPTREE;
		}
		String s = name.trim();
		if (STR_GROUPTREE.equalsIgnoreCase(s)) {
			return GROUPTREE;
		}
		if (STR_TREE.equalsIgnoreCase(s)) {
			return TREE;
		}
		return GROUPTREE;
	}

	public static String toString(int value) {
		switch (value) {
		case GROUPTREE:
			return STR_GROUPTREE;
		case TREE:
			return STR_TREE;
		default:
			return "";
		}
	}
}
