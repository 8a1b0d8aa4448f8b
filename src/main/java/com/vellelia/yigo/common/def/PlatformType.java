package com.vellelia.yigo.common.def;

/**
 * Platforms a form serves, as bits (6, Mobile, is Android and iOS); written as a "|" list.
 * parse reads a "|" list of names (case ignored, unknown names add nothing); toString writes the
 * names of the bits set, a name that covers several bits before the single ones.
 */
public class PlatformType {

	public static final int PC = 1;
	public static final String STR_PC = "PC";

	public static final int ANDROID = 2;
	public static final String STR_ANDROID = "Android";

	public static final int IOS = 4;
	public static final String STR_IOS = "iOS";

	/**
	 * MOBILE and ALL are unions of the single bits: 6 = 2|4 and 7 = 1|2|4.
	 */
	public static final int MOBILE = 6;
	public static final String STR_MOBILE = "Mobile";

	public static final int ALL = 7;
	public static final String STR_ALL = "All";

	/**
	 * Unlike Media, null or empty text gives ALL. Text whose items all miss gives 0, not ALL.
	 * Example: "Mobile|pc" gives 6|1 = 7.
	 */
	public static int parse(String name) {
		int value = 0;
		if (name == null || name.trim().isEmpty()) {
			return ALL;
		}
		for (String item : name.split("\\|")) {
			String s = item.trim();
			if (STR_PC.equalsIgnoreCase(s)) {
				value |= PC;
			} else if (STR_ANDROID.equalsIgnoreCase(s)) {
				value |= ANDROID;
			} else if (STR_IOS.equalsIgnoreCase(s)) {
				value |= IOS;
			} else if (STR_MOBILE.equalsIgnoreCase(s)) {
				value |= MOBILE;
			} else if (STR_ALL.equalsIgnoreCase(s)) {
				value |= ALL;
			}
		}
		return value;
	}

	/**
	 * ALL and MOBILE are tested first and their bits cleared. So 7 writes "All" and 6 writes
	 * "Mobile" rather than their parts, while 3 writes "PC|Android".
	 */
	public static String toString(int value) {
		StringBuilder sb = new StringBuilder();
		int rest = value;
		if ((rest & ALL) == ALL) {
			sb.append(sb.length() == 0 ? "" : "|").append(STR_ALL);
			rest &= ~ALL;
		}
		if ((rest & MOBILE) == MOBILE) {
			sb.append(sb.length() == 0 ? "" : "|").append(STR_MOBILE);
			rest &= ~MOBILE;
		}
		if ((rest & PC) == PC) {
			sb.append(sb.length() == 0 ? "" : "|").append(STR_PC);
			rest &= ~PC;
		}
		if ((rest & ANDROID) == ANDROID) {
			sb.append(sb.length() == 0 ? "" : "|").append(STR_ANDROID);
			rest &= ~ANDROID;
		}
		if ((rest & IOS) == IOS) {
			sb.append(sb.length() == 0 ? "" : "|").append(STR_IOS);
			rest &= ~IOS;
		}
		return sb.toString();
	}
}
