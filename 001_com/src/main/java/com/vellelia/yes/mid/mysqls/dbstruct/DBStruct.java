/*
 * Keeps per data source caches of the real database structure: which base tables exist with their
 * column names, which views exist, and the index names of each table. The first lookup for a data
 * source loads everything in bulk from the MySQL or Oracle dictionary views. A lookup that misses
 * then triggers a single per-table reload through the dbManager connection, which can add a newly
 * created table, view, column set or index set to the same caches. The instance-level
 * checkedTables set makes sure each table is reloaded at most once per miss, until
 * changeTableStruct clears its mark. ensureTableName and ensureViewName hand structure checks to
 * RuntimeDDL, passing this object along.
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

/**
 * 获取数据的真实结构信息
 * 
 */
public class DBStruct {
	/**
	 * 数据库中存在的真实表的结构信息
	 */
	private static Map<String, HashMapIgnoreCase<HashMapIgnoreCase<String>>> confirmedDatas;
	/**
	 * 数据库中存在的视图
	 */
	private static Map<String, HashMapIgnoreCase<String>> confirmedViews;
	/**
	 * 索引信息
	 */
	private static Map<String, HashMapIgnoreCase<HashMapIgnoreCase<String>>> confirmedIndexes;
	/**
	 * 验证过的表名
	 */
	private Map<String, HashMapIgnoreCase<String>> checkedTables;
	/**
	 * 验证过的视图名
	 */
	private static Map<String, HashMapIgnoreCase<String>> ensureViewNames;
	/**
	 * 验证过表名
	 */
	private static Map<String, HashMapIgnoreCase<String>> ensureTableNames;

	/**
	 * Used only by the per-table reload methods, for their connection and the column and index
	 * check SQL; the bulk load opens its own JDBC connection through the static MultiDBManager
	 * call.
	 */
	private final MultiDBManager dbManager;

	public DBStruct(MultiDBManager dbManager) {
		this.dbManager = dbManager;
	}

	/**
	 * Synchronized on the class, so concurrent first lookups for a DSN run the bulk load once, and
	 * the three static maps are created together before any of them is read.
	 */
	private static synchronized void loadConfirmedStruct(String dsnName) throws SQLException {
		if (confirmedDatas == null) {
			confirmedDatas = Collections.synchronizedMap(new HashMap());
			confirmedViews = Collections.synchronizedMap(new HashMap());
			confirmedIndexes = Collections.synchronizedMap(new HashMap());
		}

		// A DSN counts as loaded once confirmedDatas holds its entry; from then on this returns
		// without querying.
		HashMapIgnoreCase tables = (HashMapIgnoreCase) confirmedDatas.get(dsnName);
		if (tables != null) {
			return;
		}

		// Any DB type other than the two handled ones throws, so every lookup that starts here
		// fails for such a DSN.
		int dbType = MdbDSNItems.instance.getDSNItem(dsnName).getDBType();
		switch (dbType) {
		case 4: // MySQL
			loadMySqlStruct(dsnName);
			break;
		case 8: // Oracle
			loadOracleStruct(dsnName);
			break;
		default:
			throw new NotImplementedException("Code is not implemented");
		}
	}

