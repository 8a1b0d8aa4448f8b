package com.vellelia.yigo.mid.connection;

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
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.tools.ve.VE;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashSet;
import java.util.List;

/**
 * Declares what a database connection manager offers the rest of the middle tier: schema checks,
 * key escaping and type conversion, query and update execution, transaction control, row locks,
 * and the SQL each database type uses to read its own schema. Most methods are abstract. Only
 * begin, getMainVersion and the three-argument saveDataTable have defaults, so implementations
 * must supply everything else.
 */
public interface IDBManager extends IDSN {
	
	public VE getVE();
	
	public void setVE(VE dbManagerVE);
	
	/**
	 * The existence checks and the column and index lookups declare throws Throwable, so callers
	 * must handle any failure the implementation lets through.
	 */
	public boolean checkViewExist(String viewName) throws Throwable;
	
	public boolean checkTableExist(String tableName) throws Throwable;
	
	public HashSet<String> getIndexSet(String tableName) throws Throwable;
	
	public String searchIndex(String indexed) throws Throwable;
	
	public HashSet<String> getTableColumnSet(String tableName) throws Throwable;
	
	public String getColumnDef(MetaSchemaColumn column) throws Throwable;
	
	public String getAlterTableStr(MetaSchemaTable table, List<MetaSchemaColumn> extends_column_list) throws Throwable;
	
	/**
	 * Two forms of the same escape: one returns the key as a String, and the other appends to the
	 * caller's builder and returns a StringBuilder.
	 */
	public String keyWordEscape(String key);
	
	public StringBuilder appendKeyWordEscape(StringBuilder builder, String key);
	
	public int getDBType();
	
	public long getCurTime() throws Throwable;
	
	public int getTimezoneOffset() throws Throwable;
	
	public Object convert(Object value, int srcDataType, int tarDataType) throws Throwable;
	
	public int convertDataType(int datatype);
	
	//--------------------------------------Query执行方法-----------------------------------------------------------
	
	public DataTable execQuery(String sql) throws Throwable;
	
	/**
	 * The execQuery and execPrepareQuery overloads all return a DataTable; they differ only in
	 * whether parameters come as varargs or a List, and whether column metadata or explicit SQL
	 * types are supplied.
	 */
	public DataTable execQuery(String sql, IQueryColumnMetaData meta) throws Throwable;
	
	public DataTable execPrepareQuery(String sql, Object... params) throws Throwable;
	
	public DataTable execPrepareQuery(String sql, List<Object> params) throws Throwable;
	
	public DataTable execPrepareQuery(String sql, IQueryColumnMetaData metaData, Object... params) throws Throwable;
	
	public DataTable execPrepareQuery(String sql, IQueryColumnMetaData metaData, List<Object> params) throws Throwable;
	
	public DataTable execPrepareQuery(String sql, List<Integer> sqlTypes, List<Object> params) throws Throwable;
	
	public DataTable execPrepareQuery(String sql, IQueryColumnMetaData metaData, List<Integer> sqlTypes, List<Object> params) throws Throwable;
	
	
	/**
	 * These two return the raw ResultSet instead of a DataTable, and take either a prepared
	 * statement with its SQL or a PsPara, together with QueryArguments.
	 */
	public ResultSet executeQuery(PreparedStatement ps, String sql, QueryArguments parameter) throws Throwable;
	
	public ResultSet executeQuery(PsPara psPara, QueryArguments queryArguments) throws Throwable;

	//--------------------------------------Update执行方法 -----------------------------------------------------------
	
	public int execUpdate(String sql) throws Throwable;
	
	/**
	 * The parameterised updates mirror the query overloads but return an int.
	 */
	public int execPrepareUpdate(String sql, Object... params) throws Throwable;

	public int execPrepareUpdate(String sql, List<Object> params) throws Throwable;
	
	public int execPrepareUpdate(String sql, List<Integer> sqlTypes, List<Object> params) throws Throwable;
	
	public int executeUpdate(PreparedStatement ps, String sql, QueryArguments parameter) throws Throwable;
	
	public int executeUpdate(PsPara psPara, QueryArguments queryArguments) throws Throwable;
	
	/**
	 * The batch form returns nothing; executeUpdateReturn takes the same BatchPsPara when the
	 * counts are needed.
	 */
	public void executeUpdate(BatchPsPara psPara) throws Throwable;
	
