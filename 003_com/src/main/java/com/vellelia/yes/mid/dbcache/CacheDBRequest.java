/*
 * Serves one request's database access through a CacheDB built around a database manager. SQL text
 * is parsed by ParsedSqls. Selects are answered from cached results where possible, and rows read
 * from the database are merged back through appendQuery, which can also seed a table's preload.
 * Inserts, updates and deletes are applied to the cache, and argument sets the cache could not
 * handle are reported back. Statements the cache does not take go to submitByNotSuportCacheSql,
 * and submit or rollback ends the request. Each query and write entry point first checks
 * isUseCacheDB. SQLException, ClassCastException and StructException pass through unchanged; other
 * failures are wrapped in SQLException with the SQL attached.
 */
package com.vellelia.yes.mid.dbcache;

import com.vellelia.erp.performance.ActionRecorder;
import com.vellelia.erp.performance.Performance;
import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.common.struct.RefObject;
import com.vellelia.yes.erp.dev.MetaTableCache;
import com.vellelia.yes.mid.connection.dbmanager.QueryArguments;
import com.vellelia.yes.mid.connection.util.SystemTables;
import com.vellelia.yes.mid.dbcache.parsedsql.ParsedDelete;
import com.vellelia.yes.mid.dbcache.parsedsql.ParsedInsert;
import com.vellelia.yes.mid.dbcache.parsedsql.ParsedOther;
import com.vellelia.yes.mid.dbcache.parsedsql.ParsedSelect;
import com.vellelia.yes.mid.dbcache.parsedsql.ParsedSql;
import com.vellelia.yes.mid.dbcache.parsedsql.ParsedSqls;
import com.vellelia.yes.mid.dbcache.parsedsql.ParsedUpdate;
import com.vellelia.yes.mid.dbcache.structure.CacheDB;
import com.vellelia.yes.mid.dbcache.structure.CacheQuery;
import com.vellelia.yes.mid.dbcache.structure.CacheTable;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.struct.abstractdatatable.SortCriteria;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.factory.MetaFactory;
import com.vellelia.yigo.mid.base.MidCoreException;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.exception.StructException;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 表示单次应用请求中，对数据库进行访问的时候所涉及缓存操作，抽象缓存区域
 */
public class CacheDBRequest {
	public final CacheDB cacheDB;
	/**
	 * Static and shared by every request: null means not yet decided. Once set to true it stays
	 * true, and the shown code never sets it to false.
	 */
	private static Boolean isUseCacheDB = null;
	/**
	 * Per-request switch, turned off by stopLocalIsUseCacheDB and set back by
	 * restoreLocalIsUseCacheDB.
	 */
	private boolean localIsUseCacheDB = true; // 用来控制不使用DBCache
	/**
	 * Logs under the ActionRecorder category, not under this class.
	 */
	private static final Logger logger = LoggerFactory.getLogger(ActionRecorder.class);

	public CacheDBRequest(IDBManager dbManager) {
		cacheDB = new CacheDB(dbManager);
	}

	public boolean isUseCacheDB() {
		// While no global meta factory exists, this returns false without storing a decision, so a
		// later call checks again.
		if (isUseCacheDB == null) {
			IMetaFactory metafactory = MetaFactory.getGlobalInstance();
			if (metafactory == null)
				return false;
			isUseCacheDB = true;
		}
		if (!isUseCacheDB)
			return false;
		else
			return localIsUseCacheDB;
	}


	/**
	 * Returns the previous value, so a caller can do old = stopLocalIsUseCacheDB(), run uncached
	 * work, then call restoreLocalIsUseCacheDB(old); nested pairs restore correctly.
	 */
	public Boolean stopLocalIsUseCacheDB() {
		Boolean old = localIsUseCacheDB;
		localIsUseCacheDB = false;
		return old;
	}

	public void restoreLocalIsUseCacheDB(boolean org) {
		localIsUseCacheDB = org;
	}

