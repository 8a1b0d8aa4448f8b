package com.vellelia.yes.start.i18n;

/**
 * The start module's strings: they stand in the launcher's string table.
 */
public class StringTable {

	public static String getString(String section, String key) {
		return com.vellelia.yes.launcher.i18n.StringTable.getString(section, key);
	}
}
