/*
 * Loads rows of a table from the database into a CacheTable when a lookup needs them, choosing
 * what to fetch from the parsed query's key parameters or from a where expression. The public
 * entry points first drain any pending preloading arguments stored on the table. Otherwise, on an
 * empty table, they widen the fetch using OID or SOID/second-field sets from PreLoadData; on a
 * populated table, they fetch only keys the cache does not report present. Each fetch builds a
 * parameterized select from the table's default select, binds its parameters, runs it and passes
 * the ResultSet to a CacheTable append method, closing statement and result set in finally blocks.
 */
package com.vellelia.yes.mid.dbcache.preload;

import com.vellelia.erp.performance.Performance;
import com.vellelia.yes.erp.dev.MetaTableCache;
import com.vellelia.yes.mid.connection.dbmanager.GeneralDBManager;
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
	 * Cap on the number of OIDs bound in one IN list; longer OID arrays are split across several
	 * statements, e.g. 1100 OIDs give three queries of 512, 512 and 76.
	 */
	private static final int ARGS_LIMIT_LENGTH = 512;
	
	/**
	 * Precedence: pending preloading arguments win, then an empty table takes the widened
	 * start-load path, then an OID condition is checked before a SOID one. paras is indexed by the
	 * parameter positions ParsedSelect reports. Returns false when nothing needed loading.
	 */
	public static boolean preLoad(CacheTable cacheTable, IDBManager dbm, String tableName, ParsedSelect select, QueryArguments paras) throws Throwable {
		List<WhereExpressionForCache> preLoadingArguments = cacheTable.getPreLoadingArguments();
		if (preLoadingArguments != null && preLoadingArguments.size() > 0) {
			return preLoadByPreLoadingArguments(cacheTable, dbm, preLoadingArguments);
		}
		// If the empty table's query has neither an OID condition nor both SOID and second field,
		// control falls through to the checks below.
		if (cacheTable.dataIsNull()) {
			if (select.hasOIDWhere()) {
				LongOrLongArray startLoadOIDs = LongOrLongArray.getLongs(paras , select.getOIDIndex());
				return preLoadByOID_Impl(cacheTable, dbm, startLoadOIDs);
			} else if (select.getSOIDIndex() >= 0 && select.getSecondFieldIndex() >= 0) {
				Long startLoadSOID = TypeConvertor.toLong(paras.get(select.getSOIDIndex()));
				Long startLoadSecondFieldID = TypeConvertor.toLong(paras.get(select.getSecondFieldIndex()));
				return preLoadBySOIDSecondFiled(cacheTable, dbm, tableName, startLoadSOID, startLoadSecondFieldID);
			}
		}
		if (select.hasOIDWhere()) {
			LongOrLongArray oids = LongOrLongArray.getLongs(paras , select.getOIDIndex());
			
			// existOIDs decides whether to load; when it is false, the whole OID array is fetched,
			// not only the missing entries.
			if(!cacheTable.existOIDs(oids)) {
				Long[] oidArray = oids.getValueArray();
				// A null array sends the lookup down the single-value path using getValue.
				if(oidArray != null) {
					return preLoadByOIDs_Impl2(cacheTable, dbm, oidArray);
				} else {
					return preLoadByOneOID_Impl2(cacheTable, dbm, oids.getValue());
				}
			}
		} else if (select.getSOIDIndex() >= 0) {
			// The whole SOID is loaded only when the cache does not already report it present.
			Long soid = TypeConvertor.toLong(paras.get(select.getSOIDIndex()));
			if (!cacheTable.existSOID(soid)) {
				return preLoadBySOID(cacheTable, dbm, soid);
			}
		}
		return false;
	}
	
	/**
	 * Same precedence as preLoad, applied to a single OID known by the caller.
	 */
	public static boolean preLoadByOID(CacheTable cacheTable, IDBManager dbm, Long oid) throws Throwable {
		List<WhereExpressionForCache> preLoadingArguments = cacheTable.getPreLoadingArguments();
		if (preLoadingArguments != null && preLoadingArguments.size() > 0) {
			return preLoadByPreLoadingArguments(cacheTable, dbm, preLoadingArguments);
		}
		if (cacheTable.dataIsNull()) {
			return preLoadByOID_Impl(cacheTable, dbm, oid);
		} else if (!cacheTable.existOID(oid)) {
			return preLoadByOneOID_Impl2(cacheTable, dbm, oid);
		}
		return false;	
	}
	
	/**
	 * Absent keys in the expression are marked by Long_NotExist rather than null.
	 */
	public static boolean preLoadByExpression(CacheTable cacheTable, IDBManager dbm, WhereExpressionForCache whereExpression) throws Throwable {
		List<WhereExpressionForCache> preLoadingArguments = cacheTable.getPreLoadingArguments();
		if (preLoadingArguments != null && preLoadingArguments.size() > 0) {
			return preLoadByPreLoadingArguments(cacheTable, dbm, preLoadingArguments);
		}
		String tableName = cacheTable.tableName;
		String secondField = null;
		// secondField stays null for tables without a group SOID unique index, which rules out the
		// first branch below.
		if (TablePrimarySetting.hasGroupSOIDUniqueIndex(tableName)) {
			secondField = TablePrimarySetting.getGroupSOIDUniqueIndexSecondField(tableName);
		}
		// SOID plus second-field widening happens only on an empty table; on a populated table a
		// SOID goes to preLoadBySOID instead.
		if (whereExpression.soid != WhereExpressionForCache.Long_NotExist 
				&& secondField != null && whereExpression.hasField(secondField)
				&& cacheTable.dataIsNull()) {
			Long startLoadSOID = whereExpression.soid;
			// hasValue's result is cast to Long, so the second field's value must be a Long or
			// null, otherwise a ClassCastException is thrown.
			Long startLoadSecondFieldID = (Long)whereExpression.hasValue(secondField);
			return preLoadBySOIDSecondFiled(cacheTable, dbm, tableName, startLoadSOID, startLoadSecondFieldID);
		} else if (whereExpression.soid != WhereExpressionForCache.Long_NotExist) {
			Long soid = whereExpression.soid;
			if(!cacheTable.existSOID(soid)) {
				return preLoadBySOID(cacheTable, dbm, soid);
			}
		}
		// Reached only when no SOID branch returned, i.e. the expression had no SOID or that SOID
		// was already cached.
		if (whereExpression.oid != WhereExpressionForCache.Long_NotExist) {
			if (cacheTable.dataIsNull()) {
				return preLoadByOID_Impl(cacheTable, dbm, whereExpression.oid);
			} else if (!cacheTable.existOID(whereExpression.oid)) {
				return preLoadByOneOID_Impl2(cacheTable, dbm, whereExpression.oid);
			}
		}
		return false;
	}
	
	/**
	 * Loads the OIDs PreLoadData groups with startLoadOID, or just startLoadOID when it has none.
	 */
	private static boolean preLoadByOID_Impl(CacheTable cacheTable, IDBManager dbm, Long startLoadOID) throws Throwable {
		Long[] oids = PreLoadData.getPreLoadOID(cacheTable.tableName, startLoadOID);
		if(oids != null){
			return preLoadByOIDs_Impl2(cacheTable, dbm, oids);
		} else {
			return preLoadByOneOID_Impl2(cacheTable, dbm, startLoadOID);
		}
	}
	
	/**
	 * Tries PreLoadData's set first, then the caller's own array, then the single value.
	 */
	private static boolean preLoadByOID_Impl(CacheTable cacheTable, IDBManager dbm, LongOrLongArray startLoadOIDs) throws Throwable {
		Long[] oids = PreLoadData.getPreLoadOID(cacheTable.tableName, startLoadOIDs);
		if(oids != null){
			return preLoadByOIDs_Impl2(cacheTable, dbm, oids);
		}
		
		Long[] startOIDs = startLoadOIDs.getValueArray();
		if(startOIDs != null){
			return preLoadByOIDs_Impl2(cacheTable, dbm, startOIDs);
		}
		
		return preLoadByOneOID_Impl2(cacheTable, dbm, startLoadOIDs.getValue());
	}
	
	/**
	 * Fetches rows for the given OIDs chunk by chunk; the result is true if any chunk's
	 * appendPreLoad returned true. No SOID is passed to the append.
	 */
	private static boolean preLoadByOIDs_Impl2(CacheTable cacheTable, IDBManager dbm, Long[] oids) throws Throwable {
		boolean result = false;
		ResultSet resultSet = null;
		PreparedStatement statement = null;
		try {
			SqlString defaultSelect = MetaTableCache.getDefaultSelect(cacheTable.tableName, dbm);
			// Ceiling division; 1025 OIDs give 2 + 1 = 3 chunks. An empty array gives 0 chunks, so
			// no query runs and false is returned.
			int count = oids.length % ARGS_LIMIT_LENGTH == 0 ? oids.length/ARGS_LIMIT_LENGTH : (oids.length/ARGS_LIMIT_LENGTH + 1);
			for(int j = 0; j < count; j++) {
				int from = j * ARGS_LIMIT_LENGTH;
				// The last chunk stops at oids.length; with 1025 OIDs and j = 2, from is 1024,
				// only 1 remains, so to is 1025.
				int to = oids.length - from >= ARGS_LIMIT_LENGTH ? from + ARGS_LIMIT_LENGTH : oids.length;
				Long[] newOIDs = Arrays.copyOfRange(oids,from,to);
				
				// release the previous chunk's statement before opening the next one
				if (resultSet != null) {
					resultSet.close();
					resultSet = null;
				}
				if (statement != null) {
					statement.close();
					statement = null;
				}
				
				SqlString sqlString = getSqlStringByOIDs(dbm, defaultSelect, newOIDs);
				statement = dbm.preparedQueryStatement(sqlString.getSql());
				if (statement instanceof PreparedStatementWithLog) {
					((PreparedStatementWithLog)statement).noCache();
				}
				
				Object[] paras = sqlString.getParameters();
				int size = paras.length;
				for (int i = 0; i < size; i++) {
					// JDBC parameter indexes are 1-based, so parameter i goes to position i+1.
					statement.setObject(i+1, paras[i]);
				}
				
				resultSet = statement.executeQuery();
					
				if (resultSet != null) {
					if (cacheTable.appendPreLoad(dbm, resultSet, (Long)null)) {
						result = true;
					}
				}
			}
			
		} finally {
			// Closes the last chunk's statement; earlier chunks were closed at the top of the
			// loop.
			if (resultSet != null) {
				resultSet.close();
			}
			if (statement != null) {
				statement.close();
			}
		}
		return result;
	}
	
	/**
	 * Single-OID fetch; the OID is passed on to appendPreLoadOneOID with the rows.
	 */
	private static boolean preLoadByOneOID_Impl2(CacheTable cacheTable, IDBManager dbm, Long oid) throws Throwable {
		boolean result = false;
		ResultSet resultSet = null;
		PreparedStatement statement = null;
		try {
			SqlString defaultSelect = MetaTableCache.getDefaultSelect(cacheTable.tableName, dbm);
			SqlString sqlString = getSqlStringByOneOID(dbm, defaultSelect, oid);
			statement = dbm.preparedQueryStatement(sqlString.getSql());
			if (statement instanceof PreparedStatementWithLog) {
				((PreparedStatementWithLog)statement).noCache();
			}
			
			List<Object> parameterList = sqlString.getParameterList();
			int size = parameterList.size();
			for (int i = 0; i < size; i++) {
				statement.setObject(i+1, parameterList.get(i));
			}
			
			resultSet = statement.executeQuery();
				
			if (resultSet != null) {
				if(cacheTable.appendPreLoadOneOID(dbm, resultSet, oid)) {
					result = true;
				}
			}
			
		} finally {
			if (resultSet != null) {
				resultSet.close();
			}
			if (statement != null) {
				statement.close();
			}
		}
		return result;	
	}
	
	/**
	 * A null or empty array returns false without touching the database.
	 */
	public static boolean preLoadByOIDs(CacheTable cacheTable, IDBManager dbm, Long[] oids) throws Throwable {
		if(oids == null || oids.length == 0) {
			return false;
		} else {
			return preLoadByOIDs_Impl2(cacheTable, dbm, oids);
		}
	}
	
	/**
	 * Appends " where OID in (...)" to the default select, adding each OID through appendPara so
	 * it lands in the parameter list bound later. oids[0] is read unconditionally, so the array
	 * must be non-empty; the initial capacity allows about six characters per OID.
	 */
	private static SqlString getSqlStringByOIDs(IDBManager dbm, SqlString defaultSelect, Long[] oids) throws Throwable {
		SqlString sqlString = new SqlString(defaultSelect.length() + oids.length*6)
				.append(defaultSelect);
		sqlString.append(" where OID in (").appendPara(oids[0]);
		int size = oids.length;
		for (int i=1; i<size; ++i) {
			sqlString.append(", ").appendPara(oids[i]);
		}
		sqlString.append(")");
		
		return sqlString;
	}
	
	private static SqlString getSqlStringByOneOID(IDBManager dbm, SqlString defaultSelect, Long startLoadOID) throws Throwable {
		SqlString sqlString = new SqlString().append(defaultSelect);
		sqlString.append(" where OID = ").appendPara(startLoadOID);
		return sqlString;
	}
	
	/**
	 * Loads every row whose second-field value and SOID pair appears in PreLoadData's map; with no
	 * map, it falls back to loading only the starting SOID.
	 */
	private static boolean preLoadBySOIDSecondFiled(CacheTable cacheTable, IDBManager dbm, String tableName, Long startLoadSOID, Long startLoadSecondFieldID) throws Throwable {
		Map<Long, Set<Long>> secondFieldSOIDs = PreLoadData.getPreLoadSecondFieldSOID(tableName, startLoadSecondFieldID, startLoadSOID);
		if (secondFieldSOIDs == null) {
			return preLoadBySOID(cacheTable, dbm, startLoadSOID);
		}
		boolean result = false;
		ResultSet resultSet = null;
		PreparedStatement statement = null;
		try {
			SqlString defaultSelect = MetaTableCache.getDefaultSelect(tableName, dbm);
			SqlString sqlString = getSqlStringBySecondFieldSOID(defaultSelect, tableName, secondFieldSOIDs, startLoadSecondFieldID, startLoadSOID);
			statement = dbm.preparedQueryStatement(sqlString.getSql());
			if (statement instanceof PreparedStatementWithLog) {
				((PreparedStatementWithLog)statement).noCache();
			}
				
			List<Object> parameterList = sqlString.getParameterList();
			int size = parameterList.size();
			for (int i = 0; i < size; i++) {
				statement.setObject(i+1, parameterList.get(i));
			}
			
			resultSet = statement.executeQuery();
			if (resultSet != null) {
				if(cacheTable.appendPreLoad(dbm, resultSet, (Long)null)) {
					result = true;
				}
			}
			
		} finally {
			if (resultSet != null) {
				resultSet.close();
			}
			if (statement != null) {
				statement.close();
			}
		}
		return result;	
	}
	
	/**
	 * Builds one "(field = p and SOID in (p, p, ...))" group per map entry, joined with " or ".
	 * For example, {7: [1, 2]} gives " where (F=? and SOID in (?,?))" with parameters 7, 1, 2. The
	 * trailing deletes assume the map and each set hold at least one item.
	 */
	private static SqlString getSqlStringBySecondFieldSOID(SqlString defaultSelect, String tableName, Map<Long, Set<Long>> secondFieldSOIDs, Long startLoadSOID, Long startLoadSecondFieldID) {
		SqlString sqlString = new SqlString().append(defaultSelect);
		sqlString.append(" where ");
		
		String secondField = TablePrimarySetting.getGroupSOIDUniqueIndexSecondField(tableName);
		if (secondFieldSOIDs != null) {
			for (java.util.Map.Entry<Long, Set<Long>> entry : secondFieldSOIDs.entrySet()) {
				Long secondFieldID = entry.getKey();
				sqlString.append("(")
				.append(secondField).append("=").appendPara(secondFieldID)
				.append(" and SOID in (");
				Set<Long> soids = entry.getValue();
				for (Long soid : soids) {
					sqlString.appendPara(soid).append(",");
				}
				// Drops the comma left after the last SOID.
				sqlString.deleteRight(1);
				sqlString.append(")) or ");
			}
			// Drops the final " or " (four characters) after the last group.
			sqlString.deleteRight(4);
		} else {
			return sqlString.append("SOID = ").appendPara(startLoadSOID)
					.append(" and ", secondField, " = ").appendPara(startLoadSecondFieldID);
		}
		return sqlString;
	}
	
	
	/**
	 * GeneralDBManager decides whether this SOID counts as new for the table; if so, it is marked
	 * fully loaded without any query and true is returned. dbm must be a GeneralDBManager or the
	 * cast fails.
	 */
	private static boolean preLoadBySOID(CacheTable cacheTable, IDBManager dbm, Long soid) throws Throwable {
		boolean isNewSOID = ((GeneralDBManager)dbm).hasSOIDLoadAllInCacheTable(cacheTable.tableName, soid);
		if (isNewSOID) {
			cacheTable.setSOIDLoadAll(soid);
			return true;
		} else {
			Object[] actions = { "preLoadBySOID" };
			// Timing covers statement preparation and execution only; it ends before the rows are
			// appended.
			int action = Performance.startAction(actions);
			
			boolean result = false;
			ResultSet resultSet = null;
			PreparedStatement statement = null;
			try {
				SqlString defaultSelect = MetaTableCache.getDefaultSelect(cacheTable.tableName, dbm);
				SqlString sqlString = getSqlStringBySOID(defaultSelect, soid);
				statement = dbm.preparedQueryStatement(sqlString.getSql());

				List<Object> parameterList = sqlString.getParameterList();
				int size = parameterList.size();
				for (int i = 0; i < size; i++) {
					statement.setObject(i+1, parameterList.get(i));
				}
				// On the logging wrapper, the parameter count is set after all parameters are
				// bound.
				if (statement instanceof PreparedStatementWithLog) {
					((PreparedStatementWithLog)statement).setParameterCount(parameterList.size());
					((PreparedStatementWithLog)statement).noCache();
				}
				resultSet = statement.executeQuery();
				Performance.endActive(action, actions);

				// Unlike the other loaders, the SOID is passed to appendPreLoad, and its result is
				// returned as is.
				result = cacheTable.appendPreLoad(dbm, resultSet, soid);
				return result;
			} finally {
				if (resultSet != null) {
					resultSet.close();
				}
				if (statement != null) {
					statement.close();
				}
			}
		}
	}
	
	private static SqlString getSqlStringBySOID(SqlString defaultSelect, Long soid) throws Throwable {
		SqlString sqlString = new SqlString().append(defaultSelect);
		sqlString.append(" where SOID=").appendPara(soid);
		return sqlString;
	}
	
	/**
	 * Groups the pending expressions by column set and, for each group, runs chunked queries
	 * matching any expression's OID/SOID/column tuple, appending the rows. The shape of a group is
	 * read from its first expression, so every expression in a group must have the same OID and
	 * SOID presence and column count. Always returns true.
	 */
	private static boolean preLoadByPreLoadingArguments(CacheTable cacheTable, IDBManager dbm, List<WhereExpressionForCache> preLoadingArguments) throws Throwable {
		// database type 1 gets OR-joined conditions instead of a row-value IN list
		boolean useIn = dbm.getDBType() != 1;
		List<List<WhereExpressionForCache>> lists = WhereExpressionForCache.groupByColumns(preLoadingArguments);
		SqlString defaultSelect = MetaTableCache.getDefaultSelect(cacheTable.tableName, dbm);
		for (List<WhereExpressionForCache> list : lists) {
			WhereExpressionForCache expression = list.get(0);
			boolean hasOID = expression.oid != WhereExpressionForCache.Long_NotExist;
			boolean hasSOID = expression.soid != WhereExpressionForCache.Long_NotExist;
			String[] columnNames = expression.columnNames;
			int columnSize = columnNames == null ? 0 : columnNames.length;
			// Rows per statement is rounded up from ARGS_LIMIT_LENGTH divided by the column count,
			// so one chunk can slightly exceed 512 bound values; with 3 columns, 512/3 rounds up
			// to 171 rows. A group whose expressions have no column names gives columnSize 0, and
			// is then divided by one, giving 512 rows per statement.
			int singleGoupeCount = ARGS_LIMIT_LENGTH % Math.max(columnSize, 1) == 0 ? ARGS_LIMIT_LENGTH/Math.max(columnSize, 1) : ARGS_LIMIT_LENGTH/Math.max(columnSize, 1) + 1;
			// Ceiling division over the group; 400 expressions at 171 per statement give three
			// statements of 171, 171 and 58.
			int groupCount = list.size() % singleGoupeCount == 0 ? list.size() / singleGoupeCount : list.size()/singleGoupeCount + 1;
			for(int ind = 0; ind < groupCount; ind++) {
				SqlString sqlString = new SqlString().append(defaultSelect).append(" where ");
				int from = ind * singleGoupeCount;
				int to = list.size() - from >= singleGoupeCount ? from + singleGoupeCount : list.size();
				// Row-value form, e.g. "(OID,A,B) in ((?,?,?),(?,?,?))"; deleteRight(1) removes
				// each trailing comma.
				if (useIn) {
					sqlString.append("(");
					if (hasOID) {
						sqlString.append("OID,");
					}
					if (hasSOID) {
						sqlString.append("SOID,");
					}
					for (int i=0; i<columnSize; i++) {
						sqlString.append(columnNames[i]).append(",");
					}
					sqlString.deleteRight(1).append(") in (");
					for (int j=from; j<to; j++) {
						sqlString.append("(");
						if (hasOID) {
							sqlString.append("?,");
						}
						if (hasSOID) {
							sqlString.append("?,");
						}
						for (int i =0; i<columnSize; i++) {
							sqlString.append("?,");
						}
						sqlString.deleteRight(1).append("),");
					}
					sqlString.deleteRight(1).append(")");
				} else {
					// Expanded form, e.g. "(OID=? and A=?) or (OID=? and A=?)", trimming the
					// trailing " and " and " or ".
					for (int j=from; j<to; j++) {
						sqlString.append("(");
						if (hasOID) {
							sqlString.append("OID=? and ");
						}
						if (hasSOID) {
							sqlString.append("SOID=? and ");
						}
						for (int i =0; i<columnSize; i++) {
							sqlString.append(columnNames[i]).append("=? and ");
						}
						sqlString.deleteRight(" and ".length()).append(") or ");
					}
					sqlString.deleteRight(" or ".length());
				}
				ResultSet resultSet = null;
				PreparedStatement statement = null;
				try {
					statement = dbm.preparedQueryStatement(sqlString.getSql());
					// Binding order must match the placeholder order built above: for each
					// expression, OID, then SOID, then columns in columnNames order.
					int paramentIndex = 1;
					for (int j=from; j<to; j++) {
						WhereExpressionForCache expression1 = list.get(j);
						if (hasOID) {
							statement.setLong(paramentIndex++, expression1.oid);
						}
						if (hasSOID) {
							statement.setLong(paramentIndex++, expression1.soid);
						}
						for (int i=0; i<columnSize; i++) {
							statement.setObject(paramentIndex++, expression1.columnValues[i]);
						}
					}
					if (statement instanceof PreparedStatementWithLog) {
						((PreparedStatementWithLog)statement).noCache();
					}
					resultSet = statement.executeQuery();
					// The append result is not checked here; the method's return value does not
					// depend on it.
					cacheTable.appendPreLoad(dbm, resultSet, (Long)null);
				} finally {
					if (resultSet != null) {
						resultSet.close();
					}
					if (statement != null) {
						statement.close();
					}
				}
			}
		}
		// Cleared only after every group has loaded; an exception leaves the arguments pending for
		// the next call.
		cacheTable.clearPreLoadingArguments();
		return true;
	}

}
