/*
 * Turns a search value into a LIKE pattern: wildcards in the value are escaped, and the match type
 * decides where % is added.
 */
package com.vellelia.yigo.mid.connection;

import com.vellelia.yes.common.util.StringUtil;

public class DictQueryMatchUtil {
	
	public static String getQueryValue(String value, StringBuilder escapeSQL, int dbType,
	 int queryMatchType) {
		String newValue = value;
		// Backslashes are doubled first so that the escapes added next are not doubled too; for
		// example "a_b" becomes "a\_b", and with match type 1 it becomes "a\_b%". A value with
		// neither wildcard keeps its backslashes unescaped. Only Oracle, MySQL, SQL Server and DM
		// get an ESCAPE clause appended to escapeSQL.
		if (value.contains("%") || value.contains("_")) {
			newValue = StringUtil.replaceAll(value, "\\", "\\\\");
			newValue = StringUtil.replaceAll(newValue, "%", "\\%");
			newValue = StringUtil.replaceAll(newValue, "_", "\\_");
			switch (dbType) {
			case DBType.Oracle:
				escapeSQL.append(" escape '\\' ");
				break;
			case DBType.MySql:
				escapeSQL.append(" escape '\\\\' ");
				break;
			case DBType.SqlServer:
				escapeSQL.append(" escape '\\' ");
				break;
			case DBType.DM:
				escapeSQL.append(" escape '\\' ");
				break;
			default:
				break;
			}
		}
		// 0: 两侧模糊, 1: 右侧模糊, 2: 左侧模糊
		switch (queryMatchType) {
		case 0:
			newValue = '%' + newValue + '%';
			break;
		case 1:
			newValue = newValue + '%';
			break;
		case 2:
			newValue = '%' + newValue;
			break;
		// Any other match type is treated like 0.
		default:
			newValue = '%' + newValue + '%';
			break;
		}		
		return newValue;
	}
}
