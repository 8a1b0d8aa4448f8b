/*
 * Builds parameterised SQL text for select, update, delete and insert statements from table and
 * column names. Most identifiers pass through IDBManager.keyWordEscape, and each value is left as
 * a ? placeholder that the caller binds in the order the placeholders appear. Many builders append
 * a comma or " and " after every item and trim the last one afterwards, while others write and
 * before every condition but the first. The filter helpers add conditions to an existing
 * statement, using containWhere to choose between and and where. Examples in these comments assume
 * keyWordEscape leaves names unchanged.
 */
package com.vellelia.yes.mid.connection;

import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.mid.base.MidCoreException;
import com.vellelia.yigo.mid.connection.IDBManager;

import java.util.ArrayList;
import java.util.List;

public class DBUtil {
	/**
	 * Each column is qualified by the main table name, or by that name plus _T when the table
	 * metadata marks the column as supporting i18n. If any column does, the _T table is LEFT
	 * JOINed on its SrcLangOID matching the main OID and its Lang matching the current locale, so
	 * rows without a translation still come back with nulls in those columns. Example: plain
	 * column A and i18n column B on T give select T.A,T_T.B from T LEFT JOIN T_T on ...
	 */
	public static final String getQuerySQL(IDBManager dbManager, List<String> queryColumns, MetaTable metaTable, String keyName) throws MidCoreException {
		StringBuilder querySQL = new StringBuilder("select "); //$NON-NLS-1$
		String mainTableName = metaTable.getBindingDBTableName();
		// The check runs before any column is appended, so the trailing-comma trim below always
		// has a comma to remove.
		if (queryColumns == null || queryColumns.size() == 0) {
			throw new MidCoreException(MidCoreException.MISS_DB_COLUMN_ERROR, "查询语句未指明查询列"); //$NON-NLS-1$
		}
		String i18nTableName = mainTableName + "_T";
		String DBColumnName;
		boolean hasI18n = false;
		for (String columnKey : queryColumns) {
			DBColumnName = dbManager.keyWordEscape(columnKey);
			if (metaTable.get(columnKey).isSupportI18n()) {
				hasI18n = true;
				querySQL.append(i18nTableName);
			} else {
				querySQL.append(mainTableName);
			}
			querySQL.append(".");
			querySQL.append(DBColumnName);
			querySQL.append(","); //$NON-NLS-1$
		}
		querySQL.deleteCharAt(querySQL.length() - 1);
		querySQL.append(" from "); //$NON-NLS-1$
		
		// The from and join clauses escape the table names, while the column qualifiers above use
		// them raw.
		querySQL.append(dbManager.keyWordEscape(mainTableName));
		if(hasI18n) {
			querySQL.append(" LEFT JOIN ").append(dbManager.keyWordEscape(i18nTableName)); //$NON-NLS-1$
			// The locale is written in as a quoted literal, so only translations in the current
			// language join.
			querySQL.append(" on ").append(i18nTableName).append(".").append(dbManager.keyWordEscape("SrcLangOID")).append("=")  //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			        .append(mainTableName).append(".").append(dbManager.keyWordEscape("OID")).append(" and ") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			        .append(i18nTableName).append(".").append(dbManager.keyWordEscape("Lang")).append("='").append(dbManager.getVE().getEnv().getLocale()).append("'"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
		}
		
		if (keyName != null && keyName.length() > 0) {
			querySQL.append(" where "); //$NON-NLS-1$
			querySQL.append(dbManager.keyWordEscape(keyName));
			querySQL.append(" =? "); //$NON-NLS-1$
		}
		return querySQL.toString();
	}

	/**
	 * select A, .., A from T where S=? (the where column is optional)
	 */
	public static final String getQuerySQL(IDBManager dbManager, List<String> queryKeys, String tableName, String keyName) throws MidCoreException {
		// A null or empty keyName becomes an empty key list, which yields no where clause.
		// queryKeys is copied into an ArrayList so the list-based overload can do the work, and a
		// null queryKeys stays null and is rejected there.
		ArrayList<String> keyList = new ArrayList<String>();
		if (keyName != null && keyName.length() > 0) {
			keyList.add(keyName);
		}
		return getQuerySQL(dbManager, queryKeys == null ? null : new ArrayList<String>(queryKeys), tableName, keyList);
	}