	public Statement createUpdateStatement() throws Throwable;
	
	//--------------------------------------Query执行方法-----------------------------------------------------------
	public Statement createQueryStatement() throws Throwable;
	
	public PreparedStatement preparedQueryStatement(String sql) throws Throwable;
	
	public PreparedStatement preparedUpdateStatement(String sql) throws Throwable;
	
	//-----------------------------------------查询条件及辅助工具------------------------------------------
	public String getConditionValue(int queryMatchType, String conditionValue);
	
	/**
	 * Receives escapeSQL as a String, whereas DictQueryMatchUtil.getQueryValue appends its ESCAPE
	 * clause to a StringBuilder.
	 */
	public String getLikeConditionValue(String conditionValue, int conType,String escapeSQL);
	
	public PrepareSQL getLimitString(String sql, String orderby, boolean hasOffset, int limit, int offset);
	
	public PrepareSQL getCountString(String sql);
	
	//-----------------------------------------结果集及statement------------------------------------------
	public void rollback() throws SQLException;
	
	/**
	 * rollback, commit and close throw only SQLException, unlike the execution methods, which
	 * declare Throwable.
	 */
	public void commit() throws SQLException;
	
	public void close() throws SQLException;
	
	public void setParameter(PreparedStatement ps, int i,Object para,int dataType) throws SQLException, MidCoreException;
	
	//-----------------------------------------加锁 -------------------------------------------------
	public void setRowLock(String tableKey, String pkName, Long pk) throws Throwable;
	
	/**
	 * The row-lock overloads pick a row either by table key, primary-key column name and key
	 * value, or by a query with its arguments; setRowLockEnsureInSYSLock takes only a query
	 * string.
	 */
	public void setRowLock(String tableKey, String query, QueryArguments parameter) throws Throwable;
	
	public void setRowLockEnsureInSYSLock(String query) throws Throwable;
	
	public IDBManager getNewDBManager() throws Throwable;
	
	/**
	 * Receives a DataBaseInfo, whose init methods read table, view, column, index and partition
	 * names from result sets.
	 */
	public void initDataBaseInfo(DataBaseInfo dataBaseInfo) throws Throwable;
	
	/**
	 * Does nothing by default, so calling it on an implementation that does not override it has no
	 * effect.
	 */
	default public void begin() throws Throwable {}
	
	
	//----------------------------------------------------------------------------------------------------------
	// 基于已有功能与已有IDBManager接口，扩展方法
	//----------------------------------------------------------------------------------------------------------

	/**
	 * 默认返回-1
	 */
	default public int getMainVersion() throws Throwable {
		return - 1;
	}
	
	/**
	 * 默认不处理，返回false
	 */
	default public boolean saveDataTable(DataTable dataTable, String tableKey, MetaTable metaTable) throws Throwable {
		// The default neither saves nor forwards to the four-argument overload, so an
		// implementation that wants this form to work must override it too.
		return false;
	}
	
	/**
	 * This extApi form has no default and must be implemented; its extApi parameter is typed
	 * Object.
	 */
	public boolean saveDataTable(DataTable dataTable, String tableKey, MetaTable metaTable, Object extApi) throws Throwable;

	
	public ICacheDBRequest getCacheDBRequest();
	
	public int getTransactionID();
	
	public String getDBName() throws Throwable;
	
	/**
	 * Runs the batch and returns the update count of each argument set.
	 */
	public int[] executeUpdateReturn(BatchPsPara bpp) throws Throwable;
	
	/**
	 * These JDBC statement factories throw only SQLException, while createQueryStatement and
	 * createUpdateStatement declare Throwable.
	 */
	public Statement createJDBCStatement() throws SQLException;
	
	public Statement createJDBCPrepareStatement(String sql) throws SQLException;
	
	// SQL of this database type for reading its schema
	public String getTableExistCheckSql();
	
	public String getViewExistCheckSql();
	
	public String getIndexSearchSql();
	
	public String getIndexCheckSql();
	
	public String getColumnCheckSql();
	
	public String getTableStructSql();
	
	public String getViewStructSql();
	
	public String getColumnStructSql();
	
	public String getIndexStructSql();
}