	/**
	 * Runs three queries on one connection, each scoped to the connection's current catalog:
	 * base-table columns, view names, and index names per table.
	 */
	private static void loadMySqlStruct(String dsnName) throws SQLException {

		Connection con = null;
		PreparedStatement st = null;
		ResultSet rs = null;

		HashMapIgnoreCase tables = new HashMapIgnoreCase();

		try {
			con = MultiDBManager.getJDBCConnection(dsnName);
			// The catalog name is the current MySQL database and fills both TABLE_SCHEMA
			// placeholders below.
			String destName = con.getCatalog();
			// The subquery drops views, so only base tables get column sets; views are collected
			// separately into confirmedViews.
			String sql = "select TABLE_NAME, COLUMN_NAME from information_schema.COLUMNS where TABLE_SCHEMA = ? and TABLE_NAME in (select TABLE_NAME from information_schema.TABLES where TABLE_SCHEMA = ? and table_type != 'VIEW') ORDER BY TABLE_NAME";

			try {
				st = con.prepareStatement(sql);
				st.setString(1, destName);
				st.setString(2, destName);
				// The same array is handed to startAction and endActive so both ends of the timed
				// action carry the same description.
				Object[] obj = { dsnName, ": ", sql, ";#0:", destName, " #1:", destName };
				int currentTime = Performance.startAction(obj);
				rs = st.executeQuery();
				Performance.endActive(currentTime, obj);

				while (rs.next()) {
					String tableName = rs.getString(1);
					String columnName = rs.getString(2);

					// Rows are grouped by table through a map lookup. Each column name is mapped
					// to itself, so the inner map serves as a set of names.
					HashMapIgnoreCase columns = (HashMapIgnoreCase) tables.get(tableName);
					if (columns == null) {
						columns = new HashMapIgnoreCase();
						tables.put(tableName, columns);
					}
					columns.put(columnName, columnName);
				}
				// The table map is published only after all rows are read, so readers see either
				// no entry or the full column map.
				confirmedDatas.put(dsnName, tables);
			} finally {
				if (st != null) {
					st.close();
				}
				if (rs != null) {
					rs.close();
				}
			}

			HashMapIgnoreCase views = new HashMapIgnoreCase();

			sql = "select TABLE_NAME from information_schema.TABLES where TABLE_SCHEMA = ? and table_type = 'VIEW'";
			try {
				st = con.prepareStatement(sql);
				st.setString(1, destName);
				int actionId = Performance.startAction(dsnName, ": ", sql, ";#0:", destName);
				rs = st.executeQuery();
				Performance.endActive(actionId);

				while (rs.next()) {
					String viewName = rs.getString(1);
					views.put(viewName, viewName);
				}
				confirmedViews.put(dsnName, views);
			} finally {
				if (st != null) {
					st.close();
				}
				if (rs != null) {
					rs.close();
				}
			}

			HashMapIgnoreCase indexes = new HashMapIgnoreCase();

			// STATISTICS has one row per column of each index, so a two-column index arrives
			// twice; keying by index name collapses it to one entry.
			sql = "select TABLE_NAME, INDEX_NAME from information_schema.STATISTICS where TABLE_SCHEMA = ? ORDER BY TABLE_NAME";

			try {
				st = con.prepareStatement(sql);
				st.setString(1, destName);
				int actionId = Performance.startAction(dsnName, ": ", sql, ";#0:", destName);
				rs = st.executeQuery();
				Performance.endActive(actionId);

				while (rs.next()) {
					String tableName = rs.getString(1);
					String indexName = rs.getString(2);

					HashMapIgnoreCase columns = (HashMapIgnoreCase) indexes.get(tableName);
					if (columns == null) {
						columns = new HashMapIgnoreCase();
						indexes.put(tableName, columns);
					}
					columns.put(indexName, indexName);
				}
				confirmedIndexes.put(dsnName, indexes);
			} finally {
				if (st != null) {
					st.close();
				}
				if (rs != null) {
					rs.close();
				}
			}

		} finally {
			// The connection is closed only after all three query blocks have finished, whether
			// they succeeded or threw.
			if (con != null) {
				con.close();
			}
		}

	}