	/**
	 * 执行一个数据库查询
	 * 
	 * @param sql
	 * @return
	 * @throws SQLException
	 */
	public ResultSet execQuery(String sql) throws SQLException {
		try {
			// A null result means the cache had no answer or is switched off, and the caller must
			// query the database. StructException can be rethrown without being declared, so it is
			// unchecked.
			return execPrepareQuery(sql, (QueryArguments) null);
		}
		catch (Throwable e) {
			if (e instanceof SQLException)
				throw (SQLException) e;
			else if (e instanceof ClassCastException)
				throw (ClassCastException) e;
			else if (e instanceof StructException)
				throw (StructException) e;
			else {
				LogSvr.getInstance().info("数据缓存错误execQuery " + e);
				throw new SQLException("数据缓存错误\nSQL:" + sql + "\n", e);
			}
		}
	}

	/**
	 * 执行一个数据库查询
	 * 
	 * @param dbm
	 * @param sql
	 * @param rs
	 * @return
	 * @throws SQLException
	 */
	public ResultSet appendQuery(IDBManager dbm, String sql, ResultSet rs) throws SQLException {
		try {
			return appendQuery(dbm, sql, null, rs);
		}
		catch (Throwable e) {
			if (e instanceof SQLException)
				throw (SQLException) e;
			else if (e instanceof ClassCastException)
				throw (ClassCastException) e;
			else if (e instanceof StructException)
				throw (StructException) e;
			else {
				LogSvr.getInstance().info("数据缓存错误appendQuery " + e);
				throw new SQLException("数据缓存错误\nSQL:" + sql + "\n", e);
			}
		}
	}

	/**
	 * 执行一个数据库查询
	 * 
	 * @param sql
	 * @param parases
	 * @return
	 * @throws SQLException
	 */
	public ResultSet execPrepareQuery(String sql, QueryArguments parases) throws SQLException {
		// Returns null rather than a result set, which tells the caller to go to the database.
		if (!isUseCacheDB())
			return null;
		ParsedSql parsedSql = ParsedSqls.getInstance().getParsedSql(sql);
		ResultSet result = null;

		try {
			// 只有select才能使用缓存
			if (!(parsedSql instanceof ParsedOther)) {
				ParsedSelect parsedSelect = (ParsedSelect) parsedSql;

				// The first attempt asks cacheDB.query directly, but only for selects that support
				// caching.
				if (parsedSelect.isSupportCache()) {
					result = cacheDB.query(parsedSelect, parases);
				}
				if (result == null) {
					// 查询不到才开始这个步骤
					List<String> tableNames = parsedSql.getTableNames();
					// The second attempt reuses a cached query result for this parsed select. It
					// is skipped if any table is a system table or is reported as updated by
					// cacheDB, since cached rows for those tables are not used.
					if (!isNoCacheTable(tableNames) && !hasChangedTable(cacheDB, tableNames)) {
						CacheQuery cacheQuery = cacheDB.getCacheQuery(parsedSelect);
						if (cacheQuery != null) {
							result = cacheQuery.getDataTable(parases);
						}
					}
				}
			}
			// Runs on every miss, including statements parsed as ParsedOther. The args go in the
			// single-argument slot, and false marks it as a read.
			if (result == null) {
				// 查询不到才开始这个步骤
				cacheDB.submitByNotSuportCacheSql(this, parsedSql, parases, null, false);// 看看是否有没执行的SQL
			}
			return result;
		}
		catch (Throwable e) {
			// This method logs every failure at warn before rethrowing; the other entry points log
			// only the wrapped ones, at info.
			logger.warn("数据缓存错误CacheDBRequest.execPrepareQuery " + e);

			if (e instanceof SQLException)
				throw (SQLException) e;
			else if (e instanceof ClassCastException)
				throw (ClassCastException) e;
			else if (e instanceof StructException)
				throw (StructException) e;
			else {
				throw new SQLException("数据缓存错误\nSQL:" + sql + "\t paras:" + (parases == null ? "null" : parases.toString()) + "\n", e);
			}
		}
	}

