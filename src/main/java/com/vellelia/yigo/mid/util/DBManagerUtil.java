package com.vellelia.yigo.mid.util;

import com.vellelia.yes.mid.base.CoreSetting;
import com.vellelia.yes.mid.base.DSNItem;
import com.vellelia.yes.mid.dsn.DSNFactory;
import com.vellelia.yigo.mid.connection.IDBManager;

/**
 * Resolves a data source by key and builds a fresh manager for it on every call; nothing is cached
 * here.
 */
public class DBManagerUtil {
	public static IDBManager getDBManager(String dsnKey) throws Throwable {
		DSNItem dsnItem = CoreSetting.getInstance().getDSNCollection().getDSNItem(dsnKey);
		IDBManager dbManager = (IDBManager) DSNFactory.getInstance().createDSN(dsnItem, null);
		return dbManager;
	}

	public static boolean isColumnNameCaseSensitive(IDBManager dbManager) {
		return isColumnNameCaseSensitive(dbManager.getDBType());
	}

	/**
	 * Only db types 2, 8 and 14 report case-insensitive column names; every other value, including
	 * unknown ones, counts as case-sensitive.
	 */
	public static boolean isColumnNameCaseSensitive(int dbtype) {
		// 这些数据库类型的列名不区分大小写
		if (2 == dbtype || 8 == dbtype || 14 == dbtype) {
			return false;
		} else {
			return true;
		}
	}

	public static boolean isScrollInsensitive(IDBManager dbManager) {
		return isScrollInsensitive(dbManager.getDBType());
	}

	/**
	 * Types 1, 2, 4, 8 and 14 report true; any other type reports false. MySQL (4) is among them
	 * because its driver moves only forward in a TYPE_FORWARD_ONLY result, and the statements
	 * count a result's rows with last() and first().
	 */
	public static boolean isScrollInsensitive(int dbtype) {
		if (dbtype == 2 || dbtype == 1 || dbtype == 4 || dbtype == 8
				|| dbtype == 14) {
			return true;
		}
		return false;
	}
	
	public static boolean isNeedConvert(IDBManager dbManager,int type){
		return isNeedConvert(dbManager.getDBType(),type);
	}
	/**
	 * Returns true when either the db type is 2 or 8, or the data type is 1011 regardless of db
	 * type.
	 */
	public static boolean isNeedConvert(int dbtype,int type){
		// 部分数据库类型或特定数据类型需要额外转换
		if (dbtype == 2 || dbtype == 8 || type == 1011) {
			return true;
		}
		return false;
	}

	/**
	 * SQL Server (1).
	 */
	public static boolean isSQLServerLikeDatabase(int dbtype) {
		return dbtype == 1;
	}

	/**
	 * Oracle (2) and DM (8), which speaks Oracle's dialect.
	 */
	public static boolean isOracleLikeDatabase(int dbtype) {
		return dbtype == 2 || dbtype == 8;
	}

	/**
	 * MySql (4) and the managers built on it: MySqlCluster (6) and MyCat (9).
	 */
	public static boolean isMySQLLikeDatabase(int dbtype) {
		return dbtype == 4 || dbtype == 6 || dbtype == 9;
	}

	/**
	 * EsgynDB (14), the type QianBase reports too.
	 */
	public static boolean isEsgynDBLikeDatabase(int dbtype) {
		return dbtype == 14;
	}

}