	/**
	 * Example: columns [A,B], table T and keys [K1,K2] give select A,B from T where K1 =? and K2
	 * =? followed by one space. The trim below removes only four of the five characters in the
	 * last " and ", leaving the space before it.
	 */
	public static final String getQuerySQL(IDBManager dbManager, ArrayList<String> queryKeys, String tableName, ArrayList<String> keyList) throws MidCoreException {
		StringBuilder querySQL = new StringBuilder("select "); //$NON-NLS-1$
		if (queryKeys == null || queryKeys.size() == 0) {
			throw new MidCoreException(MidCoreException.MISS_DB_COLUMN_ERROR, "查询语句未指明查询列"); //$NON-NLS-1$
		}
		for (String columnKey : queryKeys) {
			querySQL.append(dbManager.keyWordEscape(columnKey));
			querySQL.append(","); //$NON-NLS-1$
		}
		querySQL.deleteCharAt(querySQL.length() - 1);
		querySQL.append(" from "); //$NON-NLS-1$
		querySQL.append(dbManager.keyWordEscape(tableName));
		if (keyList != null && keyList.size() > 0) {
			querySQL.append(" where "); //$NON-NLS-1$
			for (String keyName : keyList) {
				querySQL.append(dbManager.keyWordEscape(keyName));
				querySQL.append(" =?"); //$NON-NLS-1$
				querySQL.append(" and "); //$NON-NLS-1$
			}
			querySQL.delete(querySQL.length() - 4, querySQL.length());
		}
		return querySQL.toString();
	}

	/**
	 * The set part is version=version+1 when versionKey is given, then col=col+ ? for each addup
	 * column, which adds the bound value to the stored one, then col= ? for each set column. The
	 * where part ANDs one = ? per key. Values bind as addup values, set values, then key values,
	 * with no placeholder for the version. Example: version V, addup [Q], set [N] and keys [K]
	 * give update T set V=V+1,Q=Q+ ?,N= ? where K = ? with a trailing space.
	 */
	public static final String getUpdateSQL4Change(IDBManager dbManager, String tableName, ArrayList<String> onlyConditionAddupList, ArrayList<String> setList,
			String versionKey, ArrayList<String> keyList) throws MidCoreException {
		StringBuilder updateSQL = new StringBuilder("update "); //$NON-NLS-1$
		updateSQL.append(dbManager.keyWordEscape(tableName));
		updateSQL.append(" set "); //$NON-NLS-1$
		// The version increment counts as a set item, so two empty lists are rejected only when
		// there is no versionKey.
		if (versionKey != null && versionKey.length() > 0) {
			updateSQL.append(dbManager.keyWordEscape(versionKey));
			updateSQL.append("="); //$NON-NLS-1$
			updateSQL.append(dbManager.keyWordEscape(versionKey));
			updateSQL.append("+1,"); //$NON-NLS-1$
		}
		else if((onlyConditionAddupList == null || onlyConditionAddupList.size() == 0) && (setList == null || setList.size() == 0)) {
			throw new MidCoreException(MidCoreException.MISS_DB_COLUMN_ERROR, "更新语句未指明更新列"); //$NON-NLS-1$
		}
		if (onlyConditionAddupList != null) {
			String variableName;
			for (String fieldName : onlyConditionAddupList) {
				variableName = dbManager.keyWordEscape(fieldName);
				updateSQL.append(variableName);
				updateSQL.append("=" + variableName + "+ ?,"); //$NON-NLS-1$
			}
		}

		if (setList != null) {
			for (String fieldName : setList) {
				updateSQL.append(dbManager.keyWordEscape(fieldName));
				updateSQL.append("= ?"); //$NON-NLS-1$
				updateSQL.append(","); //$NON-NLS-1$
			}
		}
		// Every set item, the version increment included, ends in a comma, so one deletion removes
		// the last.
		updateSQL.deleteCharAt(updateSQL.length() - 1);
		if (keyList != null && keyList.size() > 0) {
			updateSQL.append(" where "); //$NON-NLS-1$
			for (String fieldName : keyList) {
				updateSQL.append(dbManager.keyWordEscape(fieldName));
				updateSQL.append(" = ?"); //$NON-NLS-1$
				updateSQL.append(" and "); //$NON-NLS-1$
			}
			updateSQL.delete(updateSQL.length() - 4, updateSQL.length());
		}
		return updateSQL.toString();
	}

