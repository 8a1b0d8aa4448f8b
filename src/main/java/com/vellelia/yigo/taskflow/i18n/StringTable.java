package com.vellelia.yigo.taskflow.i18n;

import com.vellelia.yigo.common.i18n.ILocale;
import com.vellelia.yigo.common.i18n.LocaleStringTable;

/**
 * The task flow's texts, read from the locale files beside this class ("zh-CN-strings.xml", ...).
 * Callers that give no group ("") read the "TaskFlow" section.
 */
public class StringTable {

	public static final String GROUP_TASKFLOW = "TaskFlow";

	private static LocaleStringTable stringTable = null;

	public static String getString(ILocale locale, String group, String key) {
		if (stringTable == null) {
			stringTable = new LocaleStringTable(StringTable.class);
		}
		if (group == null || group.isEmpty()) {
			group = GROUP_TASKFLOW;
		}
		return stringTable.getString(locale, group, key);
	}
}
