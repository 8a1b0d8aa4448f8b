/*
 * Turns message keys, such as the error-kind constants declared here, into text for a given
 * locale. getString creates one shared LocaleStringTable bound to this class on first use, then
 * reads every key from its Parser section.
 */
package com.vellelia.yes.parser.i18n;

import com.vellelia.yigo.common.i18n.ILocale;
import com.vellelia.yigo.common.i18n.LocaleStringTable;

public class StringTable {

	public static final String IncompleteInput = "IncompleteInput";
	public static final String InvalidInput = "InvalidInput";
	public static final String IncompatibleType = "IncompatibleType";
	public static final String UnexceptedInput = "UnexceptedInput";
	public static final String UnImplementedFunction = "UnImplementedFunction";
	public static final String UnequalParamNum = "UnequalParamNum";

	private static LocaleStringTable stringTable = null;

	public static String getString(ILocale lc, String expr, String word) {
		if (stringTable == null) {
			stringTable = new LocaleStringTable(StringTable.class);
		}
		return stringTable.getString(lc, "Parser", word);
	}

}
