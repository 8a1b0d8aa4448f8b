/*
 * Forwards each IDBManager call unchanged to one wrapped manager, returning its result and letting
 * its exceptions propagate as thrown. The wrapper holds no state besides that reference, so the
 * key, VE, transaction and connection state all live in the wrapped instance and are shared with
 * anything else holding it. Each overload forwards to the wrapped manager's matching overload
 * rather than to another method of this class, so overriding one overload does not intercept calls
 * to its siblings. Objects the wrapped manager hands out, such as statements, result sets and new
 * managers, are returned as they are, and work done through them does not pass back through this
 * class.
 */
package com.vellelia.yes.design.cmd;

import com.vellelia.yes.mid.connection.IQueryColumnMetaData;
import com.vellelia.yes.mid.connection.dbmanager.BatchPsPara;
import com.vellelia.yes.mid.connection.dbmanager.PsPara;
import com.vellelia.yes.mid.connection.dbmanager.QueryArguments;
import com.vellelia.yes.mid.dbcache.ICacheDBRequest;
import com.vellelia.yes.tools.preparesql.PrepareSQL;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.schema.MetaSchemaColumn;
import com.vellelia.yigo.meta.schema.MetaSchemaTable;
import com.vellelia.yigo.mid.base.MidCoreException;
import com.vellelia.yigo.mid.connection.DataBaseInfo;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.tools.ve.VE;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashSet;
import java.util.List;

/**
 * Pass-through IDBManager whose every method delegates to the wrapped manager. Subclasses override
 * single methods to observe calls without changing the rest of the behaviour.
 */
class DBManagerWrapper implements IDBManager {
	
	/**
	 * Every call goes to this instance, so commit, rollback and close act on the wrapped manager's
	 * connection.
	 */
	private final IDBManager inner;
	
	/**
	 * The reference is stored without a null check; with null, construction succeeds and the first
	 * forwarded call throws NullPointerException.
	 */
	public DBManagerWrapper(IDBManager inner) {
		this.inner = inner;
	}

	@Override
	public String getKey() {
		return this.inner.getKey();
	}

	@Override
	public void setKey(String key) {
		// The key is written to the wrapped manager, so getKey on the wrapper and on the wrapped
		// instance give the same value afterwards.
		this.inner.setKey(key);
	}

	@Override
	public boolean checkTableExist(String tableKey) throws Throwable {
		return this.inner.checkTableExist(tableKey);
	}

	@Override
	public HashSet<String> getIndexSet(String tableKey) throws Throwable {
		return this.inner.getIndexSet(tableKey);
	}

	@Override
	public String searchIndex(String index) throws Throwable {
		return this.inner.searchIndex(index);
	}

	@Override
	public HashSet<String> getTableColumnSet(String tableKey) throws Throwable {
		return this.inner.getTableColumnSet(tableKey);
	}

	@Override
	public String getColumnDef(MetaSchemaColumn column) throws Throwable {
		return this.inner.getColumnDef(column);
	}

	@Override
	public String getAlterTableStr(MetaSchemaTable table, List<MetaSchemaColumn> columns) throws Throwable {
		return this.inner.getAlterTableStr(table, columns);
	}

	@Override
	public String keyWordEscape(String key) {
		return this.inner.keyWordEscape(key);
	}

	@Override
	public StringBuilder appendKeyWordEscape(StringBuilder builder, String key) {
		return this.inner.appendKeyWordEscape(builder, key);
	}

	@Override
	public int getDBType() {
		return this.inner.getDBType();
	}

	@Override
	public long getCurTime() throws Throwable {
		return this.inner.getCurTime();
	}

	@Override
	public int getTimezoneOffset() throws Throwable {
		return this.inner.getTimezoneOffset();
	}

	@Override
	public Object convert(Object value, int dataType, int JDBCDataType) throws Throwable {
		return this.inner.convert(value, dataType, JDBCDataType);
	}

	@Override
	public int convertDataType(int jdbcDataType) {
		return this.inner.convertDataType(jdbcDataType);
	}

	/**
	 * This overload and the other five execPrepareQuery forms, plus both execQuery forms, each
	 * reach the wrapped manager directly, so a subclass that observes queries has to override all
	 * eight.
	 */
	@Override
	public DataTable execPrepareQuery(String sql, Object... arguments) throws Throwable {
		// The varargs array is handed on as the same array rather than wrapped again, so the
		// wrapped manager sees the arguments in their original positions; for example
		// execPrepareQuery(sql, 1, "a") arrives there with a two-element array.
		return this.inner.execPrepareQuery(sql, arguments);
	}

