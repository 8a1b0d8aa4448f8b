package com.vellelia.yes.fxwd.i18n;

import com.vellelia.yigo.common.i18n.ILocale;
import com.vellelia.yigo.common.i18n.LocaleStringTable;

/**
 * Texts of the widgets (month and time names, button captions), looked up by word in the
 * "FxWidgets" section of the locale string table.
 */
public class StringTable {

	private static LocaleStringTable stringTable = null;

	/**
	 * The expr argument is not used; every lookup goes to the "FxWidgets" section by word.
	 */
	public static String getString(ILocale lc, String expr, String word) {
		if (stringTable == null) {
			stringTable = new LocaleStringTable(StringTable.class);
		}
		return stringTable.getString(lc, "FxWidgets", word);
	}
}
