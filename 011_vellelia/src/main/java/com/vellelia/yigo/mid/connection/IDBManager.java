package com.vellelia.yigo.mid.connection;

import com.vellelia.yes.mid.connection.IDSN;
import com.vellelia.yes.mid.connection.IQueryColumnMetaData;
import com.vellelia.yes.mid.connection.dbmanager.BatchPsPara;
import com.vellelia.yes.mid.connection.dbmanager.PsPara;
import com.vellelia.yes.mid.connection.dbmanager.QueryArguments;
import com.vellelia.yes.tools.preparesql.PrepareSQL;
import com.vellelia.yigo.meta.dataobject.MetaTable;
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

/**
 * 数据库管理接口
 */
public interface IDBManager extends IDSN {

	/**
	 * 事务的开始，默认不做任何处理
	 * @throws Throwable
	 */
	default void begin() throws Throwable {
	}
	
	/**
	 * 提交事务
	 * @throws SQLException
	 */
	void commit() throws SQLException; 
	
	/**
	 * 回滚事务
	 * @throws SQLException
	 */
	void rollback() throws SQLException;
	
	/**
	 * 检查视图是否存在
	 * @param viewKey 视图键值
	 * @return
	 * @throws Throwable 
	 */
	boolean checkViewExist(String viewKey) throws Throwable;

	/**
	 * 检查物理表是否存在
	 * @param tableName	
	 * @return
	 * @throws Throwable
	 */
	boolean checkTableExist(String tableName) throws Throwable;

	/**
	 * 获取表索引集合
	 * @param tableName
	 * @return
	 * @throws Throwable
	 */
	HashSet<String> getIndexSet(String tableName) throws Throwable;

	/**
	 * 查找索引
	 * @param indexName
	 * @return
	 * @throws Throwable
	 */
	String searchIndex(String indexName) throws Throwable;

	/**
	 * 获取表字段集合
	 * @param tableName
	 * @return
	 * @throws Throwable
	 */
	HashSet<String> getTableColumnSet(String tableName) throws Throwable;

	/**
	 * 获取列的SQL定义
	 * @param column
	 * @return
	 * @throws Throwable
	 */
	String getColumnDef(MetaSchemaColumn column) throws Throwable;

	/**
	 *  获取修改表结构语句
	 * @param metaSchemaTable
	 * @param cacheAlterColumns
	 * @return
	 * @throws Throwable
	 */
	String getAlterTableStr(MetaSchemaTable metaSchemaTable,List<MetaSchemaColumn> cacheAlterColumns) throws Throwable;
	
	/**
	 *  转义关键字
	 * @param key
	 * @return
	 */
	String keyWordEscape(String key);
	
	/**
	 * 转义关键字并拼接到指定StringBuilder
	 * @param sb
	 * @param key
	 * @return
	 */
	StringBuilder appendKeyWordEscape(StringBuilder sb,String key);

	/**
	 * 获取数据库类型
	 * @return
	 * @see com.vellelia.yigo.mid.connection.DBType
	 */
	int getDBType();

	/**
	 * 获取当前时间，获取当前时刻最新的时间
	 * 
	 * @return
	 * @throws Throwable
	 */
	long getCurTime() throws Throwable;
	
	/**
	 * 获取当前时区偏移量
	 * @return
	 * @throws Throwable
	 */
	int getTimezoneOffset() throws Throwable;
	
	/**
	 * 数据类型转化
	 * 
	 * @param value
	 * @param srcType
	 * @param dstType
	 * @return
	 * @throws Throwable
	 */
	Object convert(Object value, int srcType, int dstType) throws Throwable;
	
	/**
	 * 数据类型键值转化
	 * @param varType
	 * @return
	 */
	int convertDataType(int varType);

	/**
	 * 查询,查询语句是预定义的
	 * 
	 * @param sql
	 * @param paraValues
	 * @return
	 * @throws Throwable
	 */
	DataTable execPrepareQuery(String sql, Object... paraValues) throws Throwable;

	/**
	 * Overloads with IQueryColumnMetaData let the caller supply result column metadata.
	 */
	DataTable execPrepareQuery(String sql, IQueryColumnMetaData metaData, Object... paraValues) throws Throwable;

	/**
	 * 查询,查询语句是预定义的
	 * 
	 * @param sql
	 * @param paraValues
	 * @return
	 * @throws Throwable
	 */
	DataTable execPrepareQuery(String sql, List<Object> paraValues) throws Throwable;

	DataTable execPrepareQuery(String sql, IQueryColumnMetaData metaData, List<Object> paraValues) throws Throwable;
	
	/**
	 * paraTypes gives the data type for each value at the same position, so both lists must be the
	 * same length.
	 */
	DataTable execPrepareQuery(String sql, List<Integer> paraTypes, List<Object> paraValues) throws Throwable;
	DataTable execPrepareQuery(String sql, IQueryColumnMetaData metaData, List<Integer> paraTypes, List<Object> paraValues) throws Throwable;

