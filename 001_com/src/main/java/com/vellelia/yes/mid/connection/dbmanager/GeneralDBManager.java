/*
 * Base class for the platform's JDBC database managers. It runs queries and updates, binds
 * parameters, converts values between JDBC types and the platform's numeric data-type codes, and
 * handles commit, rollback, close, row locks and batched writes. Subclasses supply the dialect SQL
 * for catalog lookups. Statements are normally created through prepareStatement or
 * createStatement: these return a cache-aware wrapper when the lazily created CacheDBRequest has
 * the cache DB in use, and a plain JDBC statement otherwise, while lock updates go straight to
 * JDBC. Query results become DataTable objects, and failures in the execute paths are logged with
 * their SQL and arguments before being rethrown. Commit and rollback settle the cache request
 * before the connection, and all cache lookups share that one request.
 */
package com.vellelia.yes.mid.connection.dbmanager;

import com.vellelia.erp.performance.Performance;
import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.mid.ServerID;
import com.vellelia.yes.mid.connection.IQueryColumnMetaData;
import com.vellelia.yes.mid.connection.dbmanager.mysqls.MultiDBManager;
import com.vellelia.yes.mid.dbcache.CacheDBRequest;
import com.vellelia.yes.mid.dbcache.WhereExpressionForCache;
import com.vellelia.yes.mid.dbcache.structure.CacheDB;
import com.vellelia.yes.mid.dbcache.structure.CacheTable;
import com.vellelia.yes.mid.mysqls.resultset.DataTableResultSet;
import com.vellelia.yes.mid.util.DocumentDBUtil;
import com.vellelia.yes.struct.abstractdatatable.SortCriteria;
import com.vellelia.yes.tools.preparesql.PrepareSQL;
import com.vellelia.yigo.common.def.DataType;
import com.vellelia.yigo.common.def.TypesStr;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.schema.MetaSchemaColumn;
import com.vellelia.yigo.meta.schema.MetaSchemaTable;
import com.vellelia.yigo.mid.base.MidCoreException;
import com.vellelia.yigo.mid.connection.DataBaseInfo;
import com.vellelia.yigo.mid.connection.IConnectionProfile;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.mid.util.DBManagerUtil;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.io.IOException;
import java.io.Reader;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.ArrayUtils;

/**
 * 所有数据连接都必须继承此类
 */
public abstract class GeneralDBManager implements IDBManager {
		
	/**
	 * Connection key set through setKey and read back by getKey; nothing else in this class reads
	 * it.
	 */
	protected String key = null;
	
	/**
	 * JDBC connection used by this manager: commit, rollback, close and every plain statement go
	 * through it, and close() closes it.
	 */
	protected Connection connection = null;
	
	/**
	 * Supplies the database type that decides SQL conversion, scroll mode and whether multi-row
	 * inserts are used.
	 */
	protected IConnectionProfile profile = null;

	/**
	 * Created on first use by getCacheDBRequest and reused afterwards; commit and rollback skip it
	 * while it is still null.
	 */
	protected CacheDBRequest cacheDBRequest;

	/**
	 * Shared by all instances and changed only under the class lock in getTransactionID.
	 */
	private static int transactionSequence = 0;

	/**
	 * Zero means no ID has been assigned yet.
	 */
	private int transactionID = 0;

	public GeneralDBManager(IConnectionProfile profile, Connection connection) {
		this.profile = profile;
		this.connection = connection;
	}

	/** 返回当前DBManager的事务ID
	 * @return 当前DBManager对应的事务ID
	 */
	public int getTransactionID() {
		// The ID is assigned once, on the first call, as server ID times 100000 plus the shared
		// sequence modulo 100000. For example, server 3 with the sequence reaching 100001 gives
		// 300001. The check is repeated inside the lock so two threads cannot both draw a sequence
		// number for one manager.
		if(this.transactionID == 0)
			synchronized (GeneralDBManager.class) {
				if(this.transactionID == 0) {
					this.transactionID = ServerID.getServerID(this)*100000 + (++transactionSequence % 100000);
				}
			}
		return this.transactionID;
	}
	
	/**
	 * Lazily creates the cache request bound to this manager; cache-aware statement creation and
	 * every cache lookup go through here, so they share one request per manager.
	 */
	private CacheDBRequest getCacheDBRequest() {
		if(cacheDBRequest == null)
			cacheDBRequest = new CacheDBRequest(this);
		return cacheDBRequest;
	}

	/**
	 * Object.clone makes a shallow copy, so a clone shares the same connection, profile and cache
	 * request.
	 */
	protected Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	/* (non-Javadoc)
	 * @see com.vellelia.yigo.mid.connection.IDBManager#checkViewExist(java.lang.String)
	 */
	public boolean checkViewExist(String viewKey) throws Throwable {
		PreparedStatement ps = null;
		ResultSet rset = null;
		try {
			// The subclass SQL takes the upper-cased view name as its single parameter, bound with
			// code 1002, which setParameter sends through setString.
			String sql = getViewExistCheckSql();
			ps = prepareStatement(sql);
			PSArgs args = new PSArgs();
			args.addArg(1002, viewKey.toUpperCase());
			rset = executeQuery(ps, sql, args);
			// True only when a first row exists and its first column is exactly 1; a count of 0 or
			// 2, or an empty result, gives false. first() needs a scrollable result set under
			// JDBC, which prepareStatementJDBC requests only for database types DBManagerUtil
			// marks as scroll-insensitive.
			return rset.first() ? (rset.getInt(1) == 1 ? true : false) : false;
		} finally {
			if(rset != null)
				rset.close();
			if(ps != null)
				ps.close();
		}
	}

	/* (non-Javadoc)
	 * @see com.vellelia.yigo.mid.connection.IDBManager#checkTableExist(java.lang.String)
	 */
	public boolean checkTableExist(String tableKey) throws Throwable {
		PreparedStatement ps = null;
		ResultSet rset = null;
		try {
			String sql = getTableExistCheckSql();
			ps = prepareStatement(sql);
			PSArgs args = new PSArgs();
			args.addArg(1002, tableKey.toUpperCase());
			rset = executeQuery(ps, sql, args);
			// The count query yields one row; next() moves onto it before column 1 is read, and
			// only a value of 1 counts as existing.
			rset.next();
			return rset.getInt(1) == 1 ? true : false;
		} finally {
			if(rset != null)
				rset.close();
			if(ps != null)
				ps.close();
		}
	}

	/**返回查询视图数量的SQL语句<br>
	 * 必须具有1个参数，DataType.String 表示要查询的视图名称
	 * @return 返回查询视图数量的SQL语句
	 */
	public abstract String getViewExistCheckSql();

	/**返回查询表数量的SQL语句<br>
	 * 必须具有1个参数，DataType.String 表示要查询的表名称
	 * @return 返回查询表数量的SQL语句
	 */
	public abstract String getTableExistCheckSql();

	/* (non-Javadoc)
	 * @see com.vellelia.yigo.mid.connection.IDBManager#searchIndex(java.lang.String)
	 */
	public String searchIndex(String index) throws Throwable {
		PreparedStatement ps = null;
		ResultSet rset = null;
		try {
			String sql = getIndexSearchSql();
			ps = prepareStatement(sql);
			PSArgs args = new PSArgs();
			args.addArg(1002, index.toUpperCase());
			rset = executeQuery(ps, sql, args);
			// Returns the first column of the first row, or null when the query finds no index
			// with that upper-cased name.
			return rset.next() == false ? null : rset.getString(1);
		} finally {
			if(rset != null)
				rset.close();
			if(ps != null)
				ps.close();
		}
	}

	/**返回查询索引是否存在的SQL语句<br>
	 * 必须具有1个参数，DataType.String 表示要查询的索引名称
	 * @return 返回查询索引是否存在的SQL语句
	 */
	public abstract String getIndexSearchSql();

	/* (non-Javadoc)
	 * @see com.vellelia.yigo.mid.connection.IDBManager#getTableColumnSet(java.lang.String)
	 */
	public HashSet<String> getTableColumnSet(String tableKey) throws Throwable {
		String sql = getColumnCheckSql();
		HashSet<String> set = new HashSet<String>();
		PreparedStatement ps = null;
		ResultSet rset = null;
		try {
			ps = prepareStatement(sql);
			PSArgs args = new PSArgs();
			args.addArg(1002, tableKey.toUpperCase());
			rset = executeQuery(ps, sql, args);
			while (rset.next()) {
				// Names are upper-cased before insertion, so names that differ only in case
				// collapse into one entry; an empty result gives an empty set.
				set.add(rset.getString(1).toUpperCase());
			}
			return set;
		} finally {
			if(rset != null) {
				rset.close();
			}
			if(ps != null) {
				ps.close();
			}
		}
	}

