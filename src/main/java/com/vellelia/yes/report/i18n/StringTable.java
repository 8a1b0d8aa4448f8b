package com.vellelia.yes.report.i18n;

import com.vellelia.yigo.common.i18n.ILocale;
import com.vellelia.yigo.common.i18n.LocaleStringTable;

/**
 * Report texts by locale, under the "Report" group; defaultValue when a text is missing.
 */
public class StringTable {

	private static LocaleStringTable stringTable = new LocaleStringTable(StringTable.class);

	public static String getString(ILocale locale, String defaultValue, String key) {
		String text = stringTable.getString(locale, "Report", key);
		return text == null ? defaultValue : text;
	}
}
