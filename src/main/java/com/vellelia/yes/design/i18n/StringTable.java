/*
 * Static wrapper around one LocaleStringTable, built on the first getString call and queried with
 * whichever ILocale setLocale last stored.
 */
package com.vellelia.yes.design.i18n;

import com.vellelia.yigo.common.i18n.ILocale;
import com.vellelia.yigo.common.i18n.LocaleStringTable;

public class StringTable {

	private static LocaleStringTable stringTable = null;
	private static ILocale locale = null;

	public static void setLocale(ILocale loc) {
		locale = loc;
	}

	public static String getString(String s, String defval) {
		if (stringTable == null) {
			stringTable = new LocaleStringTable(StringTable.class);
		}
		// The locale passed here is still null if setLocale was never called.
		return stringTable.getString(locale, s, defval);
	}
}