	/**返回查询表索引的SQL语句<br>
	 * 参数为表名<br>
	 * 返回表中所有索引的名称
	 * @return 返回查询表索引的SQL语句
	 */
	public abstract String getIndexCheckSql();

	/* (non-Javadoc)
	 * @see com.vellelia.yigo.mid.connection.IDBManager#getIndexSet(java.lang.String)
	 */
	public HashSet<String> getIndexSet(String tableKey) throws Throwable {
		String sql = getIndexCheckSql();
		HashSet<String> set = new HashSet<String>();
		PreparedStatement ps = null;
		ResultSet rset = null;
		try {
			ps = prepareStatement(sql);
			PSArgs args = new PSArgs();
			args.addArg(1002, tableKey.toUpperCase());
			rset = executeQuery(ps, sql, args);
			while (rset.next()) {
				String name = rset.getString(1);
				// Null and empty index names from the catalog query are skipped instead of added.
				if(name != null && name.length() > 0)
					set.add(name.toUpperCase());
			}
			return set;
		} finally {
			if(rset != null) {
				rset.close();
			}
			if(ps != null) {
				ps.close();
			}
		}
	}

	/**返回查询表结构中列名字的SQL语句<br>
	 * 参数为表名<br>
	 * 返回表中列名为大写<br>
	 * @return 返回查询表结构中列名字的SQL语句
	 */
	public abstract String getColumnCheckSql();

	/* (non-Javadoc)
	 * @see com.vellelia.yigo.mid.connection.IDBManager#getAlterTableStr(com.vellelia.yigo.meta.schema.MetaSchemaTable, java.util.List)
	 */
	
	public String getAlterTableStr(MetaSchemaTable table, List<MetaSchemaColumn> list) throws Throwable {
		Iterator<MetaSchemaColumn> t = list.iterator();
		// Builds one statement adding all columns, e.g. table T with columns A and B gives "alter
		// table T add <def A>,<def B>", each definition coming from getColumnDef; an empty list
		// leaves the text ending in " add ".
		String alterSql = new StringBuilder("alter table ").append(keyWordEscape(table.getKey())).append(" add ").toString();
		if (t.hasNext()) {
			 alterSql += getColumnDef(t.next());
		}
		while (t.hasNext()) {
			 alterSql = alterSql + "," + getColumnDef(t.next());
		}
		return alterSql;
	}

	/* (non-Javadoc)
	 * @see com.vellelia.yigo.mid.connection.IDBManager#convert(java.lang.Object, int, int)
	 */
	public Object convert(Object value, int dataType, int JDBCDataType) throws Throwable {
		// Null passes through unchanged for every data type. Otherwise the outer switch picks the
		// target platform code and the inner switch the JDBC type the driver reported. Any pair
		// not listed throws MidCoreException with code 8.
		if (value == null) {
			return null;
		}
		switch (dataType) {
			// Reads a numeric flag as a Boolean: exactly 1 gives true, and any other number such
			// as 0 or 2 gives false. The value must already be a BigDecimal or Integer matching
			// the JDBC type, or the cast throws.
			case 1009: {
				switch (JDBCDataType) {
					case java.sql.Types.NUMERIC: {
					    if (((BigDecimal)value).intValue() == 1) {
						return true;
					    }
					    return false;
					}
					case java.sql.Types.INTEGER: {
					    if (((Integer)value).intValue() == 1) {
						return true;
					    }
					    return false;
					}
					default: {
						throw new MidCoreException(8, "值 " + value + " 不能从 " + TypesStr.toString(JDBCDataType) + " 转化为 " + DataType.toString(dataType));
					}
				}
			}
			case 1008: {
				switch (JDBCDataType) {
					case java.sql.Types.BINARY:
					case java.sql.Types.LONGVARBINARY:
					case java.sql.Types.VARBINARY: {
					    return (byte[])value;
					}
					// The whole LOB is read in one call; JDBC LOB positions start at 1, not 0.
					case java.sql.Types.BLOB: {
			            Blob blob = (Blob)value;
			            return blob.getBytes(1, (int)blob.length());
					}
					case java.sql.Types.CLOB:
					case java.sql.Types.NCLOB: {
			            Clob clob = (Clob)value;
			            // The CLOB text is encoded with the platform default charset when turned
			            // into bytes.
			            return clob.getSubString(1, (int)clob.length()).getBytes();
					}
					default: {
						throw new MidCoreException(8, "值 " + value + " 不能从 " + TypesStr.toString(JDBCDataType) + " 转化为 " + DataType.toString(dataType));
					}
				}
			}
			case 1003:
			case 1004: 
			case 1101: {
				switch (JDBCDataType) {
					case java.sql.Types.DATE: {
						return TypeConvertor.toDate(value);
					}
					case java.sql.Types.TIME:
					case java.sql.Types.TIME_WITH_TIMEZONE: {
			            Time time = (Time)value;
			            // Converts the java.sql.Time into a plain java.util.Date with the same
			            // millisecond instant.
			            return new Date(time.getTime());
					}
					case java.sql.Types.TIMESTAMP:
					case java.sql.Types.TIMESTAMP_WITH_TIMEZONE: {
						// Timestamp extends java.util.Date, so a Timestamp value is returned as is
						// here, keeping its nanosecond field.
						if(value instanceof Date){
							return value;
						}
						return new Date(((Timestamp)value).getTime());

					}
					default: {
						throw new MidCoreException(8, "值 " + value + " 不能从 " + TypesStr.toString(JDBCDataType) + " 转化为 " + DataType.toString(dataType));
					}
				}
			}
			case 1005: 
			case 1006:
			case 1007: {
				switch (JDBCDataType) {
					// All three numeric targets come back as BigDecimal, whatever the width of the
					// source value.
					case java.sql.Types.BIGINT:{
						return new BigDecimal(((Long)value).longValue());
					}
					case java.sql.Types.DECIMAL:
					case java.sql.Types.NUMERIC: {
						return (BigDecimal)value;
					}
					case java.sql.Types.FLOAT: {
						// new BigDecimal(float) keeps the exact binary value of the float, not its
						// shortest decimal form.
						return new BigDecimal(((Float)value).floatValue());
					}
					case java.sql.Types.INTEGER: {
						return new BigDecimal(((Integer)value).intValue());
					}
					case java.sql.Types.DOUBLE: {
						// new BigDecimal(double) keeps the exact binary value, so a DOUBLE of 0.1
						// becomes 0.1000000000000000055511151231257827021181583404541015625
						// instead of 0.1.
						return new BigDecimal(((Double)value).doubleValue());
					}
					default: {
						throw new MidCoreException(8, "值 " + value + " 不能从 " + TypesStr.toString(JDBCDataType) + " 转化为 " + DataType.toString(dataType));
					}
				}
			}
			case 1001: {
				switch (JDBCDataType) {
					case java.sql.Types.INTEGER:{
						return (Integer)value;
					}
					case java.sql.Types.BIGINT:{
						// Narrowing: Long.intValue keeps only the low 32 bits, and
						// BigDecimal.intValue drops the fraction, so 12.9 becomes 12.
						return ((Long)value).intValue();
					}
					case java.sql.Types.DECIMAL:
					case java.sql.Types.NUMERIC: 
						return ((BigDecimal)value).intValue();
					default: {
						throw new MidCoreException(8, "值 " + value + " 不能从 " + TypesStr.toString(JDBCDataType) + " 转化为 " + DataType.toString(dataType));
					}
				}
			}
			case 1010: {
				switch (JDBCDataType) {
					case java.sql.Types.NVARCHAR: 
				    case java.sql.Types.VARCHAR:{
						// Text holding a number is parsed, e.g. "42" becomes 42L; non-numeric text
						// throws NumberFormatException.
						return Long.parseLong((String)value);
					}
					case java.sql.Types.INTEGER:{
						return ((Integer)value).longValue();
					}
					case -5:{
						// The -5 branch accepts BigInteger, Integer or Long and returns a Long;
						// BigInteger.longValue keeps only the low 64 bits.
						if(value instanceof BigInteger){
							return ((BigInteger)value).longValue();
						}else if(value instanceof Integer){
							return ((Integer)value).longValue();
						}else{
							return (Long)value;
						}
					}
					case java.sql.Types.DECIMAL:
					case java.sql.Types.NUMERIC: {
						return ((BigDecimal)value).longValue();
					}
					default: {
						throw new MidCoreException(8, "值 " + value + " 不能从 " + TypesStr.toString(JDBCDataType) + " 转化为 " + DataType.toString(dataType));
					}
				}
			}
			case 1011: {
				switch (JDBCDataType) {
					case java.sql.Types.LONGVARBINARY: {
						// LONGVARBINARY bytes are decoded as UTF-8, while the BLOB branch below
						// uses the platform default charset.
						return new String((byte[])value, "UTF-8");
					}
					case java.sql.Types.BLOB: {
			            Blob blob = (Blob)value;
			            return new String(blob.getBytes(1, (int)blob.length()));
					}
					case java.sql.Types.NVARCHAR:
					case java.sql.Types.LONGVARCHAR: 
				    case java.sql.Types.VARCHAR: {
						return (String)value;
					}
					case java.sql.Types.CLOB:
					case java.sql.Types.NCLOB:{
						// A String already delivered for a CLOB column is returned unchanged;
						// anything else is read as a Clob through ClobtoString.
						if(value instanceof String){
							return value;
						}
						Clob clob=(Clob)value;
						return ClobtoString(clob);
					}
					default: {
						throw new MidCoreException(8, "值 " + value + " 不能从 " + TypesStr.toString(JDBCDataType) + " 转化为 " + DataType.toString(dataType));
					}
				}
			}	
			case 1002: 
			case 1012: {
				// Any value is accepted and turned into text with toString, whatever the JDBC
				// type.
				return value.toString();
			}
		}

		// Reached only for data-type codes that have no case above.
		throw new MidCoreException(7, " 不支持的JDBC数据类型");
	}