	/**
	 * Reads the user_* dictionary views, which cover only the connecting user's schema, so no
	 * schema parameter is bound.
	 */
	private static void loadOracleStruct(String dsnName) throws SQLException {
		Connection con = null;
		PreparedStatement st = null;
		ResultSet rs = null;

		HashMapIgnoreCase tables = new HashMapIgnoreCase();

		try {
			con = MultiDBManager.getJDBCConnection(dsnName);

			// The join with user_tables keeps only real tables, because user_tab_columns also
			// lists the columns of views.
			String sql = "select user_tab_columns.table_name as table_name, "
					+ // 表名称
					"user_tab_columns.column_name as column_name "
					+ // 列名称
					"from user_tab_columns join user_tables on user_tables.table_Name = user_tab_columns.table_Name "
					+ "order by table_name";

			try {
				st = con.prepareStatement(sql);
				Object[] obj = { dsnName, ": ", sql };
				int currentTime = Performance.startAction(obj);
				rs = st.executeQuery();
				Performance.endActive(currentTime, obj);

				while (rs.next()) {
					String tableName = rs.getString(1);
					String columnName = rs.getString(2);

					HashMapIgnoreCase columns = (HashMapIgnoreCase) tables.get(tableName);
					if (columns == null) {
						columns = new HashMapIgnoreCase();
						tables.put(tableName, columns);
					}
					columns.put(columnName, columnName);
				}
				confirmedDatas.put(dsnName, tables);
			} finally {
				if (st != null) {
					st.close();
				}
				if (rs != null) {
					rs.close();
				}
			}

			HashMapIgnoreCase views = new HashMapIgnoreCase();

			sql = "select view_name from user_views";
			try {
				st = con.prepareStatement(sql);
				int actionId = Performance.startAction(dsnName, ": ", sql);
				rs = st.executeQuery();
				Performance.endActive(actionId);

				while (rs.next()) {
					String viewName = rs.getString(1);
					views.put(viewName, viewName);
				}
				confirmedViews.put(dsnName, views);
			} finally {
				if (st != null) {
					st.close();
				}
				if (rs != null) {
					rs.close();
				}
			}

			HashMapIgnoreCase indexes = new HashMapIgnoreCase();

			// user_indexes has one row per index, so each table maps to the set of its index
			// names.
			sql = "select table_name, index_name from user_indexes ORDER BY table_name";

			try {
				st = con.prepareStatement(sql);
				int actionId = Performance.startAction(dsnName, ": ", sql);
				rs = st.executeQuery();
				Performance.endActive(actionId);

				while (rs.next()) {
					String tableName = rs.getString(1);
					String indexName = rs.getString(2);

					HashMapIgnoreCase columns = (HashMapIgnoreCase) indexes.get(tableName);
					if (columns == null) {
						columns = new HashMapIgnoreCase();
						indexes.put(tableName, columns);
					}
					columns.put(indexName, indexName);
				}
				confirmedIndexes.put(dsnName, indexes);
			} finally {
				if (st != null) {
					st.close();
				}
				if (rs != null) {
					rs.close();
				}
			}
		} finally {
			if (con != null) {
				con.close();
			}
		}
	}

	private static HashMapIgnoreCase<HashMapIgnoreCase<String>> getConfirmedDatas(String dsnName) throws SQLException {
		loadConfirmedStruct(dsnName);
		return (HashMapIgnoreCase) confirmedDatas.get(dsnName);
	}

	/**
	 * Returns null when the table is not in the cache; every caller in this class treats null as
	 * "table not found".
	 */
	public static HashMapIgnoreCase<String> getComfirmedColumns(String dsnName, String tableName) throws SQLException {
		return (HashMapIgnoreCase) getConfirmedDatas(dsnName).get(tableName);
	}

	/**
	 * An instance method, but it reads the static view cache loaded for the DSN.
	 */
	private boolean isConfirmedView(String dsnName, String viewName) throws SQLException {
		loadConfirmedStruct(dsnName);
		return confirmedViews.get(dsnName).containsKey(viewName);
	}

	public static boolean existComfirmedColumn(String dsnName, String tableName, String columnName) throws SQLException {
		HashMapIgnoreCase<String> columns = getComfirmedColumns(dsnName, tableName);
		return columns != null ? columns.containsKey(columnName) : false;
	}

