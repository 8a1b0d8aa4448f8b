package com.vellelia.yigo.common.def;

/**
 * Where an image comes from.
 * parse ignores case and gives DATA for an unknown or empty name; toString gives "" for an
 * unknown code.
 */
public class ImageSourceType {

	public static final int DATA = 0;
	public static final String STR_DATA = "Data";

	public static final int RESOURCE = 1;
	public static final String STR_RESOURCE = "Resource";

	public static final int URL = 2;
	public static final String STR_URL = "URL";

	/**
	 * Null and unknown names give DATA, which is also code 0.
	 */
	public static int parse(String name) {
		if (name == null) {
			return DATA;
		}
		String s = name.trim();
		if (STR_DATA.equalsIgnoreCase(s)) {
			return DATA;
		}
		if (STR_RESOURCE.equalsIgnoreCase(s)) {
			return RESOURCE;
		}
		// Matching ignores case, so "Url" or "url" gives URL.
		if (STR_URL.equalsIgnoreCase(s)) {
			return URL;
		}
		// Unknown sources are read as DATA.
		return DATA;
	}

	public static String toString(int value) {
		switch (value) {
		case DATA:
			return STR_DATA;
		case RESOURCE:
			return STR_RESOURCE;
		case URL:
			return STR_URL;
		default:
			return "";
		}
	}
}