	/**
	 * Returns null when the clob is null, or when an IOException occurs while reading, in which
	 * case the stack trace is printed and the error is not rethrown.
	 */
	private String ClobtoString(Clob clob) throws Throwable{

		if (clob == null) {
			return null;
		}

		try {
			Reader inStreamDoc = clob.getCharacterStream();

			// A single read() call may return fewer characters than the buffer holds, so reading
			// repeats until the buffer, sized from clob.length(), is full or the stream ends.
			char[] resDoc = new char[(int) clob.length()];

			int offset = 0;
			int count;
			while (offset < resDoc.length && (count = inStreamDoc.read(resDoc, offset, resDoc.length - offset)) > 0) {
				offset += count;
			}

			inStreamDoc.close();

			// Only the characters actually read are used, so a stream that ends early gives a
			// shorter string instead of trailing NUL characters.
			return new String(resDoc, 0, offset);
		} catch (IOException e) {
			e.printStackTrace();

			return null;
		}
	}
	
	/* (non-Javadoc)
	 * @see com.vellelia.yigo.mid.connection.IDBManager#convertDataType(int)
	 */
	public int convertDataType(int jdbcDataType) {
		// Maps a JDBC type to the platform code that convert and setParameter use. For example,
		// VARCHAR maps to 1002 and CHAR to 1012, and convert with code 1002 then returns
		// value.toString(). Any JDBC type not listed, such as ARRAY, returns -1.
		switch (jdbcDataType) {
			case java.sql.Types.VARCHAR:
			case java.sql.Types.LONGVARCHAR:
			case java.sql.Types.NVARCHAR:
			case java.sql.Types.LONGNVARCHAR:
			    return 1002;
			case java.sql.Types.CHAR:
			case java.sql.Types.NCHAR:
			    return 1012;
			case java.sql.Types.INTEGER: 
			case java.sql.Types.SMALLINT:
			case java.sql.Types.TINYINT: 
			    return 1001;
			case java.sql.Types.DECIMAL:
			case java.sql.Types.NUMERIC:
			    return 1005;
			case java.sql.Types.DOUBLE:
			    return 1006;
			case java.sql.Types.FLOAT: 
			    return 1007;
			case java.sql.Types.BIGINT:
			    return 1010;    						
			case java.sql.Types.BINARY:
			case java.sql.Types.VARBINARY:
			case java.sql.Types.LONGVARBINARY: 
			case java.sql.Types.BLOB:
			    return 1008;
			// JDBC type 0 is grouped with CLOB and NCLOB under 1011.
			case 0:
			case java.sql.Types.CLOB:
			case java.sql.Types.NCLOB:
			    return 1011;   
			case java.sql.Types.DATE:
			    return 1003;
			// TIME and TIMESTAMP types, with or without time zone, all map to 1004, while DATE
			// alone maps to 1003.
			case java.sql.Types.TIME:
			case java.sql.Types.TIME_WITH_TIMEZONE:
			case java.sql.Types.TIMESTAMP:
			case java.sql.Types.TIMESTAMP_WITH_TIMEZONE:
			    return 1004;
		}
		return -1;
	}
	
	/**
	 * A null argument object leaves the statement untouched.
	 */
	private void fillPrepareParameters(PreparedStatement statement, QueryArguments arguments) throws Throwable  {
		if (arguments == null)
			return;
		// Typed arguments go through setParameter with their declared code; untyped ones use
		// setObject. Both paths first tell statements implementing IPreparedStatementSetParaCount
		// how many parameters follow, and parameters are numbered from 1.
		if (arguments.supportType()) {
			int length = arguments.size();
			if (statement instanceof IPreparedStatementSetParaCount)
				((IPreparedStatementSetParaCount)statement).setParameterCount(length);
	        for (int i = 0; i < length; ++i) {
	         	int type = arguments.getType(i);
	         	Object value = arguments.get(i);
	         	setParameter(statement, i + 1, value, type);
	        }
		} else {
			int length = arguments.size();
			if (statement instanceof IPreparedStatementSetParaCount)
				((IPreparedStatementSetParaCount)statement).setParameterCount(length);
	        for (int i = 0; i < length; ++i) {
	        	Object value = arguments.get(i);
	        	// 将java.util.Date转换为java.sql.Timestamp
	        	if (!(value instanceof java.sql.Timestamp) && !(value instanceof java.sql.Date) && value instanceof java.util.Date) {
	        		value = new Timestamp(((java.util.Date)value).getTime());
	        	}
	        	statement.setObject(i + 1, value);
	        }
		}
	}
	
	/**
	 * Shared body of the public execPrepareQuery overloads. It prepares, binds and runs the query,
	 * then builds the DataTable, logging the SQL with its arguments before any failure is
	 * rethrown.
	 */
	private DataTable execPrepareQuery(String sql, QueryArguments arguments, IQueryColumnMetaData columnMetaData) throws Throwable {
		DataTable table = null;
		PreparedStatement statement = null;
		ResultSet resultSet = null;
		try {
			statement = prepareStatement(sql);
			resultSet = executeQuery(statement, sql, arguments);
			// A cache-backed result already carries its DataTable, which is positioned on its
			// first row, or before the first row when empty.
			if (resultSet instanceof DataTableResultSet) {
				table = ((DataTableResultSet)resultSet).getDataTable();
				if (!table.first()) {
					table.beforeFirst();
				}
			} else {
				if (columnMetaData != null) {
					table = DocumentDBUtil.populate(this, resultSet, columnMetaData);
				} else {
					table = DocumentDBUtil.populate(this, resultSet);
				}
				// The subclass hook runs after population and before batchUpdate, while the result
				// set is still open.
				postProcessQueryDataTable(sql, table, resultSet);
				table.batchUpdate();
			}
		} catch (Throwable e) {
			sqlErrorLog(sql, arguments, e);
			throw e;
		} finally {
			if (statement != null)
				statement.close();
			if (resultSet != null)
				resultSet.close();
		}
		return table;
	}
	
	/**
	 * Empty by default; subclasses override it to adjust a freshly populated table using the SQL
	 * and the open result set.
	 */
	protected void postProcessQueryDataTable(String sql, DataTable dataTable, ResultSet resultSet) throws Throwable {

	}
	
	/* (non-Javadoc)
	 * @see com.vellelia.yigo.mid.connection.IDBManager#execPrepareQuery(java.lang.String, java.lang.Object[])
	 */
	public DataTable execPrepareQuery(String sql, Object... arguments) throws Throwable {
		// Varargs overload with no column metadata and no type list.
		return execPrepareQuery(sql, new NormalQueryArguments(arguments), (IQueryColumnMetaData)null);
	}
	
