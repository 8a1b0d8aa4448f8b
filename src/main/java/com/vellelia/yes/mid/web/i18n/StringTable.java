package com.vellelia.yes.mid.web.i18n;

import com.vellelia.yigo.common.i18n.ILocale;
import com.vellelia.yigo.common.i18n.LocaleStringTable;

/**
 * The web services' texts, read from the locale files beside this class ("zh-CN-strings.xml", ...).
 * Callers that give no group ("") read the "Web" section.
 */
public class StringTable {

	public static final String GROUP_WEB = "Web";

	private static LocaleStringTable stringTable = null;

	public static synchronized String getString(ILocale locale, String group, String key) {
		if (stringTable == null) {
			stringTable = new LocaleStringTable(StringTable.class);
		}
		return stringTable.getString(locale, group == null || group.isEmpty() ? GROUP_WEB : group, key);
	}
}
