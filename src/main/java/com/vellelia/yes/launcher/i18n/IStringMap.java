/*
 * Lookup of a text value by section and key within one language.
 */
package com.vellelia.yes.launcher.i18n;

public interface IStringMap {
	String getString(String section, String key);
}
