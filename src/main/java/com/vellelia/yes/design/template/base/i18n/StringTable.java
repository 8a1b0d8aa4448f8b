/*
 * Keeps one shared LocaleStringTable that is built on the first lookup, and resolves group and key
 * pairs against the locale most recently passed to setLocale.
 */
package com.vellelia.yes.design.template.base.i18n;

import com.vellelia.yigo.common.i18n.ILocale;
import com.vellelia.yigo.common.i18n.LocaleStringTable;

/**
 * 
 * @Description: 字符串资源访问类
 * 
 */
public class StringTable {
	private static LocaleStringTable stringTable = null;
	private static ILocale locale = null;

	public static void setLocale(ILocale aLocale) {
		locale = aLocale;
	}

	public static String getString(String group, String key) {
		if (stringTable == null) {
			stringTable = new LocaleStringTable(StringTable.class);
		}
		// The locale stays null until setLocale runs, and that null is passed to the lookup
		// unchanged.
		return stringTable.getString(locale, group, key);
	}
}
