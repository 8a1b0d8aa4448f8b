package com.vellelia.yes.view.i18n;

import com.vellelia.yigo.common.i18n.ILocale;
import com.vellelia.yigo.common.i18n.LocaleStringTable;

/**
 * Looks up the texts of the view (messages, captions) for a locale, from the "&lt;locale&gt;-strings.xml"
 * files beside this class. A null locale is the default one.
 */
public class StringTable {

	/**
	 * Built on the first lookup.
	 */
	private static LocaleStringTable stringTable = null;

	/** The text of the key in the group (the View section when the group is empty); null when there is none. */
	public static synchronized String getString(ILocale locale, String group, String key) {
		if (stringTable == null) {
			stringTable = new LocaleStringTable(StringTable.class);
		}
		return stringTable.getString(locale, group == null || group.isEmpty() ? "View" : group, key);
	}
}
