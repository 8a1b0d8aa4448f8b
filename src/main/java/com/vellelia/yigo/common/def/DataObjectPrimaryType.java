package com.vellelia.yigo.common.def;

/**
 * Primary type of a data object.
 * parse ignores case and gives VIRTUAL for an unknown or empty name; toString gives "" for an
 * unknown code.
 */
public class DataObjectPrimaryType {

	public static final int ENTITY = 0;
	public static final String STR_ENTITY = "Entity";

	public static final int VIRTUAL = 1;
	public static final String STR_VIRTUAL = "Virtual";

	/**
	 * TEMPLATE here is 2, while DataObjectSecondaryType.TEMPLATE is 7, so the two codes cannot
	 * stand in for each other.
	 */
	public static final int TEMPLATE = 2;
	public static final String STR_TEMPLATE = "Template";

	/**
	 * The fallback is VIRTUAL, code 1, not ENTITY at 0, so a missing or misspelt name gives a
	 * virtual object.
	 */
	public static int parse(String name) {
		if (name == null) {
			return VIRTUAL;
		}
		String s = name.trim();
		if (STR_ENTITY.equalsIgnoreCase(s)) {
			return ENTITY;
		}
		if (STR_VIRTUAL.equalsIgnoreCase(s)) {
			return VIRTUAL;
		}
		if (STR_TEMPLATE.equalsIgnoreCase(s)) {
			return TEMPLATE;
		}
		return VIRTUAL;
	}

	public static String toString(int value) {
		switch (value) {
		case ENTITY:
			return STR_ENTITY;
		case VIRTUAL:
			return STR_VIRTUAL;
		case TEMPLATE:
			return STR_TEMPLATE;
		default:
			return "";
		}
	}
}
