package com.vellelia.yes.launcher.i18n;

/**
 * The launcher's strings, from the string files beside this class.
 */
public class StringTable {
	private static LocaleStringTable stringTable = null;

	public static String getString(String section, String key) {
		if (stringTable == null) {
			stringTable = new LocaleStringTable(StringTable.class);
		}
		return stringTable.getString(DefaultLocale.getDefaultLocale(), section, key);
	}
}
