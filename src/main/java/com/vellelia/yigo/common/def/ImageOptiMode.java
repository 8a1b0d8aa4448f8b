/*
 * Converts the one image source mode between its int code and its name, in both directions.
 */
package com.vellelia.yigo.common.def;

/**
 * 图片来源
 */
public class ImageOptiMode {

	public static final int USE_RESOURCE = 1;
	public static final String STR_USE_RESOURCE = "UseResource";

	public static int parse(String v) {
		// Matching ignores case; any other text, null included, leaves -1.
		int flag = -1;
		if (STR_USE_RESOURCE.equalsIgnoreCase(v)) {
			flag = USE_RESOURCE;
		}
		return flag;
	}

	public static String toString(int v) {
		// Unknown codes give an empty string.
		String flag = "";
		switch (v) {
			case USE_RESOURCE:
				flag = STR_USE_RESOURCE;
				break;
		}
		return flag;
	}

}
