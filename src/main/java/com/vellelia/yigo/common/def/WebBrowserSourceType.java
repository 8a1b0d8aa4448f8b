package com.vellelia.yigo.common.def;

/**
 * What a web browser control shows: HTML text or the page at a URL.
 */
public enum WebBrowserSourceType {
	Html, Url;

	/** The type of the name (case ignored); an unknown or empty name gives Html. */
	public static WebBrowserSourceType parse(String name) {
		for (WebBrowserSourceType type : values()) {
			// The name is trimmed before the case-blind compare; a null name compares with null,
			// matches no constant and gives Html.
			if (type.name().equalsIgnoreCase(name == null ? null : name.trim())) {
				return type;
			}
		}
		return Html;
	}

	/** The name of the type; null gives "". */
	public static String format(WebBrowserSourceType type) {
		return type == null ? "" : type.name();
	}
}
