/*
 * Sets out the server request operations that can work against a cache database. They cover plain
 * and prepared queries and updates through java.sql types, saving a DataTable, and reading cached
 * tables by where-expression or by OID. They also cover storing and fetching bill entities keyed
 * by form key and bill OID.
 */
package com.vellelia.yes.mid.dbcache;

import com.vellelia.yes.common.struct.RefObject;
import com.vellelia.yes.mid.connection.dbmanager.QueryArguments;
import com.vellelia.yes.struct.abstractdatatable.SortCriteria;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

/**
 * 使用缓存库的服务端请求方法接口。
 */
public interface ICacheDBRequest {
	public boolean isUseCacheDB();

	ResultSet execQuery(String sql) throws SQLException;

	ResultSet appendQuery(IDBManager dbManager, String sql, ResultSet rs) throws SQLException;

	/**
	 * These overloads take an existing ResultSet together with an IDBManager, and the second also
	 * takes query arguments.
	 */
	ResultSet appendQuery(IDBManager dbManager, String sql, QueryArguments args, ResultSet rs) throws SQLException;

	ResultSet execPrepareQuery(String sql, QueryArguments args) throws SQLException;

	/**
	 * Returns an int and can also report a Boolean to the caller through the RefObject holder.
	 */
	int executeUpdate(String sql, QueryArguments args, RefObject<Boolean> executed) throws SQLException;

	/**
	 * Update rows and insert rows are passed as separate argument lists under one key name.
	 */
	boolean executeUpdate(String keyName, List<QueryArguments> updateArgs, List<QueryArguments> insertArgs)
			throws SQLException;

	boolean saveDataTable(DataTable dataTable, String tableKey, MetaTable metaDataObjectTable, Object workflowService)
			throws SQLException;

	DataTable queryByWhereExpression(String tableKey, IWhereExpression whereExpression, SortCriteria[] sortCriteria)
			throws Throwable;

	/**
	 * Registers a where-expression for a dictionary key ahead of the query that uses it.
	 */
	void addPreLoadingArgument(String dictKey, IWhereExpression whereExpression) throws Throwable;

	Boolean stopLocalIsUseCacheDB();

	boolean hasOIDInCacheTable(String tableKey, Long recordOID) throws Throwable;

	Object getCacheBillEntity(String formKey, Long billOID) throws Throwable;

	/**
	 * Pairs with getCacheBillEntity under the same form key and bill OID; the entity is typed only
	 * as Object.
	 */
	void cacheBillEntity(String formKey, Long billOID, Object billEntity);

	DataTable queryByOID(String tableKey, Long soid) throws Throwable;

	boolean isNewInsertSOID(String tableKey, Long soid) throws Throwable;

	boolean hasSOIDLoadAllInCacheTable(String tableKey, Long soid) throws Throwable;

	Object getValueFromCacheTableByOID(String tableKey, Long oid, String columnKey) throws Throwable;

	/**
	 * It has the same signature as getValueFromCacheTableByOID, and both read one column of one
	 * cached row.
	 */
	Object getOrgValueFromCacheTableByOID(String tableKey, Long oid, String columnKey) throws Throwable;

	Long[] getOIDsbySOID(String tableKey, Long soid) throws Throwable;
}
