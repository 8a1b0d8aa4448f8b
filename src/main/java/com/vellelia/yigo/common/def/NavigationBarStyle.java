/*
 * Converts navigation bar styles between the int codes 0 to 2 and their names, with parse and
 * toString as inverse lookups.
 */
package com.vellelia.yigo.common.def;

/**
 * 导航条样式
 *
 */
public class NavigationBarStyle {
	public static final int NONE = 0;
	public static final String S_NONE = "None";

	public static final int DEFAULT = 1;
	public static final String S_DEFAULT = "Default";

	public static final int CUSTOM = 2;
	public static final String S_CUSTOM = "Custom";


	public static int parse(String s) {
		// Matching ignores case, so "custom" gives 2; unknown text or null gives -1.
		int flag = -1;
		if (S_NONE.equalsIgnoreCase(s)) {
			flag = NONE;
		} else if (S_DEFAULT.equalsIgnoreCase(s)) {
			flag = DEFAULT;
		} else if (S_CUSTOM.equalsIgnoreCase(s)) {
			flag = CUSTOM;
		}
		return flag;
	}

	public static String toString(int style) {
		// Codes outside 0 to 2 return null.
		String flag = null;
		switch (style) {
			case NONE:
				flag = S_NONE;
				break;
			case DEFAULT:
				flag = S_DEFAULT;
				break;
			case CUSTOM:
				flag = S_CUSTOM;
				break;

		}
		return flag;

	}

}