	public DataTable execPrepareQuery(String sql, IQueryColumnMetaData columnMetaData, Object... arguments) throws Throwable {
		return execPrepareQuery(sql, new NormalQueryArguments(arguments), columnMetaData);
    }
	
	/* (non-Javadoc)
	 * @see com.vellelia.yigo.mid.connection.IDBManager#execPrepareQuery(java.lang.String, java.util.List)
	 */
	public DataTable execPrepareQuery(String sql, List<Object> arguments) throws Throwable {
		// List arguments passed with a null type list; the overloads taking List<Integer> pass
		// each value's type along instead.
		return execPrepareQuery(sql, new ListQueryArguments(null, arguments), (IQueryColumnMetaData)null);
	}
	
	public DataTable execPrepareQuery(String sql, IQueryColumnMetaData columnMetaData, List<Object> arguments) throws Throwable {
		return execPrepareQuery(sql, new ListQueryArguments(null, arguments), columnMetaData);
	}
	
    public DataTable execPrepareQuery(String sql, List<Integer> types, List<Object> arguments) throws Throwable {
    	return execPrepareQuery(sql, new ListQueryArguments(types, arguments), (IQueryColumnMetaData)null);
    }
    
    public DataTable execPrepareQuery(String sql, IQueryColumnMetaData columnMetaData, List<Integer> types, List<Object> arguments) throws Throwable {
		return execPrepareQuery(sql, new ListQueryArguments(types, arguments), columnMetaData);
	}

	/* (non-Javadoc)
	 * @see com.vellelia.yigo.mid.connection.IDBManager#execQuery(java.lang.String)
	 */
	public DataTable execQuery(String sql) throws Throwable {
		return execQuery(sql, null);
	}
	
	public DataTable execQuery(String sql, IQueryColumnMetaData columnMetaData) throws Throwable {
		// Unparameterized query through a plain Statement; the performance action is ended only
		// when the query succeeds.
		int action = Performance.startAction(sql);
		Statement statement = null;
		ResultSet resultSet = null;
		DataTable table = null;
		try {
			statement = createStatement();
			resultSet = statement.executeQuery(sql);
			
			// Same table handling as the prepared path: cache results are used directly, others
			// are populated, post-processed and batch-updated.
			if (resultSet instanceof DataTableResultSet) {
				table = ((DataTableResultSet)resultSet).getDataTable();
				if (!table.first()) {
					table.beforeFirst();
				}
			} else {
				if (columnMetaData != null) {
					table = DocumentDBUtil.populate(this, resultSet, columnMetaData);
				} else {
					table = DocumentDBUtil.populate(this, resultSet);
				}
				postProcessQueryDataTable(sql, table, resultSet);
				table.batchUpdate();
			}
		} catch (Throwable e) {
			sqlErrorLog(sql, null, e);
			throw e;
		} finally {
			if (statement != null)
				statement.close();
			if (resultSet != null)
				resultSet.close();
		}
		Performance.endActive(action);
		return table;
	}
	
	/**
	 * Shared body of the execPrepareUpdate overloads; returns the update count reported by the
	 * driver.
	 */
	private int execPrepareUpdate(String sql, QueryArguments arguments) throws Throwable {
		int rowsUpdated = 0;
		PreparedStatement statement = null;
		try {
			statement = prepareStatement(sql);
			rowsUpdated = executeUpdate(statement, sql, arguments);
		} catch (Throwable e) {
			sqlErrorLog(sql, arguments, e);
			throw e;
		} finally {
			if (statement != null)
				statement.close();
		}
		return rowsUpdated;
	}
	
	/* (non-Javadoc)
	 * @see com.vellelia.yigo.mid.connection.IDBManager#execPrepareUpdate(java.lang.String, java.lang.Object[])
	 */
	public int execPrepareUpdate(String sql, Object... arguments) throws Throwable {
		return execPrepareUpdate(sql, new NormalQueryArguments(arguments));
	}

	/* (non-Javadoc)
	 * @see com.vellelia.yigo.mid.connection.IDBManager#execPrepareUpdate(java.lang.String, java.util.List)
	 */
	public int execPrepareUpdate(String sql, List<Object> arguments) throws Throwable {
		return execPrepareUpdate(sql, new ListQueryArguments(null, arguments));
	}

	/* (non-Javadoc)
	 * @see com.vellelia.yigo.mid.connection.IDBManager#execPrepareUpdate(java.lang.String, java.util.List, java.util.List)
	 */
	public int execPrepareUpdate(String sql, List<Integer> types, List<Object> arguments) throws Throwable {
		return execPrepareUpdate(sql, new ListQueryArguments(types, arguments));
	}

	/* (non-Javadoc)
	 * @see com.vellelia.yigo.mid.connection.IDBManager#execUpdate(java.lang.String)
	 */
	public int execUpdate(String sql) throws Throwable {
		// Runs an unparameterized update and returns its row count; a failure is logged without
		// arguments and rethrown.
		int action = Performance.startAction(sql);
		Statement statement = null;
		int result;
		try {
			statement = createStatement();
			result = statement.executeUpdate(sql);
		} catch (Throwable e) {
			sqlErrorLog(sql, null, e);
			
			throw e;
		} finally {
			if (statement != null)
				statement.close();
		}
		Performance.endActive(action);
		return result;
	}

	public void rollback() throws SQLException {
		// The cache request is rolled back first; if that throws, it is wrapped in a
		// RuntimeException and the connection rollback below is not reached.
		int action = Performance.startAction("DB rollback"); //$NON-NLS-1$
		try {
			if(cacheDBRequest != null)
				cacheDBRequest.rollback();
		} catch (Throwable e) {
			throw new RuntimeException(e);
		}
		connection.rollback();
		Performance.endActive(action);
	}

	/* (non-Javadoc)
	 * @see com.vellelia.yigo.mid.connection.IDBManager#commit()
	 */
	public void commit() throws SQLException {
		// Pending cache changes are submitted before the JDBC commit. If submitting fails, the
		// connection is rolled back and a RuntimeException is thrown, so the database side is not
		// committed.
		int action = Performance.startAction("DB commit"); //$NON-NLS-1$
		try {
			if(cacheDBRequest != null)
				cacheDBRequest.submit();
		} catch (Throwable e) {
			connection.rollback();
			throw new RuntimeException(e);
		}
		connection.commit();
		Performance.endActive(action);
	}

	/* (non-Javadoc)
	 * @see com.vellelia.yigo.mid.connection.IDBManager#close()
	 */
	public void close() throws SQLException {
		// A manager without a connection, or with one already closed, is left as it is.
		if (connection == null) {
			return;
		}
		if (!connection.isClosed()) {
			connection.close();
		}
	}

