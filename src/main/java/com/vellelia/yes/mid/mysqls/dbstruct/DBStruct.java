/*
 * Keeps shared caches of which tables, columns, views and indexes exist in each data source, and
 * answers existence questions from them without regard to case. The first lookup for a DSN runs
 * ensureLoadOneDSN, which picks the MySQL or DM loader by DB type and fills all three caches from
 * the catalog views. Lookups after that read the maps. When a cached answer is negative, the
 * instance methods call reloadTableStruct, which re-queries one table through the instance's
 * MultiDBManager and patches the shared maps. Each instance remembers which tables it has already
 * reloaded until changeTableStruct clears one. ensureTableName and ensureViewName pass schema
 * checks to RuntimeDDL and keep per-DSN records of the names they have handled.
 */
package com.vellelia.yes.mid.mysqls.dbstruct;

import com.vellelia.erp.mid.schema.ERPSchemaViewDependSchemaTable;
import com.vellelia.erp.performance.Performance;
import com.vellelia.yes.common.struct.HashMapIgnoreCase;
import com.vellelia.yes.common.struct.LinkedHashMapIgnoreCase;
import com.vellelia.yes.mid.base.CoreSetting;
import com.vellelia.yes.mid.connection.MdbDSNItems;
import com.vellelia.yes.mid.connection.dbmanager.mysqls.MultiDBManager;
import com.vellelia.yes.mid.connection.util.SystemTables;
import com.vellelia.yes.mid.mysqls.group.OneOrMultiValue;
import com.vellelia.yes.mid.mysqls.group.meta.DataObjects;
import com.vellelia.yes.mid.mysqls.resultset.ResultSetUtil;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.mid.connection.IDBManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.NotImplementedException;

@SuppressWarnings("static-access")
public class DBStruct {
	/**
	 * Maps each DSN name to its tables and each table to its column names, and lookups ignore
	 * case. Each inner map holds a name as both key and value. The full loaders fill it, and the
	 * reload methods patch it one table at a time.
	 */
	private static Map<String, HashMapIgnoreCase<HashMapIgnoreCase<String>>> confirmedDatas = Collections.synchronizedMap(new HashMap<String, HashMapIgnoreCase<HashMapIgnoreCase<String>>>());
	/**
	 * Maps each DSN name to its view names. Each full load replaces a DSN's set whole, and the
	 * MySQL reload adds single views to it.
	 */
	private static Map<String, HashMapIgnoreCase<String>> confirmedViews = Collections.synchronizedMap(new HashMap<String, HashMapIgnoreCase<String>>());
	/**
	 * Maps each DSN name to its tables and each table to its index names, in the same shape as
	 * confirmedDatas. A table with no index rows has no entry, so getConfirmedIndexes returns null
	 * for it.
	 */
	private static Map<String, HashMapIgnoreCase<HashMapIgnoreCase<String>>> confirmedIndexes = Collections.synchronizedMap(new HashMap<String, HashMapIgnoreCase<HashMapIgnoreCase<String>>>());
	/**
	 * Records, per DSN, the tables this instance has already reloaded, and is created on the first
	 * reloadTableStruct call. Unlike the caches it is an instance field, so a new DBStruct starts
	 * with no memory of earlier reloads.
	 */
	private Map<String, HashMapIgnoreCase<String>> reloadTablesInTransaction = null;
	/**
	 * Holds per-DSN view-name sets that are handed to RuntimeDDL.checkViewStruct. ensureViewName
	 * creates it on first use.
	 */
	private static Map<String, HashMapIgnoreCase<String>> ensureViewNames = null;
	/**
	 * Holds per-DSN names of tables whose structure ensureTableName has already checked. It is
	 * created on first use.
	 */
	private static Map<String, HashMapIgnoreCase<String>> ensureTableNames = null;

	/**
	 * Supplies the connection and the column and index check SQL used by the single-table reloads.
	 */
	private final MultiDBManager dbManager;

	public DBStruct(MultiDBManager dbMgr) {
		this.dbManager = dbMgr;
	}

