/*
 * Fills a CacheTable from the database before a query is answered from it, and picks how to load
 * from what the query or where expression pins down. Each public entry first runs any pending
 * preloading arguments through preLoadByExpressions. Otherwise, on a table with no data yet, it
 * asks PreLoadData for a wider set of OIDs or SOIDs to fetch together. When the table already has
 * data, it fetches only the requested OID or SOID rows that are not cached. Every path builds a
 * parameterized SqlString on the table's default select, feeds the ResultSet to the cache table's
 * append methods and closes the result and statement in finally.
 */
package com.vellelia.yes.mid.dbcache.preload;

import com.vellelia.erp.performance.Performance;
import com.vellelia.yes.erp.dev.MetaTableCache;
import com.vellelia.yes.mid.connection.dbmanager.PreparedStatementWithLog;
import com.vellelia.yes.mid.connection.dbmanager.QueryArguments;
import com.vellelia.yes.mid.dbcache.WhereExpressionForCache;
import com.vellelia.yes.mid.dbcache.config.TablePrimarySetting;
import com.vellelia.yes.mid.dbcache.parsedsql.LongOrLongArray;
import com.vellelia.yes.mid.dbcache.parsedsql.ParsedSelect;
import com.vellelia.yes.mid.dbcache.structure.CacheTable;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.connection.IDBManager;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PreLoad {
	/**
	 * Cap on bound values per generated query: OID lists are cut into chunks of this size, and
	 * expression batches are sized from it.
	 */
	private static final int ARGS_LIMIT_LENGTH = 512;
	
	/**
	 * Pending preloading arguments take priority. Then, on an empty table, an OID condition goes
	 * through PreLoadData via preLoadByLongs, and SOID plus second-field indexes go through
	 * preLoadBySecondField. Otherwise control falls through to a targeted load of the missing OIDs
	 * or the SOID. Returns false when those rows are cached or the select has neither an OID
	 * condition nor an SOID index.
	 */
	public static boolean preLoad(CacheTable cacheTable, IDBManager dbManager,
								  String sqlText, ParsedSelect parsedSelect, QueryArguments arguments)
										  throws Throwable
	{
		List<WhereExpressionForCache> argsInfo = cacheTable.getPreLoadingArguments();
		if (argsInfo != null && argsInfo.size() > 0) {
			return preLoadByExpressions(cacheTable, dbManager, argsInfo);
		}
		else if (cacheTable.dataIsNull()) {
			if (parsedSelect.hasOIDWhere()) {
				LongOrLongArray oidInfo = LongOrLongArray.getLongs(arguments, parsedSelect.getOIDIndex());
				return preLoadByLongs(cacheTable, dbManager, oidInfo);
			}
			else if (parsedSelect.getSOIDIndex() >= 0 && parsedSelect.getSecondFieldIndex() >= 0) {
				Long soid = TypeConvertor.toLong(arguments.get(parsedSelect.getSOIDIndex()));
				Long secondFieldValue = TypeConvertor.toLong(arguments.get(parsedSelect.getSecondFieldIndex()));
				return preLoadBySecondField(cacheTable, dbManager, sqlText,
						soid, secondFieldValue);
			}
		}

		if (parsedSelect.hasOIDWhere()) {
			LongOrLongArray oidInfo = LongOrLongArray.getLongs(arguments, parsedSelect.getOIDIndex());
			// A cache hit needs no query; false tells the caller nothing was loaded.
			if (cacheTable.existOIDs(oidInfo))
				return false;

			Long[] longs = oidInfo.getValueArray();
			if (longs != null) {
				return loadOIDsInBatches(cacheTable, dbManager, longs);
			} else {
				Long oid = oidInfo.getValue();
				return loadByOID(cacheTable, dbManager, oid); 
			}
		} else {
			if (parsedSelect.getSOIDIndex() >= 0) {
				Long soid = TypeConvertor.toLong(arguments.get(parsedSelect.getSOIDIndex()));
				if (cacheTable.existSOID(soid))
					return false;

				return preLoadBySOID(cacheTable, dbManager, soid);
			}
		}
		return false;
	}

	/**
	 * Single-OID entry with the same precedence as preLoad: pending expressions, then a
	 * PreLoadData-driven load on an empty table, else a one-row read only if the OID is not
	 * cached.
	 */
	public static boolean preLoadByOID(CacheTable cacheTable, IDBManager dbManager, Long oid) throws Throwable {
		List<WhereExpressionForCache> argsInfo = cacheTable.getPreLoadingArguments();
		if (argsInfo != null && argsInfo.size() > 0) {
			return preLoadByExpressions(cacheTable, dbManager, argsInfo);
		}
		else if (cacheTable.dataIsNull()) {
			return preLoadByOID2(cacheTable, dbManager, oid);
		}
		
		if (!cacheTable.existOID(oid)) {
			return loadByOID(cacheTable, dbManager, oid);
		}
		return false;
	}
	
	/**
	 * OID and SOID equal Long_NotExist when absent. The checks run in this order: second field
	 * (empty table only), then SOID, then OID. An expression carrying an SOID therefore never
	 * reaches the OID branch.
	 */
	public static boolean preLoadByExpression(CacheTable cacheTable, IDBManager dbManager, WhereExpressionForCache where)
			throws Throwable
	{
		List<WhereExpressionForCache> argsInfo = cacheTable.getPreLoadingArguments();
		if (argsInfo != null && argsInfo.size() > 0) {
			return preLoadByExpressions(cacheTable, dbManager, argsInfo);
		}

		String tableName = cacheTable.tableName;
		String secondField = TablePrimarySetting.hasGroupSOIDUniqueIndex(tableName)
				? TablePrimarySetting.getGroupSOIDUniqueIndexSecondField(tableName)
				: null;
		// This route needs an SOID, a table with a grouped SOID unique index, and that index's
		// second field present in the expression. With data already cached it falls through to the
		// SOID branch.
		if (!where.soid.equals(WhereExpressionForCache.Long_NotExist) && secondField != null && where.hasField(secondField)) {
			if (cacheTable.dataIsNull()) {
				return preLoadBySecondField(cacheTable, dbManager, tableName, where.soid,
						(Long) where.hasValue(secondField));
			}
		}

		if (!where.soid.equals(WhereExpressionForCache.Long_NotExist)) {
			Long soid = where.soid;
			if (cacheTable.existSOID(soid))
				return false;

			return preLoadBySOID(cacheTable, dbManager, soid);
		}

		{
			if (!where.oid.equals(WhereExpressionForCache.Long_NotExist)) {
				if (cacheTable.dataIsNull()) {
					return preLoadByOID2(cacheTable, dbManager, where.oid);
				}
				
				if (!cacheTable.existOID(where.oid)) {
					return loadByOID(cacheTable, dbManager, where.oid);
				}
			}
		}
		return false;
	}

	/**
	 * PreLoadData may name a wider OID set to fetch with this one; when it returns null, only the
	 * requested row is read.
	 */
	private static boolean preLoadByOID2(CacheTable cacheTable, IDBManager dbManager, Long oid) throws Throwable {
		Long[] oids = PreLoadData.getPreLoadOID(cacheTable.tableName, oid);
		if (oids != null) {
			return loadOIDsInBatches(cacheTable, dbManager, oids);
		} else {
			return loadByOID(cacheTable, dbManager, oid);
		}
	}

	/**
	 * A PreLoadData set wins; otherwise the requested array is batched, or the single value is
	 * read.
	 */
	private static boolean preLoadByLongs(CacheTable cacheTable, IDBManager dbManager, LongOrLongArray longInfo)
			throws Throwable {
		Long[] oids = PreLoadData.getPreLoadOID(cacheTable.tableName, longInfo);
		if (oids != null) {
			return loadOIDsInBatches(cacheTable, dbManager, oids);
		} else {
			Long[] longs = longInfo.getValueArray();
			if (longs != null) {
				return loadOIDsInBatches(cacheTable, dbManager, longs);
			}
			else {
				Long oid = longInfo.getValue();
				return loadByOID(cacheTable, dbManager, oid); 
			}
		}
	}

	/**
	 * Runs one IN query per chunk of the table's default select and returns true if any chunk's
	 * appendPreLoad did. An empty array gives zero batches and returns false.
	 */
	private static boolean loadOIDsInBatches(CacheTable cacheTable, IDBManager dbManager, Long[] sortOids)
			throws Throwable {
		boolean loaded = false;
		ResultSet result = null;
		PreparedStatement stmt = null;
		try {
			SqlString defaultSelect = MetaTableCache.getDefaultSelect(cacheTable.tableName, dbManager);
			// Ceiling division: 1030 OIDs give 2 with remainder 6, so 3 batches, the last spanning
			// 1024 to 1030; 1024 OIDs give exactly 2.
			int batchCount = sortOids.length % ARGS_LIMIT_LENGTH == 0 ? sortOids.length / ARGS_LIMIT_LENGTH
					: sortOids.length / ARGS_LIMIT_LENGTH + 1;
			for (int i = 0; i < batchCount; i++) {
				int start = i * ARGS_LIMIT_LENGTH;
				int end = sortOids.length - start >= ARGS_LIMIT_LENGTH ? start + ARGS_LIMIT_LENGTH : sortOids.length;
				Long[] partial = Arrays.copyOfRange(sortOids, start, end);

				SqlString sql = buildOIDsQuery(dbManager, defaultSelect, partial);
				// The previous batch's stmt and result are closed before the next pair is created.
				// The last pair is closed in finally.
				if (result != null) {
					result.close();
					result = null;
				}
				if (stmt != null) {
					stmt.close();
					stmt = null;
				}
				stmt = dbManager.preparedQueryStatement(sql.getSql());
				if (stmt instanceof PreparedStatementWithLog) {
					((PreparedStatementWithLog) stmt).noCache();
				}
				int p = 1;
				for (Object oidVal : sql.getParameters()) {
					stmt.setObject(p++, oidVal);
				}
				result = stmt.executeQuery();
				if (result != null && cacheTable.appendPreLoad(dbManager, result, null)) {
					loaded = true;
				}
			}
		} finally {
			if (result != null)
				result.close();
			if (stmt != null)
				stmt.close();
		}
		return loaded;
	}

	private static boolean loadByOID(CacheTable cacheTable, IDBManager dbManager, Long oid) throws Throwable {
		boolean loaded = false;
		ResultSet result = null;
		PreparedStatement stmt = null;
		try {
			SqlString sql = buildOIDQuery(dbManager, MetaTableCache.getDefaultSelect(cacheTable.tableName, dbManager),
					oid);
			stmt = dbManager.preparedQueryStatement(sql.getSql());
			if (stmt instanceof PreparedStatementWithLog) {
				((PreparedStatementWithLog) stmt).noCache();
			}
			List<Object> objParams = sql.getParameterList();
			for (int i = 0, len = objParams.size(); i < len; i++) {
				stmt.setObject(i + 1, objParams.get(i));
			}
			result = stmt.executeQuery();
			if (result != null && cacheTable.appendPreLoadOneOID(dbManager, result, oid)) {
				loaded = true;
			}
		} finally {
			if (result != null)
				result.close();
			if (stmt != null)
				stmt.close();
		}
		return loaded;
	}

	/**
	 * Null or empty input returns false without a query; no existence check is made, so cached
	 * OIDs are queried again.
	 */
	public static boolean preLoadByOIDs(CacheTable cacheTable, IDBManager dbManager, Long[] oids) throws Throwable {
		if (oids == null || oids.length == 0)
			return false;

		return loadOIDsInBatches(cacheTable, dbManager, oids);
	}

	/**
	 * Appends " where OID in (?, ?, ...)" with one placeholder per OID. oids needs at least one
	 * element because oids[0] is read unconditionally; the capacity hint reserves about six
	 * characters per OID.
	 */
	private static SqlString buildOIDsQuery(IDBManager dbManager, SqlString selectStr, Long[] oids) throws Throwable {
		SqlString sql = new SqlString(selectStr.length() + oids.length * 6);
		sql.append(selectStr);
		sql.append(" where OID in (").appendPara(oids[0]);
		for (int i = 1, len = oids.length; i < len; i++) {
			sql.append(", ").appendPara(oids[i]);
		}
		sql.append(")");
		return sql;
	}

	private static SqlString buildOIDQuery(IDBManager dbManager, SqlString selectStr, Long oid) throws Throwable {
		SqlString sql = new SqlString();
		sql.append(selectStr);
		sql.append(" where OID = ").appendPara(oid);
		return sql;
	}

	/**
	 * PreLoadData maps each second-field value to SOIDs to fetch together; with no such data the
	 * load narrows to the one SOID. All pairs go in one query, appended without an SOID.
	 */
	private static boolean preLoadBySecondField(CacheTable cacheTable, IDBManager dbManager, String tableName,
			Long soid, Long fieldValue) throws Throwable {
		Map<Long, Set<Long>> soids = PreLoadData.getPreLoadSecondFieldSOID(tableName, fieldValue, soid);
		if (soids == null) {
			return preLoadBySOID(cacheTable, dbManager, soid);
		}

		boolean loaded = false;
		ResultSet result = null;
		PreparedStatement stmt = null;
		try {
			SqlString sql = buildSecondFieldQuery(MetaTableCache.getDefaultSelect(tableName, dbManager), tableName,
					soids, fieldValue, soid);
			stmt = dbManager.preparedQueryStatement(sql.getSql());
			if (stmt instanceof PreparedStatementWithLog) {
				((PreparedStatementWithLog) stmt).noCache();
			}
			List<Object> objParams = sql.getParameterList();
			for (int i = 0, len = objParams.size(); i < len; i++) {
				stmt.setObject(i + 1, objParams.get(i));
			}
			result = stmt.executeQuery();

			if (result != null && cacheTable.appendPreLoad(dbManager, result, null)) {
				loaded = true;
			}
		} finally {
			if (result != null)
				result.close();

			if (stmt != null)
				stmt.close();
		}
		return loaded;
	}

	/**
	 * With second field F and map {7 -> {1, 2}}, this yields "where (F=? and SOID in (?,?))" with
	 * binds 7, 1, 2. deleteRight(1) strips each trailing comma, and the last deleteRight removes
	 * the final " or ".
	 */
	private static SqlString buildSecondFieldQuery(SqlString selectStr, String tableName,
			Map<Long, Set<Long>> soids, Long fieldValue, Long soid) {
		SqlString sql = new SqlString();
		sql.append(selectStr);
		sql.append(" where ");
		if (soids != null) {
			String secondField = TablePrimarySetting.getGroupSOIDUniqueIndexSecondField(tableName);
			for (Map.Entry<Long, Set<Long>> li : soids.entrySet()) {
				Long field = li.getKey();
				sql.append("(").append(secondField).append("=").appendPara(field).append(" and SOID in (");
				for (Long l : li.getValue()) {
					sql.appendPara(l).append(",");
				}
				sql.deleteRight(1);
				sql.append(")) or ");
			}
			sql.deleteRight(" or ".length());
		} else {
			String secondField = TablePrimarySetting.getGroupSOIDUniqueIndexSecondField(tableName);
			sql.append("SOID = ").appendPara(soid).append(" and ", secondField, " = ").appendPara(fieldValue);
		}
		return sql;
	}

	/**
	 * If the cache DB request reports the SOID as fully held for this table, setSOIDLoadAll marks
	 * it and true is returned without a query. Otherwise all rows of the SOID are read and
	 * appendPreLoad receives the SOID. The Performance timer ends only if executeQuery returns
	 * normally.
	 */
	private static boolean preLoadBySOID(CacheTable cacheTable, IDBManager dbManager, Long soid) throws Throwable {
		if (dbManager.getCacheDBRequest().hasSOIDLoadAllInCacheTable(cacheTable.tableName, soid)) {
			cacheTable.setSOIDLoadAll(soid);
			return true;
		}

		Object[] timerArgs = { "preLoadBySOID" };
		int timerId = Performance.startAction(timerArgs);
		ResultSet result = null;
		PreparedStatement stmt = null;
		try {
			SqlString sql = buildSOIDQuery(MetaTableCache.getDefaultSelect(cacheTable.tableName, dbManager), soid);
			stmt = dbManager.preparedQueryStatement(sql.getSql());
			List<Object> objParams = sql.getParameterList();
			for (int i = 0, len = objParams.size(); i < len; i++) {
				stmt.setObject(i + 1, objParams.get(i));
			}
			if (stmt instanceof PreparedStatementWithLog) {
				((PreparedStatementWithLog) stmt).setParameterCount(objParams.size());
				((PreparedStatementWithLog) stmt).noCache();
			}
			result = stmt.executeQuery();
			Performance.endActive(timerId, timerArgs);
			return cacheTable.appendPreLoad(dbManager, result, soid);
		} finally {
			if (result != null)
				result.close();

			if (stmt != null)
				stmt.close();
		}
	}

	private static SqlString buildSOIDQuery(SqlString selectStr, Long soid) throws Throwable {
		SqlString sql = new SqlString();
		sql.append(selectStr);
		sql.append(" where SOID=").appendPara(soid);
		return sql;
	}

	/**
	 * Groups pending expressions by column shape; each group's first expression fixes the tuple
	 * layout (optional OID, optional SOID, then columns) for the whole group. Each batch becomes a
	 * row-value IN list or an OR chain of AND terms. Always returns true and ignores append
	 * results. Arguments are cleared only after every batch succeeds, so an exception leaves them
	 * pending.
	 */
	private static boolean preLoadByExpressions(CacheTable cacheTable, IDBManager dbManager,
			List<WhereExpressionForCache> argsInfo) throws Throwable {
		// 数据库类型为1时不使用 tuple in 写法
		boolean supportTupleIn = dbManager.getDBType() != 1;
		List<List<WhereExpressionForCache>> groupByColumnsList = WhereExpressionForCache.groupByColumns(argsInfo);
		SqlString defaultSelect = MetaTableCache.getDefaultSelect(cacheTable.tableName, dbManager);
		for (List<WhereExpressionForCache> groups : groupByColumnsList) {
			WhereExpressionForCache firstWhere = groups.get(0);
			boolean hasOID_preload = !firstWhere.oid.equals(WhereExpressionForCache.Long_NotExist);
			boolean hasSOID_preload = !firstWhere.soid.equals(WhereExpressionForCache.Long_NotExist);
			String[] firstWhereColumnNames = firstWhere.columnNames;
			int fwColumnCount = firstWhereColumnNames == null ? 0 : firstWhereColumnNames.length;
			// The per-batch tuple count is 512 divided by the bound values per tuple (OID, SOID
			// and the columns), rounded up. For example, 3 columns alone give 171 tuples per batch.
			int fwTupleWidth = fwColumnCount + (hasOID_preload ? 1 : 0) + (hasSOID_preload ? 1 : 0);
			int fwParameterCount = ARGS_LIMIT_LENGTH % fwTupleWidth == 0
					? ARGS_LIMIT_LENGTH / fwTupleWidth : ARGS_LIMIT_LENGTH / fwTupleWidth + 1;
			// 400 expressions at 171 tuples per batch give 400/171 = 2 with remainder 58, so 3
			// batches.
			int batchCount = groups.size() % fwParameterCount == 0
					? groups.size() / fwParameterCount : groups.size() / fwParameterCount + 1;

			for (int i = 0; i < batchCount; i++) {
				SqlString querySql = new SqlString();
				querySql.append(defaultSelect).append(" where ");
				int start = i * fwParameterCount;
				int end = groups.size() - start >= fwParameterCount
						? start + fwParameterCount : groups.size();
				if (supportTupleIn) {
					querySql.append("(");
					if (hasOID_preload) {
						querySql.append("OID,");
					}
					if (hasSOID_preload) {
						querySql.append("SOID,");
					}
					for (int k = 0; k < fwColumnCount; k++) {
						querySql.append(firstWhereColumnNames[k]).append(",");
					}
					// deleteRight(1) turns "(OID,SOID," into "(OID,SOID"; the same trim closes
					// each tuple and the list.
					querySql.deleteRight(1).append(") in (");
					for (int j = start; j < end; j++) {
						querySql.append("(");
						if (hasOID_preload) {
							querySql.append("?,");
						}
						if (hasSOID_preload) {
							querySql.append("?,");
						}
						for (int k = 0; k < fwColumnCount; k++) {
							querySql.append("?,");
						}
						querySql.deleteRight(1).append("),");
					}
					querySql.deleteRight(1).append(")");
				} // 不支持 tuple in 写法时用 or 拼接条件
				else {
					for (int j = start; j < end; j++) {
						querySql.append("(");
						if (hasOID_preload) {
							querySql.append("OID=? ").append("and ");
						}
						if (hasSOID_preload) {
							querySql.append("SOID=? ").append("and ");
						}
						for (int k = 0; k < fwColumnCount; k++) {
							querySql.append(firstWhereColumnNames[k]).append("=? ").append("and ");
						}
						// A term such as "OID=? and SOID=? and " loses its trailing " and " before
						// ") or " is added.
						querySql.deleteRight(" and ".length()).append(") or ");
					}
					querySql.deleteRight(" or ".length());
				}
				ResultSet result = null;
				PreparedStatement ps = null;
				try {
					ps = dbManager.preparedQueryStatement(querySql.getSql());
					int p = 1;
					// Binding follows the placeholder order for each expression from start to end;
					// OID and SOID are unboxed by setLong.
					for (int j = start; j < end; j++) {
						WhereExpressionForCache expression = groups.get(j);
						if (hasOID_preload) {
							ps.setLong(p++, expression.oid);
						}
						if (hasSOID_preload) {
							ps.setLong(p++, expression.soid);
						}
						for (int k = 0; k < fwColumnCount; k++) {
							ps.setObject(p++, expression.columnValues[k]);
						}
					}
					if (ps instanceof PreparedStatementWithLog) {
						((PreparedStatementWithLog) ps).noCache();
					}

					result = ps.executeQuery();

					cacheTable.appendPreLoad(dbManager, result, null);
				} finally {
					if (result != null)
						result.close();
					if (ps != null)
						ps.close();
				}
			}
		}
		// 清理预加载参数
		cacheTable.clearPreLoadingArguments();
		return true;
	}
}