	/* (non-Javadoc)
	 * @see com.vellelia.yigo.mid.connection.IDBManager#setParameter(java.sql.PreparedStatement, int, java.lang.Object, int)
	 */
	public void setParameter(PreparedStatement ps, int parameterIndex, Object value, int dataType) throws SQLException, MidCoreException {
		// Binds value at parameterIndex according to the platform code, and most codes bind SQL
		// NULL for a null value. The casts are preconditions: 1003, 1004 and 1101 need a
		// java.util.Date, 1006 and 1007 a BigDecimal, 1008 a byte array and 1009 a Boolean. Any
		// other type throws ClassCastException.
		switch (dataType) {
			case 1001:
				if (value == null) {
					ps.setNull(parameterIndex, Types.INTEGER);
				} else {
					ps.setInt(parameterIndex, TypeConvertor.toInteger(value));
				}
				break;
			case 1002:
			case 1012:
			case 1011:
				// These three codes are bound as text through toString, with null sent as a null
				// string.
				ps.setString(parameterIndex, (value == null ? null : value.toString()));
				break;
			case 1003:
				if(value==null){
				ps.setNull(parameterIndex, Types.DATE);
				} else {
					ps.setDate(parameterIndex, new java.sql.Date(((java.util.Date) value).getTime()));
				}
				break;
			case 1004:
				if(value==null){
				   ps.setNull(parameterIndex, Types.TIMESTAMP);
				} else {
					ps.setTimestamp(parameterIndex, new Timestamp(((java.util.Date) value).getTime()));
				}
				break;
			case 1005:
				ps.setBigDecimal(parameterIndex, (value == null ? null : TypeConvertor.toBigDecimal(value)));
				break;
			case 1006:
				if(value==null){
				ps.setNull(parameterIndex, Types.DOUBLE);
				} else {
					ps.setDouble(parameterIndex, ((BigDecimal) value).doubleValue());
				}
				break;
			case 1007:
				if(value==null){
			       ps.setNull(parameterIndex, Types.FLOAT);
				} else {
					ps.setFloat(parameterIndex, ((BigDecimal) value).floatValue());
				}
				break;
			case 1008:
				ps.setBytes(parameterIndex, (value == null ? null : (byte[]) value));
				break;
			case 1009:
				if (value == null) {
					ps.setNull(parameterIndex, Types.INTEGER);
				} else {
					// Booleans are stored as 1 or 0, the encoding convert reads back, where only 1
					// is true.
					ps.setInt(parameterIndex, ((Boolean) value).booleanValue() ? 1 : 0);
				}
				break;
			case 1010:
				if (value == null) {
					ps.setNull(parameterIndex, Types.BIGINT);
				} else {
					ps.setLong(parameterIndex, TypeConvertor.toLong(value));
				}
				break;
			case 1101:
				if(value==null){
				   ps.setNull(parameterIndex, Types.TIMESTAMP);
				} else {
					ps.setTimestamp(parameterIndex, (value == null ? null : new Timestamp(((java.util.Date) value).getTime())));
				}
				break;
			default:
				// Unknown codes, including the -1 that convertDataType returns for unmapped JDBC
				// types, throw MidCoreException with code 8.
				throw new MidCoreException(8, "无法转化的数据类型");
		}
	}
	
	/* (non-Javadoc)
	 * @see com.vellelia.yigo.mid.connection.IDBManager#setKey(java.lang.String)
	 */
	public void setKey(String key) {
		this.key = key;
	}

	/**获得当前数据库连接的键
	 * @return 当前数据库连接的键
	 */
	public String getKey() {
		return this.key;
	}

	/* (non-Javadoc)
	 * @see com.vellelia.yigo.mid.connection.IDBManager#executeQuery(java.sql.PreparedStatement, java.lang.String, com.vellelia.yes.mid.connection.dbmanager.QueryArguments)
	 */
	public ResultSet executeQuery(PreparedStatement ps, String sql, QueryArguments args) throws Throwable {
		// Parameters are bound before the timed section, so the timing covers execution only.
		fillPrepareParameters(ps, args);
		try {
			int action = 0;
			// Statements that are StatementWithLog instances are not timed here; action stays 0
			// and endActive is skipped.
			if (!(ps instanceof StatementWithLog))
				action = Performance.startAction(sql, args);
			ResultSet resultSet = ps.executeQuery();
			if (action > 0)
				Performance.endActive(action);
			return resultSet;
		} catch (Throwable e) {
			sqlErrorLog(sql, args, e);
			throw e;
		}
	}

	/* (non-Javadoc)
	 * @see com.vellelia.yigo.mid.connection.IDBManager#executeUpdate(java.sql.PreparedStatement, java.lang.String, com.vellelia.yes.mid.connection.dbmanager.QueryArguments)
	 */
	public int executeUpdate(PreparedStatement ps, String sql, QueryArguments args) throws Throwable {
		try {
			// Binding happens inside the try, so a binding failure is also logged with the SQL and
			// arguments.
			fillPrepareParameters(ps, args);

			int action = 0;
			if (!(ps instanceof StatementWithLog))
				action = Performance.startAction(sql, args);

			int size = ps.executeUpdate();
			if (action > 0)
				Performance.endActive(action);
			return size;
		} catch (Throwable e) {
			sqlErrorLog(sql, args, e);
			throw e;
		}
	}
	
	/**
	 * Convenience overloads that take the statement and its SQL from a PsPara.
	 */
	public ResultSet executeQuery(PsPara ppp, QueryArguments args) throws Throwable{
		ResultSet resultSet = this.executeQuery(ppp.getPs(), ppp.getSql(), args);

		return resultSet;
	}
	
	public int executeUpdate(PsPara ppp, QueryArguments args) throws Throwable{
		return this.executeUpdate(ppp.getPs(), ppp.getSql(), args);
	}
	
	/**
	 * Multi-row insert merging is enabled only for profile database types 4 and 14.
	 */
	private boolean isSupportBatchInsert(){
		int dbType = this.profile.getDBType();
		if(dbType == 4 || dbType == 14 ){
			return true;
		}else{
			return false;
		}
	}

	/* (non-Javadoc)
	 * @see com.vellelia.yigo.mid.connection.IDBManager#executeUpdate(com.vellelia.yes.mid.connection.dbmanager.BatchPsPara)
	 */
	public void executeUpdate(BatchPsPara bpp) throws Throwable{
		// Nothing runs for an empty SQL string or an empty batch.
		String sql = bpp.getSql();	
		if(sql ==null || sql.length() == 0 ||bpp.getBatchArgumentList().size() ==0){
			return;
		}
		List<QueryArguments> psArgses = bpp.getBatchArgumentList();
		int action = Performance.startAction(sql, psArgses);
		PreparedStatement ps = null;
		PreparedStatement fullInsertPS = null;
		QueryArguments args = null;
		
		int psArgsCount = psArgses.size();
		try {
			// The plain JDBC batch is used if any of these hold: this is a MultiDBManager, the
			// database type does not allow merging, there is only one row, or the cache DB is
			// active. It is also used when the SQL does not start with the lowercase "insert into
			// ", or lacks the exact uppercase " VALUES " marker after position 0.
			if(this instanceof MultiDBManager || !isSupportBatchInsert() || psArgsCount <= 1 || (this.cacheDBRequest != null && this.cacheDBRequest.isUseCacheDB()) || !sql.startsWith("insert into ") || sql.indexOf(" VALUES ") <= 0) {
					ps = prepareStatement(sql);
					int mark = 0;
					int index = 0;
					
					Iterator<QueryArguments> it = psArgses.iterator();
					// The parameter count comes from the first row, so every row must carry the
					// same number of arguments.
					int size = psArgses.get(0).size();;
					if (ps instanceof IPreparedStatementSetParaCount)
						((IPreparedStatementSetParaCount)ps).setParameterCount(size);
					while (it.hasNext()) {
						args = it.next();
					 	for (int parameterIndex = 0; parameterIndex < size; parameterIndex++) {
							setParameter(ps, parameterIndex + 1, args.get(parameterIndex), args.getType(parameterIndex));
						}
						ps.addBatch();
						
						mark++;
						// The batch is flushed every 100 rows and once more for any remainder,
						// e.g. 250 rows run as batches of 100, 100 and 50.
						if (mark == 100) {
							ps.executeBatch();
							mark = 0;
							index += 100;
						}
					}
					if (mark > 0) {
						ps.executeBatch();
					}
			}else{
				// 合并为多值insert语句，每100条执行一次
				String afterValues  = null;
				int valuesPos = -1;
				if(sql.startsWith("insert into ") && (valuesPos = sql.indexOf(" VALUES ")) > 0) {
					// afterValues is the text after " VALUES ", e.g. "(?,?)" for "insert into T
					// (A,B) VALUES (?,?)"; each extra row appends ",(?,?)".
					afterValues = sql.substring(valuesPos + " VALUES ".length());
				}

				int step = 0;
				int argCount = psArgses.get(0).size(); 
				// Full 100-row statements run only while more than (step+1)*100 rows exist, so the
				// last chunk always goes to the remainder statement. For example, 250 rows give
				// two 100-row executions and one of 50, while exactly 200 rows give one
				// full-statement execution and a separately built 100-row remainder.
				while((step + 1) * 100 < psArgsCount) {
					if(fullInsertPS == null) {
						StringBuilder fullInsertSql = new StringBuilder(sql.length() + (afterValues.length() + 1) * 100);
						fullInsertSql.append(sql);
						for(int i=1;i<100;i++) {
							fullInsertSql.append(",").append(afterValues);
						}
						// The 100-row statement is prepared once and reused for every full chunk.
						fullInsertPS = prepareStatement(fullInsertSql.toString());
					}
					int parameterIndex = 0;
					for(int i=0;i<100;i++){
						args = psArgses.get(step*100+i);
					 	for (int j=0;j<argCount;j++) {
							// Parameter numbers run on across rows, so row i of the chunk fills
							// positions i*argCount+1 through (i+1)*argCount.
							parameterIndex ++;
					 		setParameter(fullInsertPS, parameterIndex, args.get(j),args.getType(j));
						}
					}
					fullInsertPS.execute();
					step ++;
				}
				if(step * 100 < psArgsCount) {
					// The remainder statement repeats the values clause once per leftover row: the
					// original SQL covers the first row, and the loop adds psArgsCount-step*100-1
					// more.
					StringBuilder insertSql = new StringBuilder(sql.length() + (afterValues.length() + 1) * (psArgsCount - step*100));
					insertSql.append(sql);
					for(int i=(step*100)+1;i<psArgsCount;i++) {
						insertSql.append(",").append(afterValues);
					}
					ps = prepareStatement(insertSql.toString());
					int parameterIndex = 0;
					for(int i=step*100;i<psArgsCount;i++){
						args = psArgses.get(i);
					 	for (int j=0;j<argCount;j++) {
							parameterIndex ++;
					 		setParameter(ps, parameterIndex, args.get(j),args.getType(j));
						}
					}
					ps.execute();
				}

			} 
		} catch (Throwable e) {
			// args holds the most recently bound argument set, which is what the error log shows.
			sqlErrorLog(sql, args, e);
			throw e;
		} finally {
			if (ps != null) {
				ps.close();
			}
			if(fullInsertPS != null) {
				fullInsertPS.close();
			}
		}
		// The performance action is ended only after the whole batch succeeds.
		Performance.endActive(action);
	}
	