	/**
	 * The three shared caches are created with the class. The first call for a DSN loads all of
	 * its tables, views and indexes in one pass. Later calls return at once as long as the table
	 * map for that DSN is present.
	 */
	private static void ensureLoadOneDSN(String dsnName) throws SQLException {
		HashMapIgnoreCase<HashMapIgnoreCase<String>> result = confirmedDatas.get(dsnName);
		if (result != null) {
			return;
		}

		// Only types 4 and 8 have a loader. Any other type throws on every call, because nothing
		// is ever stored for that DSN.
		int dbType = MdbDSNItems.instance.getDSNItem(dsnName).getDBType();
		switch (dbType) {
		case 4: // MySQL
			ensureLoadOneDSNMySQL(dsnName);
			break;
		case 8: // DM
			ensureLoadOneDSNDM(dsnName);
			break;
		default:
			throw new NotImplementedException("Code is not implemented");
		}
	}

	/**
	 * Loads the whole schema of a MySQL DSN with three queries on one connection, each scoped to
	 * the connection's current catalog. Each result set is folded into a fresh map. The views and
	 * indexes maps are stored as soon as their own query finishes.
	 */
	private static void ensureLoadOneDSNMySQL(String dsnName) throws SQLException {
		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet resultSet = null;

		HashMapIgnoreCase<HashMapIgnoreCase<String>> result = new HashMapIgnoreCase<HashMapIgnoreCase<String>>();

		try {
			// The connection comes straight from MultiDBManager and is closed in the outer
			// finally, whether or not a query fails.
			connection = MultiDBManager.getJDBCConnection(dsnName);
			String catalog = connection.getCatalog();

			// The subquery leaves views out, so only base tables get column entries, and the
			// catalog is bound to both placeholders. The loop looks up the table map for every
			// row, so it does not depend on the ORDER BY.
			String sql = "select TABLE_NAME, COLUMN_NAME from information_schema.COLUMNS where TABLE_SCHEMA = ? and TABLE_NAME in (select TABLE_NAME from information_schema.TABLES where TABLE_SCHEMA = ? and table_type != 'VIEW') " + "ORDER BY TABLE_NAME";

			try {
				statement = connection.prepareStatement(sql);
				statement.setString(1, catalog);
				statement.setString(2, catalog);

				Object[] actions = new Object[] { dsnName, ": ", sql, ";#0:", catalog, " #1:", catalog };
				int action = Performance.startAction(actions);
				resultSet = statement.executeQuery();
				Performance.endActive(action, actions);

				// Groups columns by table: the first row of a table creates its column map and
				// later rows add to it. For example, rows (T1,A), (T1,B), (T2,C) give T1 with
				// {A,B} and T2 with {C}.
				while (resultSet.next()) {
					String tableName = resultSet.getString(1);
					String columnName = resultSet.getString(2);

					HashMapIgnoreCase<String> table = result.get(tableName);
					if (table == null) {
						table = new HashMapIgnoreCase<String>();
						result.put(tableName, table);
					}

					table.put(columnName, columnName);
				}
			}
			finally {
				if (statement != null) {
					statement.close();
				}
				if (resultSet != null) {
					resultSet.close();
				}
			}

			/*
			 * Initialize confirmedViews
			 */
			HashMapIgnoreCase<String> views = new HashMapIgnoreCase<String>();

			// Views go into a separate name set. This lets existTableOrViewName accept them even
			// though they have no column entries.
			sql = "select TABLE_NAME from information_schema.TABLES where TABLE_SCHEMA = ? and table_type = 'VIEW'";

			try {
				statement = connection.prepareStatement(sql);
				statement.setString(1, catalog);

				int action = Performance.startAction(new Object[] { dsnName, ": ", sql, ";#0:", catalog });
				resultSet = statement.executeQuery();
				Performance.endActive(action);

				while (resultSet.next()) {
					String viewName = resultSet.getString(1);

					views.put(viewName, viewName);
				}

				confirmedViews.put(dsnName, views);
			}
			finally {
				if (statement != null) {
					statement.close();
				}
				if (resultSet != null) {
					resultSet.close();
				}
			}

			/*
			 * Initialize confirmedIndexes
			 */
			HashMapIgnoreCase<HashMapIgnoreCase<String>> indexesOneDSN = new HashMapIgnoreCase<HashMapIgnoreCase<String>>();

			// STATISTICS has one row per column of each index, so a two-column index arrives
			// twice. Keying by index name collapses the repeats.
			sql = "select TABLE_NAME, INDEX_NAME from information_schema.STATISTICS where TABLE_SCHEMA = ? ORDER BY TABLE_NAME";

			try {
				statement = connection.prepareStatement(sql);
				statement.setString(1, catalog);

				int action = Performance.startAction(new Object[] { dsnName, ": ", sql, ";#0:", catalog });
				resultSet = statement.executeQuery();
				Performance.endActive(action);

				while (resultSet.next()) {
					String tableNameTmp = resultSet.getString(1);
					String indexName = resultSet.getString(2);

					HashMapIgnoreCase<String> table = indexesOneDSN.get(tableNameTmp);
					if (table == null) {
						table = new HashMapIgnoreCase<String>();
						indexesOneDSN.put(tableNameTmp, table);
					}

					table.put(indexName, indexName);
				}

				confirmedIndexes.put(dsnName, indexesOneDSN);
			}
			finally {
				if (statement != null) {
					statement.close();
				}
				if (resultSet != null) {
					resultSet.close();
				}
			}

			// The table map is published only after views and indexes are loaded, so a failing
			// query leaves this DSN unloaded and the next call loads it again.
			confirmedDatas.put(dsnName, result);
		}
		finally {
			if (connection != null) {
				connection.close();
			}
		}
	}

