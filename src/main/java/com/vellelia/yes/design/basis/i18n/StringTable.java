/*
 * Looks up localized strings statically, using the locale stored by setLocale and passing the
 * caller's default value along to LocaleStringTable.
 */
package com.vellelia.yes.design.basis.i18n;

import com.vellelia.yigo.common.i18n.ILocale;
import com.vellelia.yigo.common.i18n.LocaleStringTable;

public class StringTable {

	private static LocaleStringTable stringTable = null;

	private static ILocale locale = null;

	public static void setLocale(ILocale locale) {
		StringTable.locale = locale;
	}

	public static String getString(String name, String defaultValue) {
		// The table is created on first lookup, not at class load.
		if (StringTable.stringTable == null) {
			StringTable.stringTable = new LocaleStringTable(StringTable.class);
		}
		// The locale stays null until setLocale is called.
		return stringTable.getString(StringTable.locale, name, defaultValue);
	}

}
