/*
 * Contract for a database access object that carries a key through IDSN and declares schema
 * lookups, SQL-building helpers, query and update execution, raw statement handling, transaction
 * control and row locking. Queries return a DataTable and updates an int count. Only begin and
 * getMainVersion have default bodies; every other method must be implemented.
 */
package com.vellelia.yigo.mid.connection;

import com.vellelia.yes.mid.connection.IQueryColumnMetaData;
import com.vellelia.yes.mid.connection.dbmanager.BatchPsPara;
import com.vellelia.yes.mid.connection.dbmanager.PsPara;
import com.vellelia.yes.mid.connection.dbmanager.QueryArguments;
import com.vellelia.yes.tools.preparesql.PrepareSQL;
import com.vellelia.yigo.meta.schema.MetaSchemaColumn;
import com.vellelia.yigo.meta.schema.MetaSchemaTable;
import com.vellelia.yigo.mid.base.MidCoreException;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashSet;
import java.util.List;

public interface IDBManager extends IDSN {
	
	/*
	 * Check if a table exists in the database
	 */
	boolean checkTableExist(String tableKey) throws Throwable;
	
	/**
	 * Same names and return types as the lookups in DataBaseInfo, which keys tables by upper-case
	 * name; initDataBaseInfo is where a manager receives such a DataBaseInfo.
	 */
	HashSet<String> getIndexSet(String tableKey) throws Throwable;
	
	String searchIndex(String tableKey) throws Throwable;
	
	HashSet<String> getTableColumnSet(String tableKey) throws Throwable;
	
	String getColumnDef(MetaSchemaColumn col)throws Throwable;
	
	String getAlterTableStr(MetaSchemaTable srcTable, List<MetaSchemaColumn> notExistCols)throws Throwable;
	
	String keyWordEscape(String name);
	
	/*
	 * get Database type
	 */
	public int getDBType();
	
	/**
	 * get current server time.
	 */
	public long getCurTime() throws Throwable;
	
	public int getTimezoneOffset() throws Throwable;
	
	/**
	 * Data conversion for prepared statement parameters
	 * @param value
	 * @param orginPostion
	 * @param targetPostion
	 * @return
	 */
	public Object convert(Object value, int orginPostion, int targetPostion) throws Throwable;

	/**
	 * data type conversion
	 * @param paraPostion
	 * @return
	 */
	public int convertDataType(int paraPostion);
	
	/**
	 * The six execPrepareQuery overloads differ only in how parameters arrive (varargs, a List, or
	 * a List paired with a List of Integer types) and in whether an IQueryColumnMetaData is
	 * passed.
	 */
	public DataTable execPrepareQuery(String sql, Object... args) throws Throwable;
	
	public DataTable execPrepareQuery(String sql, IQueryColumnMetaData columnMetaData, Object... args) throws Throwable;
	
	/**
	 * execute prepared query
	 * @param sql
	 * @param sqlParas
	 * @return
	 * @throws Throwable
	 */
	public DataTable execPrepareQuery(String sql, List<Object> sqlParas) throws Throwable;
	
	public DataTable execPrepareQuery(String sql, IQueryColumnMetaData columnMetaData, List<Object> sqlParas) throws Throwable;
	
	/**
	 * execute query
	 * @param sql
	 * @param rowTypes
	 * @param paras
	 * @return
	 * @throws Throwable
	 */
	public DataTable execPrepareQuery(String sql, List<Integer > rowTypes, List<Object> paras) throws Throwable;

	public DataTable execPrepareQuery(String sql, IQueryColumnMetaData columnMetaDatas, List<Integer > rowTypes, List<Object> paras) throws Throwable;

	/**
	 * execute query
	 * @param sql
	 * @return
	 * @throws Throwable
	 */
	public DataTable execQuery(String sql) throws Throwable;
	
	public DataTable execQuery(String sql, IQueryColumnMetaData columnMetaData) throws Throwable;
	
	/**
	 * execPrepareUpdate mirrors those parameter forms without column metadata, in three overloads
	 * that each return an int.
	 */
	public int execPrepareUpdate(String sql, Object... args) throws Throwable;
	
	/**
	 * execute prepared update
	 * @param sql
	 * @param sqlParas
	 * @return
	 * @throws Throwable
	 */
	public int execPrepareUpdate(String sql, List<Object> sqlParas) throws Throwable;

	public int execPrepareUpdate(String sql, List<Integer> rowTypes, List<Object> paras) throws Throwable;
	
	/**
	 * execute normal update
	 * @param sql
	 * @return
	 * @throws Throwable
	 */
	public int execUpdate(String sql) throws Throwable;
	
	/**
	 * These return raw JDBC statements; the executeQuery and executeUpdate methods below take such
	 * a statement with its SQL text and QueryArguments, or a PsPara or BatchPsPara instead, and
	 * the batch form returns nothing.
	 */
	public Statement createUpdateStatement() throws Throwable;
	
	public Statement createQueryStatement() throws Throwable;
	
	public PreparedStatement preparedQueryStatement(String sql) throws Throwable;
	
	public PreparedStatement preparedUpdateStatement(String sql) throws Throwable;
	
	public ResultSet executeQuery(PreparedStatement psm, String sql, QueryArguments args) throws Throwable;

	public int executeUpdate(PreparedStatement psm, String sql, QueryArguments args) throws Throwable;

	public void executeUpdate(BatchPsPara para) throws Throwable;

	public ResultSet executeQuery(PsPara para, QueryArguments args) throws Throwable;

	public int executeUpdate(PsPara para, QueryArguments args) throws Throwable;
	
	public String getConditionValue(int type, String value);
	
	public String getLikeConditionValue(String value, int target, String escapeChar);
	
	/**
	 * Returns a PrepareSQL rather than a plain String; offset and limit are plain ints, and
	 * addOffset is a separate flag.
	 */
	public PrepareSQL getLimitString(String sql, String oraStr, boolean addOffset, int offset, int limit);

	public PrepareSQL getCountString(String sql);

	/**
	 * The transaction and close calls declare only SQLException, narrower than the Throwable that
	 * most other methods declare.
	 */
	public void rollback() throws SQLException;
	
	public void commit() throws SQLException;
	
	public void close() throws SQLException;
	
	public void setParameter(PreparedStatement ps, int i, Object value, int type) throws SQLException, MidCoreException;

	// 对行加锁 tableKey:行所在表对应的key  key:单据ID基于的key  v:要加锁的单据ID
	public void setRowLock(String tableKey, String key, Long v) throws Throwable;

	/**
	 * Same as the Long form, except that the values come through QueryArguments.
	 */
	public void setRowLock(String tableKey, String key, QueryArguments args) throws Throwable;
	
	public IDBManager getNewDBManager() throws Throwable;
	
	public void initDataBaseInfo(DataBaseInfo info) throws Throwable;
	
	/**
	 * The default body does nothing, so an implementation that does not override it does no work
	 * on begin.
	 */
	public default void begin() throws Throwable {
		
	}
	
	/**
	 * The default reports -1 when an implementation gives no version.
	 */
	public default int getMainVersion() throws Throwable {
		return -1;
	}
}
