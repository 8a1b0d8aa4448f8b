package com.vellelia.yigo.common.def;

/**
 * Where a web browser control's page comes from.
 * parse ignores case and gives URL for an unknown or empty name; toString gives "" for an
 * unknown code.
 */
public class WebBrowserSourceType {

	public static final int URL = 0;
	public static final String STR_URL = "Url";

	public static final int HTML = 1;
	public static final String STR_HTML = "Html";

	public static final int FORMULA = 2;
	public static final String STR_FORMULA = "Formula";

	public static int parse(String name) {
		if (name == null) {
			return URL;
		}
		String s = name.trim();
		if (STR_URL.equalsIgnoreCase(s)) {
			return URL;
		}
		if (STR_HTML.equalsIgnoreCase(s)) {
			return HTML;
		}
		if (STR_FORMULA.equalsIgnoreCase(s)) {
			return FORMULA;
		}
		return URL;
	}

	public static String format(int value) {
		switch (value) {
		case URL:
			return STR_URL;
		case HTML:
			return STR_HTML;
		case FORMULA:
			return STR_FORMULA;
		default:
			return "";
		}
	}
}