	/**
	 * Same set part as the list-keyed overload, but the where clause is a single OIDKey =? and is
	 * left out entirely when OIDKey is null or empty.
	 */
	public static final String getUpdateSQL4Change(IDBManager dbManager, String tableName, ArrayList<String> onlyConditionAddupList, ArrayList<String> setList,
			String versionKey, String OIDKey) throws MidCoreException {
		StringBuilder updateSQL = new StringBuilder("update "); //$NON-NLS-1$
		updateSQL.append(dbManager.keyWordEscape(tableName));
		updateSQL.append(" set "); //$NON-NLS-1$
		if (versionKey != null && versionKey.length() > 0) {
			updateSQL.append(dbManager.keyWordEscape(versionKey));
			updateSQL.append("="); //$NON-NLS-1$
			updateSQL.append(dbManager.keyWordEscape(versionKey));
			updateSQL.append("+1,"); //$NON-NLS-1$
		}
		else if((onlyConditionAddupList == null || onlyConditionAddupList.size() == 0) && (setList == null || setList.size() == 0)) {
			throw new MidCoreException(MidCoreException.MISS_DB_COLUMN_ERROR, "更新语句未指明更新列"); //$NON-NLS-1$
		}
		if (onlyConditionAddupList != null) {
			String variableName;
			for (String fieldName : onlyConditionAddupList) {
				variableName = dbManager.keyWordEscape(fieldName);
				updateSQL.append(variableName);
				updateSQL.append("=" + variableName + "+ ?,"); //$NON-NLS-1$
			}
		}

		if (setList != null) {
			for (String fieldName : setList) {
				updateSQL.append(dbManager.keyWordEscape(fieldName));
				updateSQL.append("= ?"); //$NON-NLS-1$
				updateSQL.append(","); //$NON-NLS-1$
			}
		}
		updateSQL.deleteCharAt(updateSQL.length() - 1);
		if (OIDKey != null && OIDKey.length() > 0) {
			updateSQL.append(" where "); //$NON-NLS-1$
			updateSQL.append(dbManager.keyWordEscape(OIDKey));
			updateSQL.append(" =? "); //$NON-NLS-1$
		}
		return updateSQL.toString();
	}

	/**
	 * Here every listed column gets a plain =? with no addition, and conditions are joined by a
	 * flag that writes and before all but the first. Example: list [A], version V and keys [K1,K2]
	 * give update T set V=V+1,A=? where K1 =?  and K2 =? , with two spaces before the and.
	 */
	public static final String getUpdateSQL(IDBManager dbManager, String tableName, ArrayList<String> onlyConditionAddupList, String versionKey,
			ArrayList<String> keyList) throws MidCoreException {
		StringBuilder updateSQL = new StringBuilder("update "); //$NON-NLS-1$
		updateSQL.append(dbManager.keyWordEscape(tableName));
		updateSQL.append(" set "); //$NON-NLS-1$
		if (versionKey != null && versionKey.length() > 0) {
			updateSQL.append(dbManager.keyWordEscape(versionKey));
			updateSQL.append("="); //$NON-NLS-1$
			updateSQL.append(dbManager.keyWordEscape(versionKey));
			updateSQL.append("+1,"); //$NON-NLS-1$
		}
		else if(onlyConditionAddupList == null || onlyConditionAddupList.size() == 0) {
			throw new MidCoreException(MidCoreException.MISS_DB_COLUMN_ERROR, "更新语句未指明更新列"); //$NON-NLS-1$
		}
		if (onlyConditionAddupList != null) {
			for (String fieldName : onlyConditionAddupList) {
				updateSQL.append(dbManager.keyWordEscape(fieldName));
				updateSQL.append("=?"); //$NON-NLS-1$
				updateSQL.append(","); //$NON-NLS-1$
			}
		}
		updateSQL.deleteCharAt(updateSQL.length() - 1);
		if (keyList != null && keyList.size() > 0) {
			updateSQL.append(" where "); //$NON-NLS-1$
			boolean appendedCondition = false;
			for (String fieldName : keyList) {
				if (appendedCondition) {
					updateSQL.append(" and "); //$NON-NLS-1$
				}
				updateSQL.append(dbManager.keyWordEscape(fieldName));
				updateSQL.append(" =? "); //$NON-NLS-1$
				appendedCondition = true;
			}
		}
		return updateSQL.toString();
	}
	
