/*
 * Per-request front end for a CacheDB row cache built around one IDBManager. For reads,
 * execPrepareQuery tries to answer a SELECT from the cache and returns null when the database must
 * run it. After the database runs it, appendQuery stores the result and returns the cached copy.
 * For writes, executeUpdate applies cache-supported INSERT, UPDATE and DELETE to the cache and
 * reports the unapplied part through hasDeal or notHasDeals. Other SQL goes to
 * cacheDB.submitByNotSuportCacheSql. Every statement entry point first checks isUseCacheDB, which
 * combines a static global flag with a per-instance switch.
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
import com.vellelia.yes.mid.mysqls.resultset.DataTableResultSet;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.struct.abstractdatatable.SortCriteria;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.factory.MetaFactory;
import com.vellelia.yigo.mid.base.MidCoreException;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.exception.StructException;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.List;

import org.apache.commons.lang3.ArrayUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CacheDBRequest implements ICacheDBRequest {
	
	/**
	 * Each request object owns its own cache, and every cache method below delegates to it.
	 */
	public final CacheDB cacheDB;

	public CacheDBRequest(IDBManager dbManager) {
		cacheDB = new CacheDB(dbManager);
	}
	
	/**
	 * This flag is shared by all instances. It stays null until MetaFactory has a global instance,
	 * and within this class it is only ever set to true.
	 */
	private static Boolean isUseCacheDB = null;
	/**
	 * Per-instance switch. stopLocalIsUseCacheDB clears it and restoreLocalIsUseCacheDB sets it
	 * back.
	 */
	private boolean localUseCacheDB = true;

	@Override
	public boolean isUseCacheDB() {
		// While no global MetaFactory exists, the answer is false and the flag stays null, so
		// later calls check again.
		if (isUseCacheDB == null) {
			if (MetaFactory.getGlobalInstance() == null) {
				return false;
			}
			isUseCacheDB = true;
		}
		if (!isUseCacheDB) {
			return false;
		}
		return localUseCacheDB;
	}

	// 停止本地缓存数据库，返回原来的设置
	@Override
	public Boolean stopLocalIsUseCacheDB() {
		// The previous value is returned so the caller can hand it back to
		// restoreLocalIsUseCacheDB. For example, stop returns true, and restore(true) turns
		// caching back on.
		Boolean old = localUseCacheDB;
		localUseCacheDB = false;
		return old;
	}

	public void restoreLocalIsUseCacheDB(boolean localUseCacheDB) {
		this.localUseCacheDB = localUseCacheDB;
	}

	/**
	 * Whether the version of row oid in table was already checked in this transaction (kept by
	 * the cache DB).
	 */
	public boolean hasCheckVerID(Long oid, String table) {
		return this.cacheDB.hasCheckVerID(oid, table);
	}

	public void setCheckVerID(Long oid, String table) {
		this.cacheDB.setCheckVerID(oid, table);
	}

	@Override
	public ResultSet execQuery(String sql) throws SQLException {
		try {
			// This behaves like execPrepareQuery with no arguments. Listed exception types are
			// rethrown unchanged. Any other Throwable is logged and wrapped in an SQLException
			// carrying the SQL text.
			return this.execPrepareQuery(sql, null);
		}catch(Throwable e){
			if(e instanceof SQLException)throw (SQLException)e;
			if(e instanceof ClassCastException)throw (ClassCastException)e;
			if(e instanceof StructException)throw (StructException)e;
			if(e instanceof ConcurrentModificationException)throw (ConcurrentModificationException)e;
			if(e instanceof MidCoreException)throw (MidCoreException)e;
			if(e instanceof RuntimeException)throw (RuntimeException)e;
			LogSvr.getInstance().info("数据缓存错误execQuery "+e);
			throw new SQLException("数据缓存错误\nSQL:"+sql+"\n",e);
		}
	}

	//用于executeQuery执行后，将数据库数据添加到缓存
	@Override
	public ResultSet appendQuery(IDBManager dbManager, String sql, ResultSet rs) throws SQLException {
		try {
			// Delegates to the four-argument appendQuery with null arguments. Exceptions are
			// handled as in execQuery.
			return appendQuery(dbManager, sql, null, rs);
		}catch(Throwable e){
			if(e instanceof SQLException)throw (SQLException)e;
			if(e instanceof ClassCastException)throw (ClassCastException)e;
			if(e instanceof StructException)throw (StructException)e;
			if(e instanceof ConcurrentModificationException)throw (ConcurrentModificationException)e;
			if(e instanceof MidCoreException)throw (MidCoreException)e;
			if(e instanceof RuntimeException)throw (RuntimeException)e;
			LogSvr.getInstance().info("数据缓存错误appendQuery "+e);
			throw new SQLException("数据缓存错误\nSQL:"+sql+"\n",e);
		}
	}

	//有参数的查询操作，如果是在缓存内进行的，参数是query中包含所有查询的数据
	@Override
	public ResultSet execPrepareQuery(String sql, QueryArguments arguments) throws SQLException {
		// Null tells the caller to run the SQL on the database itself, which is also the answer
		// whenever caching is off.
		if (!this.isUseCacheDB()) return null;
		DataTableResultSet rs = null;
		
		ParsedSql parsedSql = ParsedSqls.getInstance().getParsedSql(sql);
		try {
			// Only SQL that did not parse as ParsedOther is tried against the cache. ParsedOther
			// falls through to the submit at the end and gets null.
			if (!(parsedSql instanceof ParsedOther)) {
				ParsedSelect parsedSelect = (ParsedSelect)parsedSql;
				if (parsedSelect.isSupportCache()) {
					// First try: answer from the cached tables when the select is marked as
					// cache-supported. A null result means the cache could not answer.
					rs = cacheDB.query(parsedSelect, arguments);
				}
				if (rs == null) {
					List<String> tNames = parsedSql.getTableNames();
					// Selects that touch a system table, or a table already changed in the cache,
					// skip stored query results. They are passed to submitByNotSuportCacheSql and
					// get null.
					if (containsSystemTable(tNames) || hasUpdatedTable(cacheDB, tNames)) {
						cacheDB.submitByNotSuportCacheSql(this, parsedSql, arguments, null, false);
						return null;
					}
					// Second try: a result stored earlier by appendQuery for this parsed select,
					// evaluated with the given arguments.
					CacheQuery cq = cacheDB.getCacheQuery(parsedSelect);
					if (cq != null) rs = cq.getDataTable(arguments);
				} 
			}

			// Any miss is passed to submitByNotSuportCacheSql with false as its last flag, and the
			// null result sends the caller to the database.
			if (rs == null) cacheDB.submitByNotSuportCacheSql(this, parsedSql, arguments, null, false);
			return rs;
		}catch(Throwable e){
			if(e instanceof SQLException)throw (SQLException)e;
			if(e instanceof ClassCastException)throw (ClassCastException)e;
			if(e instanceof StructException)throw (StructException)e;
			if(e instanceof ConcurrentModificationException)throw (ConcurrentModificationException)e;
			if(e instanceof MidCoreException)throw (MidCoreException)e;
			if(e instanceof RuntimeException)throw (RuntimeException)e;
			logger.warn("数据缓存错误CacheDBRequest.execPrepareQuery " + e);
			throw new SQLException("数据缓存错误：" + e.getMessage() + "\nSQL:" + sql + "\t paras:" + (arguments == null ? "null" : arguments.toString()) + "\n", e);
		}
	}
	
	/**
	 * Returns true as soon as one referenced table is in the SystemTables list. For example, a
	 * select that reads DUAL returns true.
	 */
	private boolean containsSystemTable(List<String> tNames) {
		for (String tName: tNames) {
			if (SystemTables.isSystemTable(tName)) return true;
		}
		return false;
	}
	
	/**
	 * Returns true when any referenced table was modified in the cache.
	 */
	private static boolean hasUpdatedTable(CacheDB cDB, List<String> tNames) throws Throwable {
		for (String name: tNames) {
			if (cDB.isUpdatedTable(name)) return true; 
		}
		return false;
	}

	//用于executePrepareQuery执行后，将数据库数据添加到缓存
	// 返回的是从缓存获取，或者缓存后从缓存获取
	// resultSet仅用于从答案中获取列相关的信息
	@Override
	public ResultSet appendQuery(IDBManager dbManager, String sql, QueryArguments arguments,
			ResultSet resultSet) throws SQLException {
		// With caching off, the database result set comes back untouched.
		if (!this.isUseCacheDB()) return resultSet;
		
		ResultSet ret = resultSet;
		
		ParsedSql parsedSql = ParsedSqls.getInstance().getParsedSql(sql);
		try {
			if (parsedSql instanceof ParsedSelect) {
				ParsedSelect parsedSelect = (ParsedSelect)parsedSql;
				List<String> allTableNameList = parsedSql.getTableNames();
				// When a referenced table was changed in the cache, nothing is stored and the
				// database set is returned as is.
				if (hasUpdatedTable(cacheDB, allTableNameList)) {
					return ret;
				}
				CacheQuery query = cacheDB.getCacheQuery(parsedSelect);
				// From here on, ret is the set returned by setDataTable, not the database set that
				// was passed in.
				ret = query.setDataTable(cacheDB.dbManager, arguments, resultSet);                                  // 添加到缓存中
				
				List<String> tableNameList = parsedSelect.getTableNames();
				// A single-table select whose SQL starts with that table's default select text
				// from MetaTableCache also preloads its rows into that table's CacheTable. That
				// CacheTable is fetched with true, unlike the lookups further down that pass false
				// and can get null.
				if (tableNameList.size() == 1) {
					String table = tableNameList.get(0);
					SqlString defaultSqlString  = MetaTableCache.getDefaultSelect(table, dbManager);
					if (defaultSqlString != null && sql.startsWith(defaultSqlString.getSql())) {
						CacheTable ctab = cacheDB.getCacheTable(table, true);
						ctab.appendPreLoad(dbManager, ret, null);
					}
				}
				// Rewinds the returned set so the caller reads from the first row, whatever the
				// cache steps above consumed.
				ret.beforeFirst();
			}
			return ret;
		}catch(Throwable e){
			if(e instanceof SQLException)throw (SQLException)e;
			if(e instanceof ClassCastException)throw (ClassCastException)e;
			if(e instanceof StructException)throw (StructException)e;
			if(e instanceof ConcurrentModificationException)throw (ConcurrentModificationException)e;
			if(e instanceof MidCoreException)throw (MidCoreException)e;
			if(e instanceof RuntimeException)throw (RuntimeException)e;
			LogSvr.getInstance().info("数据缓存错误appendQuery "+e);
			throw new SQLException("数据缓存错误\nSQL:"+sql+"\t paras:"+(arguments != null ? arguments.toString() : "null")+"\n",e);
		}
	}

    /**
     * The logger is registered under ActionRecorder's class, so warnings from this class appear
     * under that category.
     */
    private static final Logger logger = LoggerFactory.getLogger(ActionRecorder.class);

	@Override
	public int executeUpdate(String sql, QueryArguments arguments, RefObject<Boolean> hasDeal) throws SQLException {
		// hasDeal false tells the caller the statement was not applied to the cache.
		if (!this.isUseCacheDB()) {
			hasDeal.setValue(false);
			return 0;
		}
		
		int ret = 0;
		ParsedSql parsedSql = ParsedSqls.getInstance().getParsedSql(sql);
		boolean consumed = false;
		try {
			// Only cache-supported insert, update and delete statements are applied. The single
			// argument set is wrapped in a one-element list so the batch cacheDB methods can be
			// reused.
			if (!(parsedSql instanceof ParsedOther) && parsedSql.isSupportCache()) {
				List<QueryArguments> arguments2 = new ArrayList<QueryArguments>(1);
				arguments2.add(arguments);
				if (parsedSql instanceof ParsedInsert) {
					List<QueryArguments> notCached = new ArrayList<QueryArguments>(1);
					ret = cacheDB.insert((ParsedInsert)parsedSql, arguments2, notCached);
					// The statement counts as consumed only if cacheDB left notCached empty. For
					// example, an insert whose arguments the cache put into notCached makes
					// consumed false.
					consumed = notCached.size() == 0; 
				} else if (parsedSql instanceof ParsedUpdate) {
					List<QueryArguments> notCached = new ArrayList<QueryArguments>(1);
					ret = cacheDB.update((ParsedUpdate)parsedSql, arguments2, notCached);
					consumed = notCached.size() == 0;					
				} else if (parsedSql instanceof ParsedDelete) {
					List<QueryArguments> notCached = new ArrayList<QueryArguments>(1);
					ret = cacheDB.delete((ParsedDelete)parsedSql, arguments2, notCached);
					consumed = notCached.size() == 0;						
				}
			} 

			hasDeal.setValue(consumed);
			// Unconsumed statements are passed to submitByNotSuportCacheSql with true as the last
			// flag. This covers ParsedOther, unsupported SQL, and partly cached writes.
			if (!consumed) {
				cacheDB.submitByNotSuportCacheSql(this, parsedSql, arguments, null, true);
			}
			return ret;
		}catch(Throwable e){
			 // rethrowKnown returns normally only for a checked Throwable that is not an
			 // SQLException. Such an error is logged and wrapped together with the SQL, the
			 // parameters and its message.
			 rethrowKnown(e);
			LogSvr.getInstance().info("数据缓存错误executeUpdate "+e);
			throw new SQLException("数据缓存错误\nSQL:"+sql+"\t paras:"+(arguments == null ? "null" : arguments.toString())+"\n错误原因："+e.getMessage(),e);
		}
	}

	/**
	 * Rethrows SQLException and every RuntimeException, the listed types included, unchanged. For
	 * any other Throwable it returns without throwing.
	 */
	private void rethrowKnown(Throwable e) throws SQLException {
		if(e instanceof SQLException)throw (SQLException)e;
		if(e instanceof ClassCastException)throw (ClassCastException)e;
		if(e instanceof StructException)throw (StructException)e;
		if(e instanceof ConcurrentModificationException)throw (ConcurrentModificationException)e;
		if(e instanceof MidCoreException)throw (MidCoreException)e;
		if(e instanceof RuntimeException)throw (RuntimeException)e;
	}

	//用于批量添加或者统计操作
	@Override
	public boolean executeUpdate(String sql, List<QueryArguments> arguments,
			List<QueryArguments> notHasDeals) throws SQLException {
		// Returns false only when caching is off, and true otherwise. Argument sets that the cache
		// did not apply are added to notHasDeals.
		if (!this.isUseCacheDB()) return false;
		
		ParsedSql parsedSql = ParsedSqls.getInstance().getParsedSql(sql);
		try {
			if (!(parsedSql instanceof ParsedOther) && parsedSql.isSupportCache()) {
				if (parsedSql instanceof ParsedInsert) {
					cacheDB.insert((ParsedInsert)parsedSql, arguments, notHasDeals);
				} else if (parsedSql instanceof ParsedUpdate) {
					cacheDB.update((ParsedUpdate)parsedSql, arguments, notHasDeals);					
				} else if (parsedSql instanceof ParsedDelete) {
					cacheDB.delete((ParsedDelete)parsedSql, arguments, notHasDeals);					
				}				
			} else {
				// For unsupported SQL, every argument set is submitted and also listed in
				// notHasDeals as not handled.
				cacheDB.submitByNotSuportCacheSql(this, parsedSql, null, arguments, true);
				notHasDeals.addAll(arguments);
			}
			return true;
		}catch(Throwable e){
			if(e instanceof SQLException)throw (SQLException)e;
			// Unlike the single-statement form, every exception other than SQLException is wrapped
			// in an SQLException, runtime ones included.
			throw new SQLException(e.getMessage(),e);
		}
	}

	@Override
	public boolean saveDataTable(DataTable dataTable,
			String tableKey,
			MetaTable metaTable,
			Object options) throws SQLException {
		// Returns false when caching is off. Otherwise it returns whatever cacheDB.saveDataTable
		// returns.
		if (!this.isUseCacheDB()) return false;
		
		try {
			return this.cacheDB.saveDataTable(dataTable, tableKey, metaTable, options);
		}catch(Throwable e){
			if(e instanceof SQLException)throw (SQLException)e;
			throw new SQLException(e.getMessage(),e);
		}
	}	
	
	//提交，从远端将数据载入，并清空本地缓存
	public void submit() throws Throwable {
		if (!this.isUseCacheDB()) return;
		
		Object[] params = {"submit"};
        // Performance records the cache submit under the label "submit". The start and end calls
        // bracket only the cacheDB call.
        int methodSequence = Performance.startAction(params);
		cacheDB.submit(this);
        Performance.endActive(methodSequence, params);
	}

	//回滚，不将远端载入，清空本地缓存
	public void rollback() {
		if (!this.isUseCacheDB()) return;
		
		Object[] params = {"rollback"};
        int methodSequence = Performance.startAction(params);
		// Recorded the same way as submit, under the label "rollback".
		cacheDB.rollback(this);
        Performance.endActive(methodSequence, params);
	}

	//缓存一个包含所有数据的BillEntity之前的时候，先会取下，有就拿，没有再拼成
	@Override
	public Object getCacheBillEntity(String dataObjectKey, Long vid) throws Throwable {
		return cacheDB.getCacheBillEntity(dataObjectKey, vid);
	}
	
	@Override
	public void cacheBillEntity(String dataObjectKey, Long vid, Object billEntity) {
		cacheDB.cacheBillEntity(dataObjectKey, vid, billEntity);
	}


	@Override
	public DataTable queryByOID(String tableKey, Long oid) throws Throwable {
		return cacheDB.queryByOID(tableKey, oid);
	}

	@Override
	public DataTable queryByWhereExpression(String dataObjectKey, IWhereExpression whereExpression, SortCriteria[] sortCriterias) throws Throwable {
		// The cast throws ClassCastException for any IWhereExpression that is not a
		// WhereExpressionForCache. A null value passes through.
		WhereExpressionForCache whereExpressionForCache = WhereExpressionForCache.class.cast(whereExpression);
		return cacheDB.queryByWhereExpression(dataObjectKey, whereExpressionForCache, sortCriterias);
	}
	
	@Override
	public void addPreLoadingArgument(String tableKey, IWhereExpression whereExpression) throws Throwable{
		WhereExpressionForCache whereExpressionForCache = WhereExpressionForCache.class.cast(whereExpression);
		cacheDB.addPreLoadingArgument(tableKey, whereExpressionForCache);
	}
	
	@Override
	public boolean hasOIDInCacheTable(String tableKey, Long oid) throws Throwable{
		// Passing false means a missing table cache is not created; it is treated as holding no
		// such OID.
		CacheTable cacheTable = cacheDB.getCacheTable(tableKey, false);
		return cacheTable == null ? false : cacheTable.existOID(oid);
	}
	
	@Override
	public boolean isNewInsertSOID(String tableKey, Long soid) throws Throwable{
		return cacheDB.isNewInsertSOID(tableKey, soid);
	}

	@Override
	public boolean hasSOIDLoadAllInCacheTable(String tableKey, Long soid) throws Throwable{
		CacheDB cache = cacheDB;
		// An SOID inserted through the cache counts as fully loaded, even when no CacheTable
		// exists for the table.
		if(cache.isNewInsertSOID(tableKey, soid)){
			return true;
		}
		CacheTable cacheTable = cache.getCacheTable(tableKey, false);
		return cacheTable == null ? false : cacheTable.existSOID(soid);
	}
	
	@Override
	public Object getValueFromCacheTableByOID(String tableKey, Long oid, String columnKey) throws Throwable{
		CacheTable cacheTable = cacheDB.getCacheTable(tableKey, false);
		// Null covers both the case where the table is not cached and whatever getValueByOID
		// returns for the column.
		if(cacheTable == null) return null;
		return cacheTable.getValueByOID(oid, columnKey);
	}
	
	@Override
	public Object getOrgValueFromCacheTableByOID(String tableKey, Long oid, String columnKey) throws Throwable{
		CacheTable cacheTable = cacheDB.getCacheTable(tableKey, false);
		if(cacheTable == null) return null;
		// This is the same lookup as getValueFromCacheTableByOID, but it reads the column's
		// original value instead of the current one.
		return cacheTable.getOrgValueByOID(oid, columnKey);
	}
	
	@Override
	public Long[] getOIDsbySOID(String tableKey, Long soid) throws Throwable{
		CacheDB cache = cacheDB;
		CacheTable cacheTable = cache.getCacheTable(tableKey, false);
		// With no table cache, an empty array is returned.
		if(cacheTable == null) return ArrayUtils.EMPTY_LONG_OBJECT_ARRAY;
		if(!cacheTable.existSOID(soid) && !cache.isNewInsertSOID(tableKey, soid)){
			
		}
		return cacheTable.getOIDsBySOID(soid);
	}
}