	/**
	 * Loads a DM DSN in the same three steps as the MySQL loader, but from the user_ dictionary
	 * views. No schema parameter is bound to these queries.
	 */
	private static void ensureLoadOneDSNDM(String dsnName) throws SQLException {
		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet resultSet = null;

		HashMapIgnoreCase<HashMapIgnoreCase<String>> result = new HashMapIgnoreCase<HashMapIgnoreCase<String>>();

		try {
			connection = MultiDBManager.getJDBCConnection(dsnName);

			// The join on user_tables keeps only columns whose table name appears there.
			String sql = "select user_tab_columns.table_name as table_name, user_tab_columns.column_name as column_name from user_tab_columns join user_tables on user_tables.table_Name = user_tab_columns.table_Name order by table_name";

			try {
				statement = connection.prepareStatement(sql);

				Object[] actions = new Object[] { dsnName, ": ", sql };
				int action = Performance.startAction(actions);
				resultSet = statement.executeQuery();
				Performance.endActive(action, actions);

				while (resultSet.next()) {
					String tableName = resultSet.getString(1);
					String columnName = resultSet.getString(2);

					HashMapIgnoreCase<String> table = result.get(tableName);
					if (table == null) {
						table = new HashMapIgnoreCase<String>();
						result.put(tableName, table);
					}

					table.put(columnName, columnName);
				}
			}
			finally {
				if (statement != null) {
					statement.close();
				}
				if (resultSet != null) {
					resultSet.close();
				}
			}

			/*
			 * Initialize confirmedViews
			 */
			HashMapIgnoreCase<String> views = new HashMapIgnoreCase<String>();

			sql = "select view_name from user_views";

			try {
				statement = connection.prepareStatement(sql);

				int action = Performance.startAction(new Object[] { dsnName, ": ", sql });
				resultSet = statement.executeQuery();
				Performance.endActive(action);

				while (resultSet.next()) {
					String viewName = resultSet.getString(1);

					views.put(viewName, viewName);
				}

				confirmedViews.put(dsnName, views);
			}
			finally {
				if (statement != null) {
					statement.close();
				}
				if (resultSet != null) {
					resultSet.close();
				}
			}

			/*
			 * Initialize confirmedIndexes
			 */
			HashMapIgnoreCase<HashMapIgnoreCase<String>> indexesOneDSN = new HashMapIgnoreCase<HashMapIgnoreCase<String>>();

			// Like the MySQL index query, this may repeat an index name, and the map keeps each
			// name once.
			sql = "select table_name, index_name from user_indexes ORDER BY table_name";

			try {
				statement = connection.prepareStatement(sql);

				int action = Performance.startAction(new Object[] { dsnName, ": ", sql });
				resultSet = statement.executeQuery();
				Performance.endActive(action);

				while (resultSet.next()) {
					String tableNameTmp = resultSet.getString(1);
					String indexName = resultSet.getString(2);

					HashMapIgnoreCase<String> table = indexesOneDSN.get(tableNameTmp);
					if (table == null) {
						table = new HashMapIgnoreCase<String>();
						indexesOneDSN.put(tableNameTmp, table);
					}

					table.put(indexName, indexName);
				}

				confirmedIndexes.put(dsnName, indexesOneDSN);
			}
			finally {
				if (statement != null) {
					statement.close();
				}
				if (resultSet != null) {
					resultSet.close();
				}
			}

			confirmedDatas.put(dsnName, result);
		}
		finally {
			if (connection != null) {
				connection.close();
			}
		}
	}

