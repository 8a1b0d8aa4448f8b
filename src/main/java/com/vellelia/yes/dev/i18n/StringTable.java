/*
 * Lazily builds one shared LocaleStringTable tied to this class and reads strings from it by
 * section and key.
 */
package com.vellelia.yes.dev.i18n;

import com.vellelia.yigo.common.i18n.LocaleStringTable;

public class StringTable {
	
	private static LocaleStringTable stringTable = null;

	
	public static void init() {
		if (stringTable == null) {
			stringTable = new LocaleStringTable(StringTable.class);
		}
	}

	public static String getString(String section, String key){
		if(stringTable == null){
			stringTable = new LocaleStringTable(StringTable.class);
		}
		// The first argument is null on every lookup.
		return stringTable.getString(null, section, key);
	}


}