	/**批量执行插入更新操作，并返回每一条SQL语句所影响的行数 
	* @param bpp PreparedStatement参数对象
	* @return 每一条SQL语句所影响的行数，SQL或参数为空时返回null
	* @throws Throwable 如果执行过程中出现异常，抛出异常
	*/
	public int[] executeUpdateReturn(BatchPsPara bpp) throws Throwable{
		String sql = bpp.getSql();
		ArrayList<PSArgs> batchArgumentList= bpp.getBatchArgumentList();
		int argsSize = batchArgumentList.size();
		if (sql ==null || sql.length() == 0 || argsSize == 0) {
			return null;
		}
		int[] result = new int[argsSize];
		// Unchecked cast so the PSArgs list can be read as QueryArguments and handed to
		// Performance.
		List<QueryArguments> psArgses = (List)batchArgumentList;
		int action = Performance.startAction(sql, psArgses);
		PreparedStatement ps = null;
		QueryArguments args = null;
		try {
				// Always uses the plain JDBC batch, never the merged insert, so every row gets its
				// own update count; each row is bound with its own argument size.
				ps = prepareStatement(sql);
				int mark = 0;
				int size;
				int parameterIndex;		
				for (int index=0;index<argsSize;index++) {
					args = psArgses.get(index);
					size = args.size();
					for (parameterIndex = 0; parameterIndex < size; parameterIndex++) {
						setParameter(ps, parameterIndex + 1, args.get(parameterIndex), args.getType(parameterIndex));
					}
					ps.addBatch();
					
					mark++;
					if (mark == 100) {
						int[] tmp = ps.executeBatch();
						// A full batch ending at row index covers rows index-99 to index, e.g.
						// index 99 copies into result[0..99] and index 199 into result[100..199].
						System.arraycopy(tmp, 0, result, index+1-100, 100);
						mark = 0;						
					}
				}
				if (mark > 0) {
					int[] tmp = ps.executeBatch();
					// The last partial batch fills the tail: with 250 rows, mark is 50, so the
					// counts land in result[200..249].
					System.arraycopy(tmp, 0, result, argsSize-mark, mark);
				}
		} catch (Throwable e) {
			sqlErrorLog(sql, args, e);
			
			throw e;
		} finally {
			if (ps != null) {
				ps.close();
			}
		}
		Performance.endActive(action);
		return result;
	}
	
	/**
	 * Builds the error-log text: the SQL after dialect conversion, followed by each argument as
	 * "#index:value;", e.g. arguments 5 and "a" append "#0:5;#1:a;". Without arguments, the SQL is
	 * logged as passed in, unconverted.
	 */
	private String createLogInfo(String sql, QueryArguments args){
		if(args!=null){
			StringBuffer sb = new StringBuffer();
			String newSql = ConvertSqlByDBType.convertSql(sql, this.getDBType());
			sb.append(newSql);
			for(int i=0;i<args.size();i++){
				sb.append("#").append(i).append(":").append((Object) args.get(i)).append(";");
			}
			sql = sb.toString();
			return sql;
		}else{
			return sql;
		}
	}
	
	/**
	 * Logs the failing SQL, its arguments and the error message through LogSvr; callers rethrow
	 * the error themselves.
	 */
	protected final void sqlErrorLog(String sql, QueryArguments args, Throwable err) {
		String errorPrefix = "数据库执行错误：";
		LogSvr.getInstance().error(errorPrefix + this.createLogInfo(sql, args) + "\t" + err.getMessage(), null);
	}
	
	/* (non-Javadoc)
	 * @see com.vellelia.yigo.mid.connection.IDBManager#setRowLock(java.lang.String, java.lang.String, java.lang.Long)
	 */
	public final void setRowLock(String tableKey, String columnKey, Long OID) throws Throwable {
		// Builds "update <table> set Slock=1 where <column>=?" and binds the OID as a long, so the
		// matching row gets its lock flag set.
		String sql = new StringBuilder("update ").append(keyWordEscape(tableKey)).append(" set ").append("Slock").append("=1 where ").append(keyWordEscape(columnKey)).append("=?").toString();
		PSArgs args = new PSArgs();
		args.addLongArg(OID);

		this.setRowLock(sql, args);
	}

	/* (non-Javadoc)
	 * @see com.vellelia.yigo.mid.connection.IDBManager#setRowLock(java.lang.String, java.lang.String, com.vellelia.yes.mid.connection.dbmanager.QueryArguments)
	 */
	public void setRowLock(String tableKey, String condition, QueryArguments args) throws Throwable {
		// The condition is appended verbatim after "where", so its placeholders must match args in
		// order.
		String sql = new StringBuilder("update ").append(keyWordEscape(tableKey)).append(" set ").append("Slock").append("=1 where ").append(condition).toString();

		this.setRowLock(sql, args);
	}

	/**
	 * Name of the lock table, and the key of the global row used before creating new lock rows.
	 */
	public static final String STR_SYS_Lock_TableName = "SYS_Lock";
	public static final String STR_SYS_Lock_GlobalKey = "SYS_Lock_GlobalKey";
	/**在SYS_Lock表中对key对应的行加锁，该行不存在时先插入再加锁
	 * @param key 加锁的键
	 * @throws Throwable
	 */
	public void setRowLockEnsureInSYSLock(String key) throws Throwable {		
		// Locks the row for key by setting Slock. When no row matches, the global row is updated
		// first, so the retry and the insert happen after this transaction has touched that row.
		// The method throws unless the final update affects exactly one row.
		PSArgs args = new PSArgs();
		args.addStringArg(key);

		// 加Lock
		String sqlUpdate = "update " + STR_SYS_Lock_TableName + " set " + "Slock" + "=1 where UniqueKey=?";
		PreparedStatement psUpdate = null;
		PreparedStatement psInsert = null;
		try{
			// Lock statements are prepared directly on the JDBC connection, bypassing the
			// cache-aware wrapper even when the cache DB is active.
			psUpdate = prepareStatementJDBC(sqlUpdate);
			
			int result = executeUpdate(psUpdate, sqlUpdate, args);
			
			if(result == 0){
				// 更新为0，则说明该key对应数据不存在
				// 先更新global锁
				PSArgs globalArgs = new PSArgs();
				globalArgs.addStringArg(STR_SYS_Lock_GlobalKey);
				executeUpdate(psUpdate, sqlUpdate, globalArgs);

				// 持有global锁后再次尝试
				result = executeUpdate(psUpdate, sqlUpdate, args);
				
				if(result == 0){
					// 之前不存在该key数据
					String insertSql = "insert into " + STR_SYS_Lock_TableName + " (UniqueKey) values (?)";
					
					psInsert = prepareStatementJDBC(insertSql);
					executeUpdate(psInsert, insertSql, args);
					result = executeUpdate(psUpdate, sqlUpdate, args);
					if(result != 1){
						throw new RuntimeException("数据表" + STR_SYS_Lock_TableName + "加行锁失败，" + key);
					}
				}
			}
		}
		catch(Throwable e){
			throw e;
		}
		finally{
			if(psUpdate != null){
				psUpdate.close();
			}
			if(psInsert != null){
				psInsert.close();
			}
		}
	}
	