	@Override
	public DataTable execPrepareQuery(String sql, IQueryColumnMetaData metaData, Object... arguments)
			throws Throwable {
		return this.inner.execPrepareQuery(sql, metaData, arguments);
	}

	@Override
	public DataTable execPrepareQuery(String sql, List<Object> arguments) throws Throwable {
		return this.inner.execPrepareQuery(sql, arguments);
	}

	@Override
	public DataTable execPrepareQuery(String sql, IQueryColumnMetaData metaData, List<Object> arguments)
			throws Throwable {
		return this.inner.execPrepareQuery(sql, metaData, arguments);
	}

	@Override
	public DataTable execPrepareQuery(String sql, List<Integer> dataType, List<Object> arguments) throws Throwable {
		return this.inner.execPrepareQuery(sql, dataType, arguments);
	}

	@Override
	public DataTable execPrepareQuery(String sql, IQueryColumnMetaData metaData, List<Integer> dataType,
			List<Object> arguments) throws Throwable {
		return this.inner.execPrepareQuery(sql, metaData, dataType, arguments);
	}

	@Override
	public DataTable execQuery(String sql) throws Throwable {
		return this.inner.execQuery(sql);
	}

	@Override
	public DataTable execQuery(String sql, IQueryColumnMetaData metaData) throws Throwable {
		return this.inner.execQuery(sql, metaData);
	}

	/**
	 * The three execPrepareUpdate forms and execUpdate likewise forward independently, so
	 * observing writes means overriding each of these four.
	 */
	@Override
	public int execPrepareUpdate(String sql, Object... arguments) throws Throwable {
		return this.inner.execPrepareUpdate(sql, arguments);
	}

	@Override
	public int execPrepareUpdate(String sql, List<Object> arguments) throws Throwable {
		return this.inner.execPrepareUpdate(sql, arguments);
	}

	@Override
	public int execPrepareUpdate(String sql, List<Integer> dataType, List<Object> arguments) throws Throwable {
		return this.inner.execPrepareUpdate(sql, dataType, arguments);
	}

	@Override
	public int execUpdate(String sql) throws Throwable {
		return this.inner.execUpdate(sql);
	}

	/**
	 * Statements come from the wrapped manager's connection; executing them directly skips this
	 * wrapper, while passing them to the executeQuery or executeUpdate methods below goes through
	 * it.
	 */
	@Override
	public Statement createUpdateStatement() throws Throwable {
		return this.inner.createUpdateStatement();
	}

	@Override
	public Statement createQueryStatement() throws Throwable {
		return this.inner.createQueryStatement();
	}

	@Override
	public PreparedStatement preparedQueryStatement(String sql) throws Throwable {
		return this.inner.preparedQueryStatement(sql);
	}

	@Override
	public PreparedStatement preparedUpdateStatement(String sql) throws Throwable {
		return this.inner.preparedUpdateStatement(sql);
	}

	@Override
	public ResultSet executeQuery(PreparedStatement stat, String filterSql, QueryArguments arguments) throws Throwable {
		return this.inner.executeQuery(stat, filterSql, arguments);
	}

	@Override
	public int executeUpdate(PreparedStatement stat, String filterSql, QueryArguments arguments) throws Throwable {
		return this.inner.executeUpdate(stat, filterSql, arguments);
	}

	/**
	 * Batch updates arrive here or through executeUpdateReturn, which forwards separately, so
	 * observing every batch write takes both overrides.
	 */
	@Override
	public void executeUpdate(BatchPsPara bpp) throws Throwable {
		this.inner.executeUpdate(bpp);
	}

	@Override
	public ResultSet executeQuery(PsPara pp, QueryArguments arguments) throws Throwable {
		return this.inner.executeQuery(pp, arguments);
	}

	@Override
	public int executeUpdate(PsPara pp, QueryArguments arguments) throws Throwable {
		return this.inner.executeUpdate(pp, arguments);
	}

	@Override
	public String getConditionValue(int dataType, String value) {
		return this.inner.getConditionValue(dataType, value);
	}

	@Override
	public String getLikeConditionValue(String column, int dataType, String value) {
		return this.inner.getLikeConditionValue(column, dataType, value);
	}

	/**
	 * The row bounds and offset flag are passed on as given; this method checks nothing itself.
	 */
	@Override
	public PrepareSQL getLimitString(String query, String orderBy, boolean hasOffset, int startRow, int endRow) {
		return this.inner.getLimitString(query, orderBy, hasOffset, startRow, endRow);
	}

	/**
	 * Rollback, commit and close act on the wrapped manager's connection, and any SQLException it
	 * throws reaches the caller as received.
	 */
	@Override
	public void rollback() throws SQLException {
		this.inner.rollback();
	}

