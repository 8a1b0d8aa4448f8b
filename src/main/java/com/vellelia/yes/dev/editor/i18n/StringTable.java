package com.vellelia.yes.dev.editor.i18n;

import com.vellelia.yigo.common.i18n.ILocale;
import com.vellelia.yigo.common.i18n.LocaleStringTable;

/**
 * 编辑器控件的字符串资源访问类(资源文件 <locale>-strings.xml 位于本类所在包)。
 */
public class StringTable {
	private static LocaleStringTable stringTable = null;

	/**
	 * A null locale is the default locale; an empty group reads the "Editor" section.
	 */
	public static String getString(ILocale locale, String group, String key) {
		if (stringTable == null) {
			stringTable = new LocaleStringTable(StringTable.class);
		}
		return stringTable.getString(locale, group == null || group.isEmpty() ? "Editor" : group, key);
	}
}