	/**
	 * Runs a lock update on a direct JDBC statement and closes the statement whether or not the
	 * update succeeds.
	 */
	protected void setRowLock(String sql, QueryArguments args) throws Throwable {
		PreparedStatement ps = null;
		try{
			ps = prepareStatementJDBC(sql);
			executeUpdate(ps, sql, args);
			
		}
		catch(Throwable e){
			throw e;
		}
		finally {
			if (ps != null) {
				ps.close();
			}
		}
	}

	/**
	 * Always throws; the message directs callers to obtain new managers through the context.
	 */
	public IDBManager getNewDBManager() throws Throwable {
		throw new Exception("请使用context.newDBManager()");
	}

	/* (non-Javadoc)
	 * @see com.vellelia.yigo.mid.connection.IDBManager#getCurTime()
	 */
	public long getCurTime() throws Throwable {
		// Returns the application server's clock in milliseconds, not the database's.
		return System.currentTimeMillis();
	}

	/* (non-Javadoc)
	 * @see com.vellelia.yigo.mid.connection.IDBManager#getTimezoneOffset()
	 */
	public int getTimezoneOffset() throws Throwable {
		// Returns 0 whatever the default time zone is.
		Calendar c = Calendar.getInstance();
		c.getTimeZone();
		return 0;
	}

	/**
	 * Both statement factories return the same cache-aware or plain statement that createStatement
	 * chooses.
	 */
	public Statement createUpdateStatement() throws Throwable {
		return this.createStatement();
	}

	public Statement createQueryStatement() throws Throwable {
		return this.createStatement();
	}
	/* (non-Javadoc)
	 * @see com.vellelia.yigo.mid.connection.IDBManager#preparedQueryStatement(java.lang.String)
	 */
	public PreparedStatement preparedQueryStatement(String sql) throws Throwable {
		return prepareStatement(sql);
	}
/* (non-Javadoc)
	 * @see com.vellelia.yigo.mid.connection.IDBManager#preparedUpdateStatement(java.lang.String)
	 */
	public PreparedStatement preparedUpdateStatement(String sql) throws Throwable {
		return prepareStatement(sql);
	}
	
	protected PreparedStatement prepareStatementJDBC(String sql) throws SQLException {
		// The SQL is first rewritten for the database type. Databases that DBManagerUtil flags get
		// scroll-insensitive, read-only statements, which JDBC needs for cursor moves such as
		// rset.first() in checkViewExist.
		int dbType = this.profile.getDBType();
		sql = ConvertSqlByDBType.convertSql(sql, dbType);
		PreparedStatement statement;
		if (DBManagerUtil.isScrollInsensitive(dbType))
			statement = connection.prepareStatement(sql,java.sql.ResultSet.TYPE_SCROLL_INSENSITIVE, java.sql.ResultSet.CONCUR_READ_ONLY);
		else
			statement = connection.prepareStatement(sql);
		return statement;
	}
		protected PreparedStatement prepareStatement(String sql) throws SQLException {
			// With the cache DB active, the statement is a PreparedStatementWithLog bound to this
			// manager and its cache request; otherwise a real JDBC statement is prepared.
			CacheDBRequest cacheDBRequest = getCacheDBRequest();
			PreparedStatement ps;
			if(cacheDBRequest.isUseCacheDB()) {
				ps = new PreparedStatementWithLog(this, sql, cacheDBRequest);
			} else {
				ps = this.prepareStatementJDBC(sql);
			}
			return ps;
	}
	
	protected Statement createStatementJDBC() throws SQLException {
		// Same scroll-mode choice as prepareStatementJDBC, but with no SQL conversion, since no
		// SQL is known yet.
		int dbType = this.profile.getDBType();
		Statement statement;
		if (DBManagerUtil.isScrollInsensitive(dbType))
			statement = connection.createStatement(java.sql.ResultSet.TYPE_SCROLL_INSENSITIVE, java.sql.ResultSet.CONCUR_READ_ONLY);
		else
			statement = connection.createStatement();
		return statement;
	}
	
	private Statement createStatement() throws SQLException {
			// Plain-statement counterpart of prepareStatement, used by execQuery and execUpdate.
			CacheDBRequest cacheDBRequest = getCacheDBRequest();
			Statement st;
			if(cacheDBRequest.isUseCacheDB()) {
				st = new StatementWithLog(this, cacheDBRequest);
			} else {
				st = this.createStatementJDBC();
			}
			return st;
	}
	/**返回查询表结构中表信息的SQL语句<br>
	 * 返回表列表中所有表的基本信息<br>
	 * 表名为大写<br>
	 * @return 返回查询表结构中表信息的SQL语句
	 */
	public abstract String getTableStructSql();

	/**返回查询表结构中视图信息的SQL语句<br>
	 * 返回视图中表的基本信息<br>
	 * 表名为大写<br>
	 * @return 返回查询表结构中视图信息的SQL语句
	 */
	public abstract String getViewStructSql();

	/**返回查询表结构中列信息的SQL语句<br>
	 * 返回表列表中所有列的基本信息<br>
	 * 表名为大写<br>
	 * @return 返回查询表结构中列信息的SQL语句
	 */
	public abstract String getColumnStructSql();

	/**返回查询表结构中索引信息的SQL语句<br>
	 * 返回表列表中所有索引的基本信息<br>
	 * 表名为大写<br>
	 * @return 返回查询表结构中索引信息的SQL语句
	 */
	public abstract String getIndexStructSql();
	
	public PrepareSQL getCountString(String sql){
		// Wraps the query as a derived table to count its rows, e.g. "select a from b" becomes
		// "select count(1) totalCount from (select a from b) t"; the builder is pre-sized with 100
		// extra characters.
		StringBuilder countSql = new StringBuilder(sql.length() + 100);
		PrepareSQL prepareSQL = new PrepareSQL();
		countSql.append("select count(1) totalCount from (");
		countSql.append(sql);
		countSql.append(") t");
		prepareSQL.setSQL(countSql.toString());
		return prepareSQL;
	}
	
	/* (non-Javadoc)
	 * @see com.vellelia.yigo.mid.connection.IDBManager#initDataBaseInfo(com.vellelia.yigo.mid.connection.DataBaseInfo)
	 */
		public void initDataBaseInfo(DataBaseInfo info) throws Throwable {
		// Loads catalog metadata in a fixed order: tables, views, columns, indexes, then views
		// again, feeding each result to the matching DataBaseInfo init method. Each result set and
		// statement is closed before the variables are reused. If a step fails, the finally block
		// closes whichever pair was open, and JDBC allows the second close on the last pair.
		String sql = getTableStructSql();
		PreparedStatement ps = null;
		ResultSet rset = null;
		try {
			ps = prepareStatement(sql);
			rset = executeQuery(ps, sql, null);
			info.initTable(rset);
			rset.close();
			ps.close();
			sql = getViewStructSql();
			ps = prepareStatement(sql);
			rset = executeQuery(ps, sql, null);
			info.initView(rset);
			rset.close();
			ps.close();
			sql = getColumnStructSql();
			ps = prepareStatement(sql);
			rset = executeQuery(ps, sql, null);
			info.initColumn(rset);
			rset.close();
			ps.close();
			sql = getIndexStructSql();
			ps = prepareStatement(sql);
			rset = executeQuery(ps, sql, null);
			info.initIndex(rset);
			rset.close();
			ps.close();
			sql = getViewStructSql();
			ps = prepareStatement(sql);
			rset = executeQuery(ps, sql, null);
			info.initView(rset);
			rset.close();
			ps.close();
		} finally {
			if(rset != null) {
				rset.close();
			}
			if(ps != null) {
				ps.close();
			}
		}
	}
	/* (non-Javadoc)
	 * @see com.vellelia.yigo.mid.connection.IDBManager#saveDataTable(com.vellelia.yigo.struct.datatable.DataTable, java.lang.String, com.vellelia.yigo.meta.dataobject.MetaTable, java.lang.Object)
	 */
	public boolean saveDataTable(DataTable dataTable, String tableName, MetaTable metaTable, Object causeCacheObject) throws SQLException {
		// Saving is handed to the cache request, which decides how the table is written.
		CacheDBRequest cacheDBRequest = getCacheDBRequest();
		boolean result = cacheDBRequest.saveDataTable(dataTable, tableName, metaTable, causeCacheObject);
		return result;
	}