	@Override
	public void commit() throws SQLException {
		this.inner.commit();
	}

	@Override
	public void close() throws SQLException {
		// Closing through the wrapper closes the wrapped manager too, so neither object should be
		// used for further statements afterwards.
		this.inner.close();
	}

	/**
	 * Both declared exception types, SQLException and MidCoreException, pass through unchanged
	 * from the wrapped manager.
	 */
	@Override
	public void setParameter(PreparedStatement statement, int index, Object value, int DataType)
			throws SQLException, MidCoreException {
		this.inner.setParameter(statement, index, value, DataType);
	}

	/**
	 * The row-lock overloads and setRowLockEnsureInSYSLock forward separately, so each needs its
	 * own override to be observed.
	 */
	@Override
	public void setRowLock(String tableKey, String columnKey, Long oid) throws Throwable {
		this.inner.setRowLock(tableKey, columnKey, oid);
	}

	@Override
	public void setRowLock(String tableKey, String condition, QueryArguments arguments) throws Throwable {
		this.inner.setRowLock(tableKey, condition, arguments);
	}

	/**
	 * The manager returned is the wrapped manager's new one, not wrapped again, so calls made on
	 * it bypass any overrides in this class.
	 */
	@Override
	public IDBManager getNewDBManager() throws Throwable {
		return this.inner.getNewDBManager();
	}

	@Override
	public void initDataBaseInfo(DataBaseInfo info) throws Throwable {
		this.inner.initDataBaseInfo(info);
	}

	@Override
	public PrepareSQL getCountString(String query) {
		return this.inner.getCountString(query);
	}

	@Override
	public boolean checkViewExist(String viewKey) throws Throwable {
		return this.inner.checkViewExist(viewKey);
	}

	/**
	 * All four arguments, including causeCacheObject, are forwarded untouched and the wrapped
	 * manager's boolean result is returned as is.
	 */
	@Override
	public boolean saveDataTable(DataTable dataTable, String tableName, MetaTable metaTable, Object causeCacheObject)
			throws Throwable {
		return this.inner.saveDataTable(dataTable, tableName, metaTable, causeCacheObject);
	}

	@Override
	public VE getVE() {
		return this.inner.getVE();
	}

	/**
	 * The VE is stored on the wrapped manager, so a later getVE through either object returns it.
	 */
	@Override
	public void setVE(VE vE) {
		this.inner.setVE(vE);
	}

	@Override
	public Statement createJDBCPrepareStatement(String sql) throws SQLException {
		return this.inner.createJDBCPrepareStatement(sql);
	}

	@Override
	public Statement createJDBCStatement() throws SQLException {
		return this.inner.createJDBCStatement();
	}

	/**
	 * Returns the wrapped manager's array itself, not a copy made here.
	 */
	@Override
	public int[] executeUpdateReturn(BatchPsPara para) throws Throwable {
		return this.inner.executeUpdateReturn(para);
	}

	/**
	 * The cache request object is the wrapped manager's own, so changes made through it affect
	 * that manager.
	 */
	@Override
	public ICacheDBRequest getCacheDBRequest() {
		return this.inner.getCacheDBRequest();
	}

	@Override
	public String getColumnCheckSql() {
		return this.inner.getColumnCheckSql();
	}

	@Override
	public String getColumnStructSql() {
		return this.inner.getColumnStructSql();
	}

	@Override
	public String getDBName() throws Throwable {
		return this.inner.getDBName();
	}

	@Override
	public String getIndexCheckSql() {
		return this.inner.getIndexCheckSql();
	}

	@Override
	public String getIndexSearchSql() {
		return this.inner.getIndexSearchSql();
	}

	@Override
	public String getIndexStructSql() {
		return this.inner.getIndexStructSql();
	}

	@Override
	public String getTableExistCheckSql() {
		return this.inner.getTableExistCheckSql();
	}

	@Override
	public String getTableStructSql() {
		return this.inner.getTableStructSql();
	}

	/**
	 * The transaction ID is read from the wrapped manager on every call, so it always reflects the
	 * current value held there.
	 */
	@Override
	public int getTransactionID() {
		return this.inner.getTransactionID();
	}

	@Override
	public String getViewExistCheckSql() {
		return this.inner.getViewExistCheckSql();
	}

	@Override
	public String getViewStructSql() {
		return this.inner.getViewStructSql();
	}

	/**
	 * Forwarded like the other lock calls, with any Throwable from the wrapped manager propagating
	 * unchanged to the caller.
	 */
	@Override
	public void setRowLockEnsureInSYSLock(String key) throws Throwable {
		this.inner.setRowLockEnsureInSYSLock(key);
	}
}
