/*
 * Holds the message keys for dictionary validation errors and returns their localized text from a
 * LocaleStringTable built from this class.
 */
package com.vellelia.yes.tools.dict.i18n;

import com.vellelia.yigo.common.i18n.ILocale;
import com.vellelia.yigo.common.i18n.LocaleStringTable;

public class StringTable {
	/**
	 * 字典Code为空
	 */
	public final static String CodeIsEmpty = "CodeIsEmpty";

	/**
	 * 字典Code在数据库中重复
	 */
	public final static String CodeDuplication = "CodeDuplication";

	/**
	 * ParentID在Code所在列的数据中不存在
	 */
	public final static String ParentIDNotExist = "ParentIDNotExist";

	/**
	 * 只能有一个父节点的ID
	 */
	public final static String OnlyOneParentID = "OnlyOneParentID";

	/**
	 * 父節點的ID不能爲自己
	 */
	public final static String ParentIDEqualsOID = "ParentIDEqualsOID";

	/**
	 * 父節點的ID不能爲子節點
	 */
	public final static String ParentIDInChildren = "ParentIDInChildren";

	/**
	 * 刪除所有子節點
	 */
	public final static String RemoveAllChildren = "RemoveAllChildren";

	/**
	 * 當前狀態只能是修改、刪除、新增
	 */
	public final static String OnlyDiscard = "OnlyDiscard";

	/**
	 * 一个字典只能有一个字典实例处于保存状态
	 */
	public final static String MultiInstance4Save = "MultiInstance4Save";

	/**
	 * Created on the first getString call and reused for every later call.
	 */
	private static LocaleStringTable stringTable = null;

	public static String getString(ILocale locale, String group, String key) {
		String string = null;
		if (stringTable == null) {
			stringTable = new LocaleStringTable(StringTable.class);
		}
		string = stringTable.getString(locale, "Dict", key);
		return string;
	}
}
