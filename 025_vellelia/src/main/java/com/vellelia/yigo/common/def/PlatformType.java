package com.vellelia.yigo.common.def;

/**
 * Platforms a form serves, as bits; written as a "|" list.
 * parse reads a "|" list of names (case ignored, unknown names add nothing); toString writes the
 * names of the bits set, a whole-set name first where one stands for all of them.
 */
public class PlatformType {

	public static final int PC = 1;
	public static final String STR_PC = "PC";

	public static final int WEB = 2;
	public static final String STR_WEB = "Web";

	public static final int MOBILE = 4;
	public static final String STR_MOBILE = "Mobile";

	public static final int ALL = 7;
	public static final String STR_ALL = "All";

	public static int parse(String name) {
		int value = 0;
		if (name == null || name.trim().isEmpty()) {
			return ALL;
		}
		for (String item : name.split("\\|")) {
			String s = item.trim();
			if (STR_PC.equalsIgnoreCase(s)) {
				value |= PC;
			} else if (STR_WEB.equalsIgnoreCase(s)) {
				value |= WEB;
			} else if (STR_MOBILE.equalsIgnoreCase(s)) {
				value |= MOBILE;
			} else if (STR_ALL.equalsIgnoreCase(s)) {
				value |= ALL;
			}
		}
		return value;
	}

	public static String toString(int value) {
		StringBuilder sb = new StringBuilder();
		if ((value & ALL) == ALL) {
			return STR_ALL;
		}
		if ((value & PC) != 0) {
			sb.append(sb.length() == 0 ? "" : "|").append(STR_PC);
		}
		if ((value & WEB) != 0) {
			sb.append(sb.length() == 0 ? "" : "|").append(STR_WEB);
		}
		if ((value & MOBILE) != 0) {
			sb.append(sb.length() == 0 ? "" : "|").append(STR_MOBILE);
		}
		return sb.toString();
	}
}