	/**
	 * 执行查询语句
	 * 
	 * @param sql
	 * @return
	 * @throws Throwable
	 */
	DataTable execQuery(String sql) throws Throwable;

	DataTable execQuery(String sql, IQueryColumnMetaData metaData) throws Throwable;

	/**
	 * 执行更新语句
	 * 
	 * @param sql
	 * @param paraValues
	 * @return
	 * @throws Throwable
	 */
	int execPrepareUpdate(String sql, Object... paraValues) throws Throwable;

	/**
	 * 执行更新语句
	 * 
	 * @param sql
	 * @param paraValues
	 * @return
	 * @throws Throwable
	 */
	int execPrepareUpdate(String sql, List<Object> paraValues) throws Throwable;
	
	int execPrepareUpdate(String sql, List<Integer> paraTypes, List<Object> paraValues) throws Throwable;

	/**
	 * 执行更新语句
	 * 
	 * @param sql
	 * @return
	 * @throws Throwable
	 */
	int execUpdate(String sql) throws Throwable;

	/**
	 * 创建更新语句
	 * 
	 * @return
	 * @throws Throwable
	 */
	Statement createUpdateStatement() throws Throwable;

	/**
	 * 创建查询语句
	 * 
	 * @return
	 * @throws Throwable
	 */
	Statement createQueryStatement() throws Throwable;

	/**
	 * 创建预编译查询语句
	 * 
	 * @param sql
	 * @return
	 * @throws Throwable
	 */
	PreparedStatement preparedQueryStatement(String sql) throws Throwable;

	/**
	 * 创建预编译更新语句
	 * 
	 * @param sql
	 * @return
	 * @throws Throwable
	 */
	PreparedStatement preparedUpdateStatement(String sql) throws Throwable;

	/**
	 * 执行预编译查询语句
	 * 
	 * @param stmt  预编译查询语句
	 * @param sql   查询语句
	 * @param paras 参数
	 * @return
	 * @throws Throwable
	 */
	ResultSet executeQuery(PreparedStatement stmt, String sql, QueryArguments paras) throws Throwable;

	/**
	 * 执行预编译更新语句
	 * 
	 * @param stmt  预编译更新语句
	 * @param sql   更新语句
	 * @param paras 参数
	 * @return
	 * @throws Throwable
	 */
	int executeUpdate(PreparedStatement stmt, String sql, QueryArguments paras) throws Throwable;

	/**
	 * 批量执行
	 * 
	 * @param batchPsPara
	 * @throws Throwable
	 */
	void executeUpdate(BatchPsPara batchPsPara) throws Throwable;

	/**
	 * The PsPara forms take a prepared-statement holder in place of a statement and SQL pair.
	 */
	ResultSet executeQuery(PsPara psPara, QueryArguments paras) throws Throwable;

	int executeUpdate(PsPara psPara, QueryArguments paras) throws Throwable;

	/**
	 * 获取条件的值
	 * 
	 * @param sc
	 * @param value
	 * @return
	 */
	String getConditionValue(int sc, String value);

	/**
	 * 转换为like条件字符串
	 * @param content
	 * @param symbol
	 * @param extend
	 * @return
	 */
	String getLikeConditionValue(String content, int symbol, String extend);

	/**
	 * 分页控制
	 * 
	 * @param sql
	 * @param orderBy
	 * @param distinct
	 * @param end
	 * @param start
	 * @return
	 */
	PrepareSQL getLimitString(String sql, String orderBy, boolean distinct, int end, int start);

	/**
	 * 统计数量
	 * 
	 * @param sql
	 * @return
	 */
	PrepareSQL getCountString(String sql);

	/**
	 * 关闭
	 * 
	 * @throws SQLException
	 */
	void close() throws SQLException;

	void setParameter(PreparedStatement ps, int index, Object defaultValue, int dataType)
			throws SQLException, MidCoreException;

	/**
	 * 设置行锁
	 * @param tn    表名
	 * @param value OID值
	 * @param paras 参数
	 * @throws Throwable
	 */
	void setRowLock(String tn, String value, Long paras) throws Throwable;

	/**
	 * Same row lock as the Long form, with the arguments passed as QueryArguments.
	 */
	void setRowLock(String tn, String value, QueryArguments paras) throws Throwable;

	/**
	 * 获取新的数据库管理对象
	 * @return
	 * @throws Throwable
	 */
	IDBManager getNewDBManager() throws Throwable;
	
	/**
	 * 获取数据库主版本
	 * @return 主版本
	 * @throws Throwable 
	 */
	default int getMainVersion() throws Throwable {
		// A return of -1 means the version is not reported by this manager.
		return -1;
	}

	void initDataBaseInfo(DataBaseInfo dbInfo) throws Throwable;

	default boolean saveDataTable(DataTable dataTable, String opTag, MetaTable table) throws Throwable {
		// Defaults to false, meaning the table was not saved by this method.
		return false;
	}
	
	boolean saveDataTable(DataTable dataTable, String opTag, MetaTable table, Object params) throws Throwable;
}