	/**
	 * Like the overload above, but condition i uses operatorList.get(i) in place of =, so
	 * operatorList needs at least as many entries as keyList. Example: keys [K1,K2] with operators
	 * >= and < give where K1 >=?  and K2 <? .
	 */
	public static final String getUpdateSQL(IDBManager dbManager, String tableName, List<String> onlyConditionAddupList, String versionKey,
			List<String> keyList, List<String> operatorList) throws MidCoreException {
		StringBuilder updateSQL = new StringBuilder("update "); //$NON-NLS-1$
		updateSQL.append(dbManager.keyWordEscape(tableName));
		updateSQL.append(" set "); //$NON-NLS-1$
		if (versionKey != null && versionKey.length() > 0) {
			updateSQL.append(dbManager.keyWordEscape(versionKey));
			updateSQL.append("="); //$NON-NLS-1$
			updateSQL.append(dbManager.keyWordEscape(versionKey));
			updateSQL.append("+1,"); //$NON-NLS-1$
		}
		else if(onlyConditionAddupList == null || onlyConditionAddupList.size() == 0) {
			throw new MidCoreException(MidCoreException.MISS_DB_COLUMN_ERROR, "更新语句未指明更新列"); //$NON-NLS-1$
		}
		if (onlyConditionAddupList != null) {
			for (String fieldName : onlyConditionAddupList) {
				updateSQL.append(dbManager.keyWordEscape(fieldName));
				updateSQL.append("=?"); //$NON-NLS-1$
				updateSQL.append(","); //$NON-NLS-1$
			}
		}
		updateSQL.deleteCharAt(updateSQL.length() - 1);
		if (keyList != null && keyList.size() > 0) {
			updateSQL.append(" where "); //$NON-NLS-1$
			boolean appendedCondition = false;
			for (int i = 0; i < keyList.size(); i++) {
				String  fieldName = keyList.get(i);
				if (appendedCondition) {
					updateSQL.append(" and "); //$NON-NLS-1$
				}
				updateSQL.append(dbManager.keyWordEscape(fieldName));
				// Because the right operand is a String, the char ' ' is concatenated rather than
				// added as a number.
				updateSQL.append(' ' + operatorList.get(i) + "? "); //$NON-NLS-1$
				appendedCondition = true;
			}
		}
		return updateSQL.toString();
	}

	/**
	 * Plain =? set list with an optional single OIDKey =? condition. The listed values bind first,
	 * then the OID value when OIDKey is given.
	 */
	public static final String getUpdateSQL(IDBManager dbManager, String tableName, ArrayList<String> onlyConditionAddupList, String versionKey, String OIDKey) 
			throws MidCoreException {
		StringBuilder updateSQL = new StringBuilder("update "); //$NON-NLS-1$
		updateSQL.append(dbManager.keyWordEscape(tableName));
		updateSQL.append(" set "); //$NON-NLS-1$
		if (versionKey != null && versionKey.length() > 0) {
			updateSQL.append(dbManager.keyWordEscape(versionKey));
			updateSQL.append("="); //$NON-NLS-1$
			updateSQL.append(dbManager.keyWordEscape(versionKey));
			updateSQL.append("+1,"); //$NON-NLS-1$
		}
		else if(onlyConditionAddupList == null || onlyConditionAddupList.size() == 0) {
			throw new MidCoreException(MidCoreException.MISS_DB_COLUMN_ERROR, "更新语句未指明更新列"); //$NON-NLS-1$
		}
		if (onlyConditionAddupList != null) {
			for (String fieldName : onlyConditionAddupList) {
				updateSQL.append(dbManager.keyWordEscape(fieldName));
				updateSQL.append("=?"); //$NON-NLS-1$
				updateSQL.append(","); //$NON-NLS-1$
			}
		}
		updateSQL.deleteCharAt(updateSQL.length() - 1);
		if (OIDKey != null && OIDKey.length() > 0) {
			updateSQL.append(" where "); //$NON-NLS-1$
			updateSQL.append(dbManager.keyWordEscape(OIDKey));
			updateSQL.append(" =? "); //$NON-NLS-1$
		}
		return updateSQL.toString();
	}
	