	/* (non-Javadoc)
	 * @see com.vellelia.yigo.mid.connection.IDBManager#getCacheBillEntity(java.lang.String, java.lang.Long)
	 */
	public Object getCacheBillEntity(String formKey, Long oid) throws Throwable {
		CacheDBRequest cacheDBRequest = getCacheDBRequest();
		return cacheDBRequest.getCacheBillEntity(formKey, oid);
	}

	/* (non-Javadoc)
	 * @see com.vellelia.yigo.mid.connection.IDBManager#cacheBillEntity(java.lang.String, java.lang.Long, java.lang.Object)
	 */
	public void cacheBillEntity(String formKey, Long oid, Object billEntity) {
		CacheDBRequest cacheDBRequest = getCacheDBRequest();
		cacheDBRequest.cacheBillEntity(formKey, oid, billEntity);
	}
	
	/**
	 *  通过OID条件从缓存或者数据库中读出指定记录
	 *  当需要将某个SOID的数据加载进缓存后使用
	 *  tableKey : 表名称
	 *  oid : OID的值
	 * */
	/*
	 * (non-Javadoc)
	 * @see com.vellelia.yigo.mid.connection.IDBManager#queryByOID(java.lang.String, java.lang.Long)
	 */
	public DataTable queryByOID(String tableKey, Long oid) throws Throwable {
		// Loads the record with this OID through the cache request, so it is held in the cache
		// afterwards.
		CacheDBRequest cacheDBRequest = getCacheDBRequest();
		return cacheDBRequest.queryByOID(tableKey, oid);
	}
	
	/**
	 *  查询后更新缓存中的数据
	 *  当需要将某条件的数据加载进缓存后使用
	 *  tableKey : 表名称
	 *  whereExpression : 查询的条件、参数
	 *  sorts : 排序的条件，不需要就不用传
	 * */
	public DataTable queryByWhereExpression(String tableKey, WhereExpressionForCache whereExpression, SortCriteria[] sorts) throws Throwable {
		CacheDBRequest cacheDBRequest = getCacheDBRequest();
		return cacheDBRequest.queryByWhereExpression(tableKey, whereExpression, sorts);
	}

	/*
	 * (non-Javadoc)
	 * @see com.vellelia.yigo.mid.connection.IDBManager#addPreLoadingArgument(java.lang.String, com.vellelia.yes.mid.dbcache.WhereExpressionForCache)
	 */
	public void addPreLoadingArgument(String tableKey, WhereExpressionForCache whereExpressionForCache) throws Throwable {
		CacheDBRequest cacheDBRequest = getCacheDBRequest();
		cacheDBRequest.addPreLoadingArgument(tableKey, whereExpressionForCache);
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.vellelia.yigo.mid.connection.IDBManager#stopLocalIsUseCacheDB()
	 */
	public boolean stopLocalIsUseCacheDB() {
		CacheDBRequest cacheDBRequest = getCacheDBRequest();
		return cacheDBRequest.stopLocalIsUseCacheDB();
	}

	/*
	 * (non-Javadoc)
	 * @see com.vellelia.yigo.mid.connection.IDBManager#hasOIDInCacheTable(java.lang.String, java.lang.Long)
	 */
	public boolean hasOIDInCacheTable(String tableName, Long oid) throws Throwable {
		CacheDBRequest cacheDBRequest = getCacheDBRequest();
		// No cache table for the name gives false instead of an error.
		CacheTable cacheTable = cacheDBRequest.cacheDB.getCacheTable(tableName, false);
		return cacheTable == null ? false : cacheTable.existOID(oid);
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.vellelia.yigo.mid.connection.IDBManager#isNewInsertSOID(java.lang.String, java.lang.Long)
	 */
	public boolean isNewInsertSOID(String tableName, Long soid) throws Throwable {
		CacheDBRequest cacheDBRequest = getCacheDBRequest();
		CacheDB cacheDB = cacheDBRequest.cacheDB;
		return cacheDB.isNewInsertSOID(tableName, soid);
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.vellelia.yigo.mid.connection.IDBManager#hasSOIDLoadAllInCacheTable(java.lang.String, java.lang.Long)
	 */
	public boolean hasSOIDLoadAllInCacheTable(String tableName, Long soid) throws Throwable {
		CacheDBRequest cacheDBRequest = getCacheDBRequest();
		CacheDB cacheDB = cacheDBRequest.cacheDB;
		// A SOID inserted within this cache counts as fully loaded, even when no cache table
		// exists.
		if(cacheDB.isNewInsertSOID(tableName, soid))
			return true;
		CacheTable cacheTable = cacheDB.getCacheTable(tableName, false);
		return cacheTable == null ? false : cacheTable.existSOID(soid);
	}

	/*
	 * (non-Javadoc)
	 * @see com.vellelia.yigo.mid.connection.IDBManager#getValueFromCacheTableByOID(java.lang.String, java.lang.Long, java.lang.String)
	 */
	public Object getValueFromCacheTableByOID(String tableName, Long oid, String columnName) throws Throwable {
		CacheDBRequest cacheDBRequest = getCacheDBRequest();
		CacheTable cacheTable = cacheDBRequest.cacheDB.getCacheTable(tableName, false);
		// Unlike hasOIDInCacheTable, a missing cache table is an error here.
		if(cacheTable == null)
			throw new RuntimeException("缓存表不存在，表" + tableName + "的OID值为" + oid + "列" + columnName + "取值失败。");
			
		return cacheTable.getValueByOID(oid, columnName);
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.vellelia.yigo.mid.connection.IDBManager#getOrgValueFromCacheTableByOID(java.lang.String, java.lang.Long, java.lang.String)
	 */
	public Object getOrgValueFromCacheTableByOID(String tableName, Long oid, String columnName) throws Throwable {
		CacheDBRequest cacheDBRequest = getCacheDBRequest();
		CacheTable cacheTable = cacheDBRequest.cacheDB.getCacheTable(tableName, false);
		if(cacheTable == null)
			throw new RuntimeException("缓存表不存在，表" + tableName + "的OID值为" + oid + "列" + columnName + "取原值失败。");
			
		return cacheTable.getOrgValueByOID(oid, columnName);
	}
	
	/* (non-Javadoc)
	 * @see com.vellelia.yigo.mid.connection.IDBManager#getOIDsbySOID(java.lang.String, java.lang.Long)
	 */
	public Long[] getOIDsbySOID(String tableName, Long soid) throws Throwable {
		CacheDBRequest cacheDBRequest = getCacheDBRequest();
		CacheDB cacheDB = cacheDBRequest.cacheDB;
		CacheTable cacheTable = cacheDB.getCacheTable(tableName, false);
		// Without a cache table, a newly inserted SOID has no stored rows and gives an empty
		// array; any other SOID throws.
		if(cacheTable == null) {
			if(cacheDB.isNewInsertSOID(tableName, soid)) {
				return ArrayUtils.EMPTY_LONG_OBJECT_ARRAY;
			}
			throw new RuntimeException("缓存表不存在，表" + tableName + "的SOID值为" + soid + "取OID的值失败。");
		}
		
		// The lookup is allowed only when all rows of the SOID are loaded or the SOID was newly
		// inserted, so the returned OIDs are complete.
		if(!cacheTable.existSOID(soid) && !cacheDB.isNewInsertSOID(tableName, soid))
			throw new RuntimeException("缓存表未完全加载SOID，表" + tableName + "的SOID值为" + soid + "取OID的值失败。");
		return cacheTable.getOIDsBySOID(soid);
	}
	
	//通过OID在表中判断数据是否存在
	public boolean checkOIDInTable(String tableName,Long oid) throws Throwable{
		// Selects rows whose OID equals the given value; first() on the result is true when at
		// least one row came back.
		String sql = new StringBuilder("SELECT OID FROM ").append(tableName).append(" WHERE ").append("OID").append("=?").toString();
		DataTable dataTable = this.execPrepareQuery(sql, oid);
		return dataTable.first();
	}

    public String getDBName() throws Throwable {
        // Returns the connection's current catalog name as reported by the driver.
        return connection.getCatalog();
    }
}
