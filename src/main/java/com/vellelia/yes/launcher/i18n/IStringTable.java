/*
 * Lookup of a text value by locale, section and key.
 */
package com.vellelia.yes.launcher.i18n;

public interface IStringTable {
	String getString(ILocale locale, String section, String key);
}