	/**
	 * versionKey is not incremented here but becomes the where column: list [A,B] with V gives
	 * update T set A=?,B=? where V =? , and an empty list is always rejected.
	 */
	public static final String getUpdateSQL(IDBManager dbManager, String tableName, ArrayList<String> onlyConditionAddupList, String versionKey) 
			throws MidCoreException {
		StringBuilder updateSQL = new StringBuilder("update "); //$NON-NLS-1$
		updateSQL.append(dbManager.keyWordEscape(tableName));
		updateSQL.append(" set "); //$NON-NLS-1$
		if (onlyConditionAddupList == null || onlyConditionAddupList.size() == 0) {
			throw new MidCoreException(MidCoreException.MISS_DB_COLUMN_ERROR, "更新语句未指明更新列"); //$NON-NLS-1$
		}
		if (onlyConditionAddupList != null) {
			for (String fieldName : onlyConditionAddupList) {
				updateSQL.append(dbManager.keyWordEscape(fieldName));
				updateSQL.append("=?"); //$NON-NLS-1$
				updateSQL.append(","); //$NON-NLS-1$
			}
		}
		updateSQL.deleteCharAt(updateSQL.length() - 1);
		if (versionKey != null && versionKey.length() > 0) {
			updateSQL.append(" where "); //$NON-NLS-1$
			updateSQL.append(dbManager.keyWordEscape(versionKey));
			updateSQL.append(" =? "); //$NON-NLS-1$
		}
		return updateSQL.toString();
	}

	/**
	 * Always emits a where clause on keyName, without checking it: delete from T where K=? .
	 */
	public static final String getDeleteSQL(IDBManager dbManager, String tableName, String keyName) {
		StringBuilder deleteSQL = new StringBuilder("delete from "); //$NON-NLS-1$
		deleteSQL.append(dbManager.keyWordEscape(tableName));
		deleteSQL.append(" where "); //$NON-NLS-1$
		deleteSQL.append(dbManager.keyWordEscape(keyName));
		deleteSQL.append("=? "); //$NON-NLS-1$
		return deleteSQL.toString();
	}

	/**
	 * Returns null rather than a statement when keyList is null or empty, so no delete without
	 * conditions is produced. [K1,K2] gives delete from T where K1 =?  and K2 =? .
	 */
	public static final String getDeleteSQL(IDBManager dbManager, String tableName, ArrayList<String> keyList) throws MidCoreException {
		StringBuilder deleteSQL = null;
		if (keyList != null && keyList.size() > 0) {
			deleteSQL = new StringBuilder("delete from "); //$NON-NLS-1$
			deleteSQL.append(dbManager.keyWordEscape(tableName));
			deleteSQL.append(" where "); //$NON-NLS-1$
			boolean appendedCondition = false;
			for (String fieldName : keyList) {
				if (appendedCondition) {
					deleteSQL.append(" and "); //$NON-NLS-1$
				}
				deleteSQL.append(dbManager.keyWordEscape(fieldName));
				deleteSQL.append(" =? "); //$NON-NLS-1$
				appendedCondition = true;
			}
		}
		if (deleteSQL == null) {
			return null;
		}
		return deleteSQL.toString();
	}

	/**
	 * One ? is written per column, so values bind in the order of insertKeys: [A,B] into T gives
	 * insert into T(A,B)  VALUES (?,?).
	 */
	public static final String getInsertSQL(IDBManager dbManager, String tableName, List<String> insertKeys) throws MidCoreException {
		StringBuilder insertSQL = new StringBuilder("insert into "); //$NON-NLS-1$
		insertSQL.append(dbManager.keyWordEscape(tableName));
		insertSQL.append("("); //$NON-NLS-1$
		if (insertKeys == null || insertKeys.size() == 0) {
			throw new MidCoreException(MidCoreException.MISS_DB_COLUMN_ERROR, "插入语句未指明更新列"); //$NON-NLS-1$
		}
		for (String columnKey : insertKeys) {
			insertSQL.append(dbManager.keyWordEscape(columnKey));
			insertSQL.append(","); //$NON-NLS-1$
		}
		insertSQL.deleteCharAt(insertSQL.length() - 1);
		insertSQL.append(")  VALUES ("); //$NON-NLS-1$
		for (int i = 0; i < insertKeys.size(); i++) {
			insertSQL.append("?,"); //$NON-NLS-1$
		}
		insertSQL.deleteCharAt(insertSQL.length() - 1);
		insertSQL.append(")"); //$NON-NLS-1$
		return insertSQL.toString();
	}

