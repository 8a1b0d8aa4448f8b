package com.vellelia.yes.i18n;

import java.util.Map;

/**
 * The texts of one locale, in sections: a section maps keys to texts.
 */
public interface IStringMap {
	/** The text of key in section; null when the section or key is absent. */
	String getString(String section, String key);

	/** The section of that name; null when absent. */
	StringSection getSection(String section);

	/** All sections by name (the live map). */
	Map<String, StringSection> getTableMap();
}