	/**
	 * Loads the DSN if needed and returns its whole table map. After a successful load the result
	 * is not null, because the loaders store it before returning.
	 */
	private static HashMapIgnoreCase<HashMapIgnoreCase<String>> getComfirmedTables(String dsnName) throws SQLException {
		ensureLoadOneDSN(dsnName);

		HashMapIgnoreCase<HashMapIgnoreCase<String>> result = confirmedDatas.get(dsnName);

		return result;
	}

	/**
	 * Reads only the cache. Null means the table is not cached, not that it is absent from the
	 * database, and no reload is tried. Callers that want a fresh look go through existTableName
	 * or existColumnName.
	 */
	public static HashMapIgnoreCase<String> getComfirmedColumns(String dsnName, String tableName) throws SQLException {
		HashMapIgnoreCase<String> result = getComfirmedTables(dsnName).get(tableName);

		return result;
	}

	/**
	 * Looks only at cached view names. The DSN is loaded first so that its view map exists.
	 */
	private boolean hasView(String dsnName, String ViewName) throws SQLException {
		ensureLoadOneDSN(dsnName);

		HashMapIgnoreCase<String> map = confirmedViews.get(dsnName);

		return map.containsKey(ViewName);
	}

	/**
	 * Checks the cache only, and returns false both for an unknown table and for a known table
	 * that lacks the column.
	 */
	public static boolean existComfirmedColumn(String dsnName, String tableName, String columnName) throws SQLException {
		HashMapIgnoreCase<String> columns = getComfirmedColumns(dsnName, tableName);

		return columns != null && columns.containsKey(columnName);
	}