	/**
	 * HVER and HVERM are appended unescaped after the kept columns, and two extra ? close the
	 * values list. Example: [OID, VERID, A] into T gives insert into T(OID,A,HVER,HVERM) VALUES
	 * (?,?,?,?), bound as OID, A, then the HVER and HVERM values.
	 */
	public static final String getHistoryInsertSQL(IDBManager dbManager, String tableName, ArrayList<String> insertKeys) throws MidCoreException {
		StringBuffer insertSQL = new StringBuffer("insert into "); //$NON-NLS-1$
		insertSQL.append(dbManager.keyWordEscape(tableName));
		insertSQL.append("("); //$NON-NLS-1$
		if (insertKeys == null || insertKeys.size() == 0) {
			throw new MidCoreException(MidCoreException.MISS_DB_COLUMN_ERROR, "历史表插入时,插入语句未指明列"); //$NON-NLS-1$
		}
		for (String columnKey : insertKeys) {
			// VERID is skipped in the column list.
			if ("VERID".equalsIgnoreCase(columnKey)) {
				continue;
			}
			insertSQL.append(dbManager.keyWordEscape(columnKey));
			insertSQL.append(","); //$NON-NLS-1$
		}
		insertSQL.append("HVER");
		insertSQL.append(",");
		insertSQL.append("HVERM");
		insertSQL.append(") VALUES ("); //$NON-NLS-1$
		// One placeholder for each column written above, VERID excluded, plus HVER and HVERM.
		for (String columnKey : insertKeys) {
			if ("VERID".equalsIgnoreCase(columnKey)) {
				continue;
			}
			insertSQL.append("?,"); //$NON-NLS-1$
		}
		insertSQL.append("?,?)");
		return insertSQL.toString();
	}
	
	/**
	 * A null or empty filter returns sql unchanged. Otherwise the filter is appended as written,
	 * after and when containWhere finds a where outside parentheses, else after where. Example:
	 * select * from T where A=1 with filter B=2 gives select * from T where A=1 and B=2.
	 */
	public static String appendSQLFilter(String sql, String filter) {
		if (filter == null || filter.isEmpty()) {
			return sql;
		}
		StringBuilder sb = new StringBuilder(sql);
		if (containWhere(sql)) {
			sb.append(" and ");
		} else {
			sb.append(" where ");
		}
		sb.append(filter);
		return sb.toString();
	}
	
	/**
	 * Null and empty filters are dropped. A single survivor is appended bare, while two or more
	 * are each wrapped in parentheses and joined with and, so an or inside one filter stays within
	 * its own group. With no survivors the loop does nothing and sql comes back unchanged.
	 * Example: select * from T with A=1, null and B=2 gives select * from T where (A=1) and (B=2).
	 */
	public static String appendSQLFilters(String sql, String... filters) {
		StringBuilder sb = new StringBuilder(sql);
		ArrayList<String> filterList = new ArrayList<String>();
		for (String filter : filters) {
			if (filter != null && filter.length() != 0) {
				filterList.add(filter);
			}
		}
		if (filterList.size() > 0) {
			if (containWhere(sql)) {
				sb.append(" and ");
			} else {
				sb.append(" where ");
			}
		}
		if (filterList.size() == 1) {
			sb.append(filterList.get(0));
		} else {
			for (int i = 0; i < filterList.size(); i++) {
				sb.append("(");
				sb.append(filterList.get(i));
				sb.append(")");
				if (i < filterList.size() - 1) {
					sb.append(" and ");
				}
			}
		}
		return sb.toString();
	}

	/**
	 * Lower-cases the statement, deletes each outermost parenthesised span (subqueries and
	 * function arguments alike), and searches the remainder for the substring where. Example:
	 * select * from (select a from t where b=1) x becomes select * from  x, so the result is
	 * false.
	 */
	public static final boolean containWhere(String sql) {
		if (sql == null || sql.length() == 0)
			return false;
		// outermost parenthesised parts are cut out before looking for "where"
		ArrayList<Integer> startIndices = new ArrayList<Integer>();
		ArrayList<Integer> endIndices = new ArrayList<Integer>();

		int startCount = 0;
		for (int i = 0; i < sql.length(); i++) {
			char ch = sql.charAt(i);
			if (ch == '(') {
				// Only the ( that opens depth one and the ) that returns to depth zero are
				// recorded, so each pair spans one outermost group with its nested groups inside.
				if (startCount == 0) {
					startIndices.add(i);
				}
				startCount++;
			} else if (ch == ')') {
				startCount--;
				if (startCount == 0) {
					endIndices.add(i + 1);
				}
			}
		}
		StringBuffer sbSQL = new StringBuffer(sql.toLowerCase());
		// Deleting from the last span backwards keeps the earlier recorded indices valid. An
		// opening ( that is never closed has no end entry, so this loop, which runs over the ends,
		// leaves that tail in the text.
		for (int i = endIndices.size() - 1; i >= 0; i--) {
			sbSQL.delete(startIndices.get(i), endIndices.get(i));
		}

		// The match must start after index 0, so text that begins with where gives false.
		if (sbSQL.indexOf("where") > 0)
			return true;
		return false;
	}
}