	/**
	 * Plain lowercase substring test on the text after the default select: " order by oid" gives
	 * false, while " where x = ?" and " and x = ?" give true. "where" also matches inside a longer
	 * word, which only stops a preload.
	 */
	private static boolean hasCondition(String rest) {
		String lower = rest.toLowerCase();
		return lower.contains("where") || lower.contains(" and ") || lower.contains(" or ");
	}

	/**
	 * Returns true at the first system table; an empty list gives false.
	 */
	private boolean isNoCacheTable(List<String> tableNames) {
		for (String tableName : tableNames) {
			if (SystemTables.isSystemTable(tableName)) {
				// 不缓存这类的表
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns true at the first table cacheDB reports as updated; an empty list gives false.
	 */
	private static boolean hasChangedTable(CacheDB cacheDB, List<String> tableNames) throws Throwable {
		for (String tableName : tableNames) {
			if (cacheDB.isUpdatedTable(tableName)) {
				return true;
			}
		}
		return false;
	}


	/**
	 * 合并请求的SQL的查询结果到缓存，单表查询所有数据时作为该表的预加载数据
	 * 
	 * @param dbm
	 * @param sql
	 * @param parases
	 * @param rs
	 * @return ResultSet
	 * @throws SQLException
	 */
	public ResultSet appendQuery(IDBManager dbm, String sql, QueryArguments parases, ResultSet rs) throws SQLException {
		// When caching is off, the statement is not a select, or a table was changed, the caller's
		// own result set comes back untouched.
		if (!isUseCacheDB())
			return rs;
		ResultSet result = rs;
		ParsedSql parsedSql = ParsedSqls.getInstance().getParsedSql(sql);

		try {
			// 只有select才能使用缓存
			if (parsedSql instanceof ParsedSelect) {
				ParsedSelect parsedSelect = (ParsedSelect) parsedSql;

				// 是否包含修改过的表（此时不缓存）
				if (!hasChangedTable(cacheDB, parsedSql.getTableNames())) {
					CacheQuery cacheQuery = cacheDB.getCacheQuery(parsedSelect);
					// The cache stores the rows through its own cacheDB.dbManager, and the result
					// set it returns replaces rs for the rest of this method and for the caller.
					result = cacheQuery.setDataTable(cacheDB.dbManager, parases, rs);
					List<String> tableNames = parsedSelect.getTableNames();
					if (tableNames.size() == 1) {
						String tableName = tableNames.get(0);
						// Example: if the default select is the table's plain select-all and sql
						// is that text followed by " ORDER BY OID", the remainder has no condition
						// and the rows become preload data. A remainder such as " WHERE X = ?"
						// does not.
						SqlString selectAll = MetaTableCache.getDefaultSelect(tableName, dbm);
						// Only a single-table query whose SQL starts with the table's default
						// select-all statement and adds no further condition counts as preload
						// data, so filtered queries never fill the preload.
						if (selectAll != null && sql.startsWith(selectAll.getSql()) && !hasCondition(sql.substring(selectAll.getSql().length()))) {
							// 当且仅当查询所有数据的分页才认为是预加载
							CacheTable cacheTable = this.cacheDB.getCacheTable(tableName, true);
							// Uses the set returned by setDataTable, not the original rs.
							cacheTable.appendPreLoad(dbm, result, null);
						}
					}
					// Rewinds the returned set, which the cache calls above may have advanced, so
					// the caller reads it from the first row.
					result.beforeFirst();
				}
			}
		}
		catch (Throwable e) {
			// Unlike the other entry points, MidCoreException also passes through unwrapped here.
			if (e instanceof SQLException)
				throw (SQLException) e;
			else if (e instanceof ClassCastException)
				throw (ClassCastException) e;
			else if (e instanceof StructException)
				throw (StructException) e;
			else if (e instanceof MidCoreException)
				throw (MidCoreException) e;
			else {
				LogSvr.getInstance().info("数据缓存错误appendQuery " + e);
				throw new SQLException("数据缓存错误\nSQL:" + sql + "\t paras:" + (parases != null ? parases.toString() : "null") + "\n", e);
			}
		}
		return result;

	}

	/**
	 * 更新一个单表sql
	 * 
	 * @param sql
	 *            未解析的更新语句
	 * @param args
	 *            pre语句的参数
	 * @param isCached
	 *            返回是否已在缓存中处理
	 * @return 缓存中处理的结果
	 * @throws SQLException
	 */
	public int executeUpdate(String sql, QueryArguments args, RefObject<Boolean> isCached) throws SQLException {

		// The RefObject must not be null, because it is written on every path, including this
		// early exit.
		if (!isUseCacheDB()) {
			isCached.setValue(false);
			return 0;
		}
		int ret = 0;
		ParsedSql parsedSql = ParsedSqls.getInstance().getParsedSql(sql);
		boolean isCachedValue = false;

		try {
			// The single argument set is wrapped in a one-element list so the batch
			// insert/update/delete methods of cacheDB can be reused. isCached becomes true only
			// when the cache left that one set unprocessed-free, for example a delete that puts it
			// into notProcessParases gives size 1 and false.
			if (!(parsedSql instanceof ParsedOther) && parsedSql.isSupportCache()) {
				List<QueryArguments> parases = new ArrayList<QueryArguments>(1);
				parases.add(args);

				if (parsedSql instanceof ParsedInsert) {
					List<QueryArguments> notProcessParases = new ArrayList<QueryArguments>(1);
					ret = cacheDB.insert((ParsedInsert) parsedSql, parases, notProcessParases);
					isCachedValue = (notProcessParases.size() == 0);
				}
				else if (parsedSql instanceof ParsedUpdate) {
					List<QueryArguments> notProcessParases = new ArrayList<QueryArguments>(1);
					ret = cacheDB.update((ParsedUpdate) parsedSql, parases, notProcessParases);
					isCachedValue = (notProcessParases.size() == 0);
				}
				else if (parsedSql instanceof ParsedDelete) {
					List<QueryArguments> notProcessParases = new ArrayList<QueryArguments>(1);
					ret = cacheDB.delete((ParsedDelete) parsedSql, parases, notProcessParases);
					isCachedValue = (notProcessParases.size() == 0);
				}

			}

			isCached.setValue(isCachedValue);
			// A statement the cache did not fully handle is passed on with isUpdate true, and the
			// caller sees isCached false and must execute it.
			if (!isCachedValue) {
				cacheDB.submitByNotSuportCacheSql(this, parsedSql, args, null, true);
			}
			return ret;
		}
		catch (Throwable e) {
			if (e instanceof SQLException)
				throw (SQLException) e;
			else if (e instanceof ClassCastException)
				throw (ClassCastException) e;
			else if (e instanceof StructException)
				throw (StructException) e;
			else {
				LogSvr.getInstance().info("数据缓存错误executeUpdate " + e);
				throw new SQLException("数据缓存错误\nSQL:" + sql + "\t paras:" + (args == null ? "null" : args.toString()) + "\n" + "错误原因：" + e.getMessage(),
						e);
			}
		}
	}

	/**
	 * 批量更新一个单表sql
	 * 
	 * @param sql
	 *            未解析的更新语句
	 * @param parases
	 *            pre语句的参数
	 * @param notProcessParases
	 *            没有在缓存中处理的参数
	 * @return 使用缓存时返回true
	 * @throws SQLException
	 */
	public boolean executeUpdate(String sql, List<QueryArguments> parases, List<QueryArguments> notProcessParases) throws SQLException {
		// Returns false only when caching is off; otherwise true, and notProcessParases tells the
		// caller which argument sets still need the database.
		if (!isUseCacheDB())
			return false;
		ParsedSql parsedSql = ParsedSqls.getInstance().getParsedSql(sql);

		try {
			if (!(parsedSql instanceof ParsedOther) && parsedSql.isSupportCache()) {

				if (parsedSql instanceof ParsedInsert) {
					cacheDB.insert((ParsedInsert) parsedSql, parases, notProcessParases);
				}
				else if (parsedSql instanceof ParsedUpdate) {
					cacheDB.update((ParsedUpdate) parsedSql, parases, notProcessParases);
				}
				else if (parsedSql instanceof ParsedDelete) {
					cacheDB.delete((ParsedDelete) parsedSql, parases, notProcessParases);
				}
			}
			else {
				// A statement the cache cannot take is submitted with the whole batch, and every
				// argument set is reported back as unprocessed.
				cacheDB.submitByNotSuportCacheSql(this, parsedSql, null, parases, true);
				notProcessParases.addAll(parases);
			}
			return true;
		}
		catch (Throwable e) {
			// Every failure other than SQLException is wrapped here, including the runtime types
			// the single-row variant rethrows as they are.
			if (e instanceof SQLException)
				throw (SQLException) e;
			else
				throw new SQLException(e);
		}
	}

	/**
	 * 关键性的使用不可缺少的方法，保存一个datatable
	 * 
	 * @param dtable
	 * @throws SQLException
	 */
	public boolean saveDataTable(DataTable dtable, String tableName, MetaTable metaTable, Object causeCacheObject) throws SQLException {
		// Returns false when caching is off; otherwise it returns the result cacheDB reports for
		// the save.
		if (!isUseCacheDB())
			return false;
		try {
			return cacheDB.saveDataTable(dtable, tableName, metaTable, causeCacheObject);
		}
		catch (Throwable e) {
			if (e instanceof SQLException)
				throw (SQLException) e;
			else
				throw new SQLException(e);
		}
	}

	/**
	 * 最后一步提交动作了
	 * 
	 * @throws Throwable
	 */
	public void submit() throws Throwable {
		if (!isUseCacheDB())
			return;
		// Times the cache submit as a performance action labelled "submit"; endActive is reached
		// only if cacheDB.submit returns normally.
		Object ractiveId[] = { "submit" };
		int actionId = Performance.startAction(ractiveId);
		cacheDB.submit(this);
		Performance.endActive(actionId, ractiveId);
	}

	/**
	 * 最后一步回滚
	 */
	public void rollback() {
		if (!isUseCacheDB())
			return;
		// Same timing pattern as submit, under the label "rollback".
		Object ractiveId[] = { "rollback" };
		int actionId = Performance.startAction(ractiveId);
		cacheDB.rollback(this);
		Performance.endActive(actionId, ractiveId);
	}

	/**
	 * 尝试从缓存数据库中取出来一个Billentity
	 * 
	 * @param formKey
	 * @param oid
	 * @return
	 * @throws Throwable
	 */
	public Object getCacheBillEntity(String formKey, Long oid) throws Throwable {
		// This delegate and the ones after it do not check isUseCacheDB, so they reach cacheDB
		// even when caching is switched off.
		return cacheDB.getCacheBillEntity(formKey, oid);
	}

	/**
	 * 尝试缓存这个billentity
	 * 
	 * @param formKey
	 * @param oid
	 * @param billEntity
	 */
	public void cacheBillEntity(String formKey, Long oid, Object billEntity) {
		cacheDB.cacheBillEntity(formKey, oid, billEntity);
	}

	public DataTable queryByOID(String tableKey, Long oid) throws Throwable {
		return cacheDB.queryByOID(tableKey, oid);
	}

	public DataTable queryByWhereExpression(String tableKey, WhereExpressionForCache whereExpression, SortCriteria[] sorts) throws Throwable {
		return cacheDB.queryByWhereExpression(tableKey, whereExpression, sorts);
	}

	public void addPreLoadingArgument(String tableKey, WhereExpressionForCache whereExpressionForCache) throws Throwable {
		cacheDB.addPreLoadingArgument(tableKey, whereExpressionForCache);
	}
}
