/*
 * Defines message-code constants and looks each up as localized text through a LocaleStringTable
 * built for this class on first use.
 */
package com.vellelia.yes.i18n;

import com.vellelia.yigo.common.i18n.ILocale;
import com.vellelia.yigo.common.i18n.LocaleStringTable;

public class StringTable {

	/* ================== Group: Mid ====================== */
	// DSN未定义
	public final static String OneDSNUnDefined = "OneDSNUnDefined";
	/**
	 * Each constant's value equals its own name, so it can be passed directly as the code to
	 * getString.
	 */
	public final static String NoDSNDefined = "NoDSNDefined";
	public final static String MidStartFailed = "MidStartFailed";
	public final static String SysInit = "SysInit";
	public final static String ReadSolution = "ReadSolution";
	// Cache名称未定义
	public final static String UnknownCacheName = "UnknownCacheName";
	public final static String NoSolutionDefined = "NoSolutionDefined";

	/**
	 * Stays null until the first getString call, then is reused.
	 */
	private static LocaleStringTable stringTable = null;

	/**
	 * Lookups go to the Mid group for the given locale, whatever group the caller passes.
	 */
	public static String getString(ILocale locale, String group, String code) {
		String str = null;

		if (stringTable == null) {
			stringTable = new LocaleStringTable(StringTable.class);
		}
		// the passed group is ignored; all strings here belong to the "Mid" group
		str = stringTable.getString(locale, "Mid", code);
		return str;
	}

}
