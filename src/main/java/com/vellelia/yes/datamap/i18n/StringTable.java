/*
 * Looks up localized data-map messages by key, building the class's locale string table on first
 * use and then reading every key from the fixed group MidDataMap.
 */
package com.vellelia.yes.datamap.i18n;

import com.vellelia.yigo.common.i18n.ILocale;
import com.vellelia.yigo.common.i18n.LocaleStringTable;

public class StringTable {

	/**
	 * Each constant's value equals its name and serves as the key argument to getString.
	 */
	public static final String MapValueLess = "MapValueLess";
	public static final String MapValueExceed = "MapValueExceed";
	public static final String RemainderPushValueError = "RemainderPushValueError";
	public static final String NoMapData = "NoMapData";
	public static final String MissFormKey = "MissFormKey";
	public static final String NoSupportNewForm = "NoSupportNewForm";

	/**
	 * Stays null until the first getString call, then is reused.
	 */
	private static LocaleStringTable stringTable = null;

	public static String getString(ILocale locale, String defaultValue, String key) {
		if (stringTable == null) {
			stringTable = new LocaleStringTable(StringTable.class);
		}
		return stringTable.getString(locale, "MidDataMap", key);
	}

}
