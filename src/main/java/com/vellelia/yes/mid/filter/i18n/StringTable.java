/*
 * Holds the resource keys for the filter error messages and resolves them through a
 * LocaleStringTable bound to this class.
 */
package com.vellelia.yes.mid.filter.i18n;

import com.vellelia.yigo.common.i18n.ILocale;
import com.vellelia.yigo.common.i18n.LocaleStringTable;

/**
 * 提供国际化字符串<br>
 * 统一资源键值定义
 */
public class StringTable {

	/* 以下为统一键值定义 */
	public static final String NoLoadDataObjectPermission = "NoLoadDataObjectPermission";
	
	public static final String NoNewDataObjectPermission = "NoNewDataObjectPermission";
	
	public static final String NoDeleteDataObjectPermission = "NoDeleteDataObjectPermission";
	
	public static final String NoSaveDataObjectPermission = "NoSaveDataObjectPermission";
	
	public static final String MapRelationDefinitionError = "MapRelationDefinitionError";
	
	public static final String NoExServicePermission = "NoExServicePermission";
	
	public static final String NoExecSqlPermission = "NoExecSqlPermission";
	
	public static final String MapJoinDataTypeNotMatch = "MapJoinDataTypeNotMatch";
	
	public static final String MapSourceDefinitionError = "MapSourceDefinitionError";
	
	public static final String MappedDataTypeNotMatch = "MappedDataTypeNotMatch";
	
	public static final String MapCheckFailed = "MapCheckFailed";
	
	public static final String PermissionCheckFailed = "PermissionCheckFailed";
	
	/**
	 * Created on the first getString call and reused afterwards.
	 */
	private static LocaleStringTable st = null;
	
	/**
	 * The strGroup argument is ignored; every lookup uses the group "Mid", for example
	 * getString(locale, "x", MapCheckFailed) reads key "MapCheckFailed" from group "Mid".
	 */
	public static String getString(ILocale varLocale, String strGroup, String strKey) {
		String result = null;
		if (st == null) {
			st = new LocaleStringTable(StringTable.class);
		}
		result = st.getString(varLocale, "Mid", strKey);
		return result;
	}
}