	/**
	 * Each DSN is loaded on first use; the loop stops at the first data source whose table holds
	 * the column.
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
	 * Returns null for a table with no recorded indexes.
	 */
	public static HashMapIgnoreCase<String> getConfirmedIndexes(String dsnName, String tableName) throws SQLException {
		loadConfirmedStruct(dsnName);
		return confirmedIndexes.get(dsnName).get(tableName);
	}

	/**
	 * For example, a table created after the bulk load misses the first lookup. reloadTableStruct
	 * then queries it and stores its columns, so the second lookup finds it. A table that is still
	 * missing is not queried again on later calls, because checkedTables already holds its name.
	 */
	public boolean existTableName(String dsnName, String tableName) throws SQLException {
		if (SystemTables.isSystemTable(tableName)) {
			return true;
		}
		if (getComfirmedColumns(dsnName, tableName) != null) {
			return true;
		}
		reloadTableStruct(dsnName, tableName);
		return getComfirmedColumns(dsnName, tableName) != null;
	}

	public boolean existTableName(OneOrMultiValue<String> dsnNames, String tableName) throws SQLException {
		for (String dsnName : dsnNames) {
			if (existTableName(dsnName, tableName)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Views are tried only after base tables. The MySQL reload can also register a view, which is
	 * why isConfirmedView is asked again at the end.
	 */
	public boolean existTableOrViewName(String dsnName, String tableName) throws SQLException {
		if (SystemTables.isSystemTable(tableName)) {
			return true;
		}
		if (getComfirmedColumns(dsnName, tableName) != null) {
			return true;
		}
		if (isConfirmedView(dsnName, tableName)) {
			return true;
		}
		reloadTableStruct(dsnName, tableName);
		return getComfirmedColumns(dsnName, tableName) != null ? true : isConfirmedView(dsnName, tableName);
	}

	/**
	 * 多个表是否存在
	 * 
	 * @param dsnName
	 * @param tableNames
	 * @return
	 * @throws SQLException
	 */
	public boolean existTableName(String dsnName, List<String> tableNames) throws SQLException {
		// Null names are skipped, so an empty list or an all-null list yields true.
		for (int i = 0; i < tableNames.size(); i++) {
			String tableName = tableNames.get(i);
			if (tableName != null) {
				if (!existTableName(dsnName, tableName)) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * 多个表和视图是否存在
	 * 
	 * @param dsnName
	 * @param tableNames
	 * @return
	 * @throws SQLException
	 */
	public boolean existTableOrViewName(String dsnName, List<String> tableNames) throws SQLException {
		// Same all-must-exist rule as the table-only variant, with views also accepted.
		for (int i = 0; i < tableNames.size(); i++) {
			String tableName = tableNames.get(i);
			if (tableName != null) {
				if (!existTableOrViewName(dsnName, tableName)) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * 检查表名如果未检查过，就立即检查
	 * 
	 * @param dsnName
	 * @param tableName
	 * @throws SQLException
	 */
	public boolean reloadTableStruct(String dsnName, String tableName) throws SQLException {

		// checkedTables belongs to this instance and is created on first use. The method returns
		// false only when the table was already checked; otherwise it passes on
		// reloadTableStructNoCache's result, which is always true.
		if (checkedTables == null) {
			checkedTables = Collections.synchronizedMap(new HashMap<String, HashMapIgnoreCase<String>>());
		}

		HashMapIgnoreCase<String> tables = checkedTables.get(dsnName);
		if (tables != null) {
			if (tables.containsKey(tableName)) {
				return false;
			}
		}

		// When the reload throws, the table is not marked below, so the next call queries it
		// again.
		boolean result = reloadTableStructNoCache(dsnName, tableName);

		if (tables == null) {
			tables = new HashMapIgnoreCase<String>();
			checkedTables.put(dsnName, tables);
		}

		// The name is marked even when no table was found, which limits repeated misses to one
		// database round trip.
		tables.put(tableName, tableName);

		return result;
	}

	/**
	 * 不检查之前是否被检查过，重新检查一次
	 * 
	 * @param dsnName
	 * @param tableName
	 * @return 始终返回true
	 * @throws SQLException
	 */
	public boolean reloadTableStructNoCache(String dsnName, String tableName) throws SQLException {
		// The boolean returned by the database-specific reload is dropped, so a missing table
		// still yields true here.
		int dbType = MdbDSNItems.instance.getDSNItem(dsnName).getDBType();
		switch (dbType) {
		case 4: // MySQL
			reloadMySqlTableStruct(dsnName, tableName);
			break;
		case 8: // Oracle
			reloadOracleTableStruct(dsnName, tableName);
			break;
		default:
			throw new NotImplementedException("Code is not implemented");
		}
		return true;
	}

	/**
	 * Takes its connection from dbManager and does not close it. It needs the bulk load for the
	 * DSN to have run already, since it writes into the DSN's existing entries in the static maps.
	 */
	private boolean reloadMySqlTableStruct(String dsnName, String tableName) throws SQLException {
		Connection connection = dbManager.getConnectionByDSNName(dsnName);
		final String schema = connection.getCatalog();

		PreparedStatement statement = null;
		ResultSet resultSet = null;

		try {
			// Both sides are upper-cased, so any spelling the caller uses matches the stored table
			// name.
			String sql = "select table_type from information_schema.TABLES where UPPER(TABLE_NAME) = ? and TABLE_SCHEMA = ?";
			// A scrollable result set is required for first() here and beforeFirst() below.
			statement = connection.prepareStatement(sql, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			statement.setString(1, tableName.toUpperCase());
			statement.setString(2, schema);
			Object[] obj = { dsnName, ": ", sql, ";#0:", tableName.toUpperCase(), " #1:", schema };
			int currentTime = Performance.startAction(obj);
			resultSet = statement.executeQuery();
			Performance.endActive(currentTime, obj);

			// No table or view of that name exists in the schema, so the caches are left
			// untouched.
			if (!resultSet.first()) {
				// 不存在真实表，无需获取视图信息
				return false;
			} else {
				// A view is recorded under the caller's spelling of the name; its columns and
				// indexes are not loaded.
				if ("VIEW".equalsIgnoreCase(resultSet.getString(1))) {
					// 如果是视图，只验证真实视图的缓存信息，不验证列信息
					confirmedViews.get(dsnName).put(tableName, tableName);
					return true;
				}
			}
		} finally {
			if (statement != null) {
				statement.close();
			}
			if (resultSet != null) {
				resultSet.close();
			}
		}

		// Both statements from dbManager are bound with the upper-cased table name and the schema,
		// and are read from column 1 as names.
		final String columnCheckSql = dbManager.getColumnCheckSql();
		final String indexCheckSql = dbManager.getIndexCheckSql();

		try {
			statement = connection.prepareStatement(columnCheckSql, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			statement.setString(1, tableName.toUpperCase());
			statement.setString(2, schema);
			int actionId = Performance.startAction(dsnName, ": ", columnCheckSql, ";#0:", tableName.toUpperCase(), " #1:", schema);
			resultSet = statement.executeQuery();
			Performance.endActive(actionId);

			// getRowCount is followed by beforeFirst, so the loop still reads every row. With zero
			// rows the cached entry is left as it was.
			int rowCount = ResultSetUtil.getRowCount(resultSet);
			if (rowCount > 0) {
				HashMapIgnoreCase<String> columnMap = new HashMapIgnoreCase<String>();
				resultSet.beforeFirst();
				while (resultSet.next()) {
					String columnName = resultSet.getString(1);
					columnMap.put(columnName, columnName);
				}
				// The whole column set for the table is replaced under the caller's spelling of
				// the name.
				confirmedDatas.get(dsnName).put(tableName, columnMap);
			}
		} finally {
			if (statement != null) {
				statement.close();
			}
			if (resultSet != null) {
				resultSet.close();
			}
		}

		try {
			statement = connection.prepareStatement(indexCheckSql, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			statement.setString(1, tableName.toUpperCase());
			statement.setString(2, schema);
			// Here the timed action is ended before executeQuery runs, so the recorded timing does
			// not include the query.
			Performance.endActive(Performance.startAction(dsnName, ": ", indexCheckSql, ";#0:", tableName.toUpperCase(), " #1:", schema));
			resultSet = statement.executeQuery();
			int rowCount = ResultSetUtil.getRowCount(resultSet);
			if (rowCount > 0) {
				HashMapIgnoreCase<String> indexMap = new HashMapIgnoreCase<String>();
				resultSet.beforeFirst();
				while (resultSet.next()) {
					String indexName = resultSet.getString(1);
					indexMap.put(indexName, indexName);
				}
				confirmedIndexes.get(dsnName).put(tableName, indexMap);
			}
		} finally {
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
	 * Like the MySQL reload, but without view detection. The existence, column and index queries
	 * all pass tableName upper-cased with a single parameter.
	 */
	private boolean reloadOracleTableStruct(String dsnName, String tableName) throws SQLException {
		Connection connection = dbManager.getConnectionByDSNName(dsnName);
		PreparedStatement statement = null;
		ResultSet resultSet = null;
		try {

			// Oracle keeps unquoted table names in upper case in user_tables, which is why the
			// parameter is upper-cased.
			String sql = "select table_name from user_tables where table_name = ?";
			statement = connection.prepareStatement(sql, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			statement.setString(1, tableName.toUpperCase());
			Object[] obj = { dsnName, ": ", sql, ";#0:", tableName };
			int currentTime = Performance.startAction(obj);
			resultSet = statement.executeQuery();
			Performance.endActive(currentTime, obj);
			if (!resultSet.first()) {
				// 不存在真实表，无需获取视图信息
				return false;
			}
		} finally {
			if (statement != null) {
				statement.close();
			}
			if (resultSet != null) {
				resultSet.close();
			}
		}

		final String columnCheckSql = dbManager.getColumnCheckSql();
		final String indexCheckSql = dbManager.getIndexCheckSql();

		try {
			statement = connection.prepareStatement(columnCheckSql, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			statement.setString(1, tableName.toUpperCase());
			int actionId = Performance.startAction(dsnName, ": ", columnCheckSql, ";#0:", tableName.toUpperCase());
			resultSet = statement.executeQuery();
			Performance.endActive(actionId);

			int rowCount = ResultSetUtil.getRowCount(resultSet);
			if (rowCount > 0) {
				HashMapIgnoreCase<String> columnMap = new HashMapIgnoreCase<String>();
				resultSet.beforeFirst();
				while (resultSet.next()) {
					String columnName = resultSet.getString(1);
					columnMap.put(columnName, columnName);
				}
				// As in the MySQL path, zero rows leave the existing column entry in place.
				confirmedDatas.get(dsnName).put(tableName, columnMap);
			}
		} finally {
			if (statement != null) {
				statement.close();
			}
			if (resultSet != null) {
				resultSet.close();
			}
		}

		try {
			statement = connection.prepareStatement(indexCheckSql, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			statement.setString(1, tableName.toUpperCase());
			int actionId = Performance.startAction(dsnName, ": ", indexCheckSql, ";#0:", tableName.toUpperCase());
			resultSet = statement.executeQuery();
			Performance.endActive(actionId);
			int rowCount = ResultSetUtil.getRowCount(resultSet);
			if (rowCount > 0) {
				HashMapIgnoreCase<String> indexMap = new HashMapIgnoreCase<String>();
				resultSet.beforeFirst();
				while (resultSet.next()) {
					String indexName = resultSet.getString(1);
					indexMap.put(indexName, indexName);
				}
				confirmedIndexes.get(dsnName).put(tableName, indexMap);
			}
		} finally {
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
	 * 表结构发生变化时，从内存缓存中删除之前记录的表结构
	 * 
	 * @param dsnName
	 * @param tableName
	 * @throws SQLException
	 */
	public void changeTableStruct(String dsnName, String tableName) throws SQLException {

		// Only this instance's checked mark is removed; cached columns stay. For example, after a
		// column is added, existColumnName misses in the cache, and because the mark is gone
		// reloadTableStruct queries the table again.
		if (checkedTables == null) {
			return;
		}

		HashMapIgnoreCase<String> tables = checkedTables.get(dsnName);
		if (tables == null) {
			return;
		}

		tables.remove(tableName);
	}

	/**
	 * A cache hit answers without touching the database; a miss gets at most one reload, and then
	 * the answer comes from the refreshed cache.
	 */
	public boolean existColumnName(String dsnName, String tableName, String columnName) throws SQLException {
		if (existComfirmedColumn(dsnName, tableName, columnName)) {
			return true;
		}

		reloadTableStruct(dsnName, tableName);
		return existComfirmedColumn(dsnName, tableName, columnName);
	}

	/**
	 * 确认表结构，每个数据源下的表只确认一次
	 * 
	 * @param dbManager
	 * @param dsnName
	 * @param tableName
	 * @throws SQLException
	 */
	public void ensureTableName(IDBManager dbManager, String dsnName, String tableName) throws SQLException {
		// ensureTableNames is static, so each table is checked once per DSN across all instances.
		// The name is marked only after checkTableStruct returns, so a failing check is retried on
		// the next call.
		if (ensureTableNames == null) {
			ensureTableNames = Collections.synchronizedMap(new HashMap<String, HashMapIgnoreCase<String>>());
		}

		HashMapIgnoreCase<String> table = ensureTableNames.get(dsnName);
		if (table == null) {
			table = new HashMapIgnoreCase<String>();
			ensureTableNames.put(dsnName, table);
		} else {
			if (table.containsKey(tableName)) {
				return;
			}
		}

		int currentTime = Performance.startAction("确认数据库表结构:", dsnName, tableName);
		RuntimeDDL.checkTableStruct(dbManager, dsnName, tableName, this);
		table.put(tableName, tableName);
		Performance.endActive(currentTime);
	}

	/**
	 * 确认视图名
	 * 
	 * @param dsnName
	 * @param table
	 * @throws Throwable
	 */
	public void ensureViewName(String dsnName, ERPSchemaViewDependSchemaTable table) throws Throwable {
		// There is no early return here: every call reaches RuntimeDDL.checkViewStruct, which
		// receives the per-DSN view set and this instance.
		if (ensureViewNames == null) {
			ensureViewNames = Collections.synchronizedMap(new HashMap<String, HashMapIgnoreCase<String>>());
		}

		HashMapIgnoreCase<String> views = ensureViewNames.get(dsnName);
		if (views == null) {
			views = new HashMapIgnoreCase<String>();
			ensureViewNames.put(dsnName, views);
		}

		RuntimeDDL.checkViewStruct(dsnName, table, views, this);
	}

	/**
	 * 分库分表，判断表中是否存在字段
	 * 
	 * @param strColumnName
	 *            字段名称
	 * @param strTableName
	 *            表名称
	 */
	public static boolean isExistColumnInTable(String strColumnName, String strTableName) {
		try {
			// Column metadata from DataObjects is preferred. Only when the table has none there is
			// the real structure of the default DSN consulted.
			LinkedHashMapIgnoreCase<String> map = DataObjects.getInstance().getColumnsByTableName(strTableName);
			if (map != null) {
				return map.containsKey(strColumnName);
			} else {
				CoreSetting coreSetting = CoreSetting.getInstance();
				return DBStruct.existComfirmedColumn(coreSetting.getDSNCollection().getDefaultDSN().getName(), strTableName, strColumnName);
			}
		} catch (Throwable e) {
			// Any failure, checked or not, is wrapped in a RuntimeException, so callers need no
			// throws clause.
			throw new RuntimeException("分库分表，判断表" + strTableName + "中是否存在字段" + strColumnName + "出错。", e);
		}
	}
}
