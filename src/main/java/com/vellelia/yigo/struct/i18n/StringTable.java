package com.vellelia.yigo.struct.i18n;

import com.vellelia.yigo.common.i18n.ILocale;
import com.vellelia.yigo.common.i18n.LocaleStringTable;

/**
 * Looks up the texts of the data structure errors for a locale.
 */
public class StringTable {

	/**
	 * Built on the first lookup.
	 */
	private static LocaleStringTable stringTable = null;

	/**
	 * The group argument is not used; all keys are looked up in the Struct group.
	 */
	public static String getString(ILocale locale, String group, String key) {
		if (stringTable == null) {
			stringTable = new LocaleStringTable(StringTable.class);
		}
		return stringTable.getString(locale, "Struct", key);
	}
}
