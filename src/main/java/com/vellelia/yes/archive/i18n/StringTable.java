package com.vellelia.yes.archive.i18n;

import com.vellelia.yigo.common.i18n.ILocale;
import com.vellelia.yigo.common.i18n.LocaleStringTable;

/**
 * Resolves archive message keys to locale text under the "Archive" group.
 */
public class StringTable {

	private static LocaleStringTable stringTable = null;

	/**
	 * defaultValue is never read; the lookup result is returned as is.
	 */
	public static synchronized String getString(ILocale locale, String defaultValue, String key) {
		if (stringTable == null) {
			stringTable = new LocaleStringTable(StringTable.class);
		}
		return stringTable.getString(locale, "Archive", key);
	}

}