	/**
	 * Returns true if any of the DSNs has the column cached. It stops at the first hit and never
	 * reloads.
	 */
	public static boolean existComfirmedColumn(OneOrMultiValue<String> dsnNames, String tableName, String columnName) throws SQLException {
		for (String dsnName : dsnNames) {
			HashMapIgnoreCase<String> columns = getComfirmedColumns(dsnName, tableName);

			if (columns != null && columns.containsKey(columnName)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Returns null when the table has no cached indexes. The DSN's index map itself exists once
	 * the load has run.
	 */
	public static HashMapIgnoreCase<String> getConfirmedIndexes(String dsnName, String tableName) throws SQLException {
		ensureLoadOneDSN(dsnName);

		HashMapIgnoreCase<HashMapIgnoreCase<String>> indexesOneDSN = confirmedIndexes.get(dsnName);

		HashMapIgnoreCase<String> indexesOneTable = indexesOneDSN.get(tableName);

		return indexesOneTable;
	}

	/**
	 * Checks in this order: system tables always count as present, then the cache, then one reload
	 * of the table and a second cache check. The reload is skipped if this instance already
	 * reloaded the table, so repeated misses cost one set of queries, not one per call.
	 */
	public boolean existTableName(String dsnName, String tableName) throws SQLException {
		if (SystemTables.isSystemTable(tableName)) {
			return true;
		}

		// Check before
		if (null != getComfirmedColumns(dsnName, tableName)) {
			return true;
		}

		// reload
		this.reloadTableStruct(dsnName, tableName);

		// Check after reload
		if (null != getComfirmedColumns(dsnName, tableName)) {
			return true;
		}

		return false;
	}

	/**
	 * Returns true as soon as one DSN has the table. Each DSN tried may trigger its own reload.
	 */
	public boolean existTableName(OneOrMultiValue<String> dsnNames, String tableName) throws SQLException {
		for (String dsnName : dsnNames) {
			if (existTableName(dsnName, tableName)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Works like existTableName but also accepts cached views, both before and after the reload.
	 * The MySQL reload can add a view name to the cache. The DM reload looks only in user_tables,
	 * so on DM a view not seen by the full load stays unknown.
	 */
	public boolean existTableOrViewName(String dsnName, String tableOrViewName) throws SQLException {
		if (SystemTables.isSystemTable(tableOrViewName)) {
			return true;
		}

		// Check before
		if (null != getComfirmedColumns(dsnName, tableOrViewName)) {
			return true;
		}

		if (this.hasView(dsnName, tableOrViewName)) {
			return true;
		}

		// reload
		this.reloadTableStruct(dsnName, tableOrViewName);

		// Check after reload
		if (null != getComfirmedColumns(dsnName, tableOrViewName)) {
			return true;
		}

		if (this.hasView(dsnName, tableOrViewName)) {
			return true;
		}

		return false;
	}

	/**
	 * Requires every table to exist: null entries are skipped and an empty list gives true. The
	 * first missing table ends the loop with false.
	 */
	public boolean existTableName(String dsnName, List<String> tableNames) throws SQLException {
		for (int i = 0; i < tableNames.size(); i++) {
			String tableName = tableNames.get(i);

			if (tableName != null) {
				if (false == existTableName(dsnName, tableName)) {
					return false;
				}
			}
		}

		return true;
	}

	/**
	 * Applies the same all-of rule with existTableOrViewName: null entries are skipped and an
	 * empty list gives true.
	 */
	public boolean existTableOrViewName(String dsnName, List<String> tableOrViewNames) throws SQLException {
		for (int i = 0; i < tableOrViewNames.size(); i++) {
			String tableOrViewName = tableOrViewNames.get(i);

			if (tableOrViewName != null) {
				if (false == existTableOrViewName(dsnName, tableOrViewName)) {
					return false;
				}
			}
		}

		return true;
	}

	/**
	 * Re-queries one table at most once per instance and DSN, and returns false when the memo
	 * shows it was done already. The name is recorded after the type-specific reload even when
	 * that reload found no table. So an absent table is not queried again until changeTableStruct
	 * removes it. For example, reload(A,T) queries and returns true, a second reload(A,T) returns
	 * false, and after changeTableStruct(A,T) the next call queries again.
	 */
	public boolean reloadTableStruct(String dsnName, String tableName) throws SQLException {
		boolean needReloadDB = false;

		if (reloadTablesInTransaction == null) {
			reloadTablesInTransaction = Collections.synchronizedMap(new HashMap<String, HashMapIgnoreCase<String>>());
		}

		HashMapIgnoreCase<String> tables = reloadTablesInTransaction.get(dsnName);
		if (tables == null) {
			needReloadDB = true;
		}
		else {
			String value = tables.get(tableName);
			if (value == null) {
				needReloadDB = true;
			}
		}

		if (needReloadDB) {
			// Uses the same type dispatch as the full load. An unsupported type throws before
			// anything is recorded in the memo.
			int dbType = MdbDSNItems.instance.getDSNItem(dsnName).getDBType();
			switch (dbType) {
			case 4: // MySQL
				reloadTableStructMySql(dsnName, tableName);
				break;
			case 8: // DM
				reloadTableStructDM(dsnName, tableName);
				break;
			default:
				throw new NotImplementedException("Code is not implemented");
			}
		}
		else {
			return false;
		}

		/*
		 * 更新缓存
		 */
		if (tables == null) {
			tables = new HashMapIgnoreCase<String>();
			reloadTablesInTransaction.put(dsnName, tables);
		}

		tables.put(tableName, tableName);

		return true;
	}

	/**
	 * Refreshes one MySQL table in the shared caches. It writes through get(dsnName), so the DSN
	 * must already be loaded. existTableName and existColumnName load it through the cache check
	 * they make first.
	 */
	private boolean reloadTableStructMySql(String dsnName, String tableName) throws SQLException {
		/*
		 * 查询结构
		 */
		Connection connection = dbManager.getConnectionByDSNName(dsnName);
		// The connection comes from the instance's manager and is not closed here. Its catalog
		// scopes every query below.
		String catalog = connection.getCatalog();

		PreparedStatement statement = null;
		ResultSet resultSet = null;

		try {
			/*
			 * 检查表是否存在及是否为视图
			 */
			String tableExistCheckSql = "select table_type from information_schema.TABLES where UPPER(TABLE_NAME) = ? and TABLE_SCHEMA = ?";

			// The name is compared upper-cased on both sides, so any casing of the argument
			// matches. The scroll-insensitive cursor lets first() test whether a row exists.
			statement = connection.prepareStatement(tableExistCheckSql, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			statement.setString(1, tableName.toUpperCase());
			statement.setString(2, catalog);

			Object[] actions = new Object[] { dsnName, ": ", tableExistCheckSql, ";#0:", tableName.toUpperCase(), " #1:", catalog };
			int action = Performance.startAction(actions);
			resultSet = statement.executeQuery();
			Performance.endActive(action, actions);

			// With no row the table is absent, and the caches stay unchanged.
			if (!resultSet.first()) {
				return false;
			}

			// A view only gets its name added to the view cache; it gets no column or index
			// entries.
			if ("VIEW".equalsIgnoreCase(resultSet.getString(1))) {
				confirmedViews.get(dsnName).put(tableName, tableName);
				return true;
			}
		}
		finally {
			if (statement != null) {
				statement.close();
			}
			if (resultSet != null) {
				resultSet.close();
			}
		}

		// The column and index SQL come from the manager. They are bound with the upper-cased name
		// and then the catalog, so they must take those two parameters in that order.
		String sqlCol = dbManager.getColumnCheckSql();
		String sqlIndex = dbManager.getIndexCheckSql();

		try {
			/*
			 * 字段缓存,TableName是大写的
			 */
			statement = connection.prepareStatement(sqlCol, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			statement.setString(1, tableName.toUpperCase());
			statement.setString(2, catalog);

			int action = Performance.startAction(new Object[] { dsnName, ": ", sqlCol, ";#0:", tableName.toUpperCase(), " #1:", catalog });
			resultSet = statement.executeQuery();
			Performance.endActive(action);

			// getRowCount moves the scrollable cursor, so beforeFirst rewinds before reading. If
			// the column query returns no rows, any older cache entry for the table stays in place
			// rather than being cleared.
			if (ResultSetUtil.getRowCount(resultSet) > 0) {
				HashMapIgnoreCase<String> columns = new HashMapIgnoreCase<String>();

				resultSet.beforeFirst();
				while (resultSet.next()) {
					String columnName = resultSet.getString(1);

					columns.put(columnName, columnName);
				}
				// Replaces the table's whole column map, so dropped columns disappear from the
				// cache.
				confirmedDatas.get(dsnName).put(tableName, columns);
			}
		}
		finally {
			if (statement != null) {
				statement.close();
			}
			if (resultSet != null) {
				resultSet.close();
			}
		}

		try {
			/*
			 * 索引缓存
			 */
			statement = connection.prepareStatement(sqlIndex, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			statement.setString(1, tableName.toUpperCase());
			statement.setString(2, catalog);

			int action = Performance.startAction(new Object[] { dsnName, ": ", sqlIndex, ";#0:", tableName.toUpperCase(), " #1:", catalog });
			Performance.endActive(action);
			resultSet = statement.executeQuery();
			// As with columns, an empty index result keeps the old entry; otherwise the table's
			// index set is replaced.
			if (ResultSetUtil.getRowCount(resultSet) > 0) {
				HashMapIgnoreCase<String> indexes = new HashMapIgnoreCase<String>();

				resultSet.beforeFirst();
				while (resultSet.next()) {
					String indexName = resultSet.getString(1);

					indexes.put(indexName, indexName);
				}

				confirmedIndexes.get(dsnName).put(tableName, indexes);
			}
		}
		finally {
			if (statement != null) {
				statement.close();
			}
			if (resultSet != null) {
				resultSet.close();
			}
		}

		return true;
	}

	/**
	 * The existence check, the column query and the index query all bind the name upper-cased.
	 * The statements here take no catalog parameter.
	 */
	private boolean reloadTableStructDM(String dsnName, String tableName) throws SQLException {
		/*
		 * 查询结构
		 */
		Connection connection = dbManager.getConnectionByDSNName(dsnName);

		PreparedStatement statement = null;
		ResultSet resultSet = null;

		try {
			/*
			 * 检查表是否存在
			 */
			String tableExistCheckSql = "select table_name from user_tables where table_name = ?;";

			statement = connection.prepareStatement(tableExistCheckSql, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			statement.setString(1, tableName.toUpperCase());

			Object[] actions = new Object[] { dsnName, ": ", tableExistCheckSql, ";#0:", tableName };
			int action = Performance.startAction(actions);
			resultSet = statement.executeQuery();
			Performance.endActive(action, actions);

			// Only tables listed in user_tables pass. A missing one returns false with no cache
			// change, and unlike the MySQL reload there is no branch for views.
			if (!resultSet.first()) {
				return false;
			}
		}
		finally {
			if (statement != null) {
				statement.close();
			}
			if (resultSet != null) {
				resultSet.close();
			}
		}

		String sqlCol = dbManager.getColumnCheckSql();
		String sqlIndex = dbManager.getIndexCheckSql();

		try {
			/*
			 * 字段缓存,TableName是大写的
			 */
			statement = connection.prepareStatement(sqlCol, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			statement.setString(1, tableName.toUpperCase());

			int action = Performance.startAction(new Object[] { dsnName, ": ", sqlCol, ";#0:", tableName.toUpperCase() });
			resultSet = statement.executeQuery();
			Performance.endActive(action);

			if (ResultSetUtil.getRowCount(resultSet) > 0) {
				HashMapIgnoreCase<String> columns = new HashMapIgnoreCase<String>();

				resultSet.beforeFirst();
				while (resultSet.next()) {
					String columnName = resultSet.getString(1);

					columns.put(columnName, columnName);
				}
				// Follows the same rule as MySQL: the column map is replaced only when rows are
				// returned.
				confirmedDatas.get(dsnName).put(tableName, columns);
			}
		}
		finally {
			if (statement != null) {
				statement.close();
			}
			if (resultSet != null) {
				resultSet.close();
			}
		}

		try {
			/*
			 * 索引缓存
			 */
			statement = connection.prepareStatement(sqlIndex, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			statement.setString(1, tableName.toUpperCase());

			int action = Performance.startAction(new Object[] { dsnName, ": ", sqlIndex, ";#0:", tableName.toUpperCase() });
			resultSet = statement.executeQuery();
			Performance.endActive(action);

			if (ResultSetUtil.getRowCount(resultSet) > 0) {
				HashMapIgnoreCase<String> indexes = new HashMapIgnoreCase<String>();

				resultSet.beforeFirst();
				while (resultSet.next()) {
					String indexName = resultSet.getString(1);

					indexes.put(indexName, indexName);
				}

				confirmedIndexes.get(dsnName).put(tableName, indexes);
			}
		}
		finally {
			if (statement != null) {
				statement.close();
			}
			if (resultSet != null) {
				resultSet.close();
			}
		}

		return true;
	}

	/**
	 * Forgets that this instance reloaded the table, so the next reloadTableStruct call queries it
	 * again. The cached columns stay as they are until that reload. It does nothing when no reload
	 * was recorded.
	 */
	public void changeTableStruct(String dsnName, String tableName) throws SQLException {
		if (reloadTablesInTransaction == null) {
			return;
		}

		HashMapIgnoreCase<String> tables = reloadTablesInTransaction.get(dsnName);
		if (tables == null) {
			return;
		}

		tables.remove(tableName);
	}

	/**
	 * Checks the cache first. On a miss it makes one reload, unless this instance has already
	 * reloaded the table, and then a second cache-only check.
	 */
	public boolean existColumnName(String dsnName, String tableName, String columnName) throws SQLException {
		if (existComfirmedColumn(dsnName, tableName, columnName)) {
			return true;
		}

		this.reloadTableStruct(dsnName, tableName);
		return existComfirmedColumn(dsnName, tableName, columnName);
	}

	/**
	 * Runs RuntimeDDL.checkTableStruct once per DSN and table name, ignoring case. The name is
	 * recorded only after the check returns, so a check that throws is run again on the next call.
	 * The dbManager parameter shadows the field and is what the check receives.
	 */
	public void ensureTableName(IDBManager dbManager, String dsnName, String tableName) throws SQLException {
		if (ensureTableNames == null) {
			ensureTableNames = Collections.synchronizedMap(new HashMap<String, HashMapIgnoreCase<String>>());
		}

		HashMapIgnoreCase<String> ensureTableNamesOneDSN = ensureTableNames.get(dsnName);
		if (ensureTableNamesOneDSN == null) {
			ensureTableNamesOneDSN = new HashMapIgnoreCase<String>();
			ensureTableNames.put(dsnName, ensureTableNamesOneDSN);
		}

		boolean isEnsure = ensureTableNamesOneDSN.containsKey(tableName);

		if (isEnsure) {
			return;
		}

		/*
		 * Check table structure
		 */

		Object[] actions = new Object[] { "确认数据库表结构:", dsnName, tableName };
		int action = Performance.startAction(actions);
		RuntimeDDL.checkTableStruct(dbManager, dsnName, tableName, this);
		ensureTableNamesOneDSN.put(tableName, tableName);
		Performance.endActive(action);
	}

	/**
	 * Unlike ensureTableName, it tests no set itself. It hands the per-DSN set and this instance
	 * to RuntimeDDL.checkViewStruct, and any use of that set happens there.
	 */
	public void ensureViewName(String dsnName, ERPSchemaViewDependSchemaTable view) throws Throwable {
		if (ensureViewNames == null) {
			ensureViewNames = Collections.synchronizedMap(new HashMap<String, HashMapIgnoreCase<String>>());
		}

		HashMapIgnoreCase<String> ensureViewNameOneDSN = ensureViewNames.get(dsnName);
		if (ensureViewNameOneDSN == null) {
			ensureViewNameOneDSN = new HashMapIgnoreCase<String>();
			ensureViewNames.put(dsnName, ensureViewNameOneDSN);
		}

		/*
		 * Check View structure
		 */
		RuntimeDDL.checkViewStruct(dsnName, view, ensureViewNameOneDSN, this);
	}

	/**
	 * Prefers the column list from the loaded data-object metadata. Only a table unknown there is
	 * checked against the database cache of the default DSN, with no reload. Any failure,
	 * including a load error, is wrapped in a RuntimeException that names the table and column.
	 */
	public static boolean isExistColumnInTable(String columnKey, String tableName) {
		try {
			LinkedHashMapIgnoreCase<MetaColumn> ms = DataObjects.getInstance().getColumnsByTableName(tableName);
			if (ms != null) {
				return ms.containsKey(columnKey);
			} else {
				String dsnName = CoreSetting.getInstance().getDSNCollection().getDefaultDSN().getName();
				return DBStruct.existComfirmedColumn(dsnName, tableName, columnKey);
			}
		} catch (Throwable e) {
			throw new RuntimeException("分库分表，判断表" + tableName + "中是否存在字段" + columnKey + "出错。", e);
		}
    }
}
