/*
 * Shared JDBC base for the database managers: it runs plain and prepared queries and updates on
 * one held Connection, turns query results into DataTable objects, and converts values between
 * JDBC types and the numeric type codes used by convert, convertDataType and setParameter.
 * Statements come from prepareStatement or createCacheAwareStatement, which return a cache-backed
 * wrapper instead of a JDBC statement whenever the lazily created CacheDBRequest reports it is in
 * use. Prepared queries pass through executeQuery, which binds arguments, may route through the
 * SQL interceptor, and times and logs the call when complete-SQL printing is on; failures are
 * logged with their SQL and arguments by sqlErrorLog and rethrown. commit and rollback settle the
 * cache request before the connection. Batch updates run in groups of 100, some database types get
 * multi-row inserts merged into one statement, and row locks are taken by setting Slock=1 on the
 * target row.
 */
package com.vellelia.yes.mid.connection.dbmanager;

import com.vellelia.erp.performance.Performance;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.mid.ServerID;
import com.vellelia.yes.mid.connection.IQueryColumnMetaData;
import com.vellelia.yes.mid.connection.dbmanager.mysqls.MultiDBManager;
import com.vellelia.yes.mid.dbcache.CacheDBRequest;
import com.vellelia.yes.mid.dbcache.ICacheDBRequest;
import com.vellelia.yes.mid.dbcache.WhereExpressionForCache;
import com.vellelia.yes.mid.dbcache.structure.CacheDB;
import com.vellelia.yes.mid.dbcache.structure.CacheTable;
import com.vellelia.yes.mid.dbmanager.interceptor.ComplexQueryInterceptor;
import com.vellelia.yes.mid.dbmanager.interceptor.ISqlExecuteInterceptor;
import com.vellelia.yes.mid.dbmanager.interceptor.stage.LargeInToSubSelectStage;
import com.vellelia.yes.mid.mysqls.resultset.DataTableResultSet;
import com.vellelia.yes.mid.mysqls.resultset.JoinResultSet;
import com.vellelia.yes.mid.mysqls.resultset.UnionResultSet;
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
import com.vellelia.yigo.tools.ve.VE;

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
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang3.ArrayUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Subclasses supply getDBType, keyWordEscape, getColumnDef and the catalog SQL strings (table,
 * view, column and index checks and structure queries) that the methods here prepare and run.
 */
public abstract class ErpGeneralDBManager implements IDBManager {
	
	private static final Logger logger = LoggerFactory.getLogger(ErpGeneralDBManager.class);

	/**
	 * Held for getVE and setVE; nothing else here reads it.
	 */
	protected VE ve = null;
	/**
	 * Set through setKey and read back by getKey; no other method here uses it.
	 */
	protected String key = null;
	/**
	 * The single connection every statement, commit, rollback and close in this class works on; it
	 * is owned here and closed by close.
	 */
	protected Connection connection = null;
	protected IConnectionProfile profile = null;
	/**
	 * Created on first use by getCacheDBRequest; commit and rollback touch it only if it already
	 * exists, so a manager that never asked for it commits straight on the connection.
	 */
	protected CacheDBRequest cacheDBRequest;
	
	/**
	 * Static, so all managers in the JVM share one counter; it is only changed inside
	 * getTransactionID while holding the class lock.
	 */
	private static int transactionSequence = 0;
	/**
	 * Zero means not yet assigned; getTransactionID fills it in lazily once per manager.
	 */
	private int transactionID = 0;
	
	/*拦截器*/
	private ISqlExecuteInterceptor<ResultSet> sqlInterceptor = null;
	
	/*SYS_Lock表名与全局锁键*/
	public static final String STR_SYS_Lock_TableName = "SYS_Lock";
	/**
	 * Used as the UniqueKey of the SYS_Lock row that setRowLockEnsureInSYSLock updates before
	 * inserting a missing lock row.
	 */
	public static final String STR_SYS_Lock_GlobalKey = "SYS_Lock_GlobalKey";

	/**
	 * getDBType is called here, during construction, so a subclass override runs before that
	 * subclass's own field initializers and must not rely on them.
	 */
	public ErpGeneralDBManager(IConnectionProfile profile, Connection connection) {
		this.profile = profile;
		this.connection = connection;
		
		// The interceptor is built only for DB types 1 and 2 with a positive in-limit size from
		// SlowSqlSetting; that size and the type are passed to the stage, and executeQuery uses
		// the interceptor whenever this field is set.
		if((this.getDBType() == 1 || this.getDBType() == 2) && SlowSqlSetting.instance.getInLimitSize()>0) {
			sqlInterceptor = ComplexQueryInterceptor.newInstance(this, LargeInToSubSelectStage.newInstance(this.getDBType(), SlowSqlSetting.instance.getInLimitSize()));
		}
		
		if(Performance.isIsPrintCompleteSql()) {
			LogSvr.getInstance().info("创建dbManager："+this.toString());
		}
	}

	@Override
	public VE getVE() {
		return this.ve;
	}

	public void setVE(VE ve) {
		this.ve = ve;
	}
	
	/**
	 * Double-checked lazy init: the outer check skips the lock once an ID exists, the inner check
	 * stops two threads that both saw zero from drawing two sequence numbers.
	 */
	@Override
	public int getTransactionID() {
		if (this.transactionID == 0) {
			synchronized (ErpGeneralDBManager.class) {
				if (this.transactionID == 0) {
					// Precedence makes this serverID*100000 + (++transactionSequence % 100000);
					// with server ID 3 and the counter reaching 7 the ID is 300007, and the low
					// five digits wrap, so counter 100007 gives 300007 again.
					transactionID = ServerID.getServerID(this) * 100000 + ++transactionSequence % 100000; 
				}
			}
		}
		return this.transactionID;
	}
	
	/**
	 * Not synchronized: the first caller creates the request and later calls reuse it, and
	 * prepareStatement and createCacheAwareStatement both go through here, so any statement
	 * creation brings the request into being.
	 */
	@Override
	public ICacheDBRequest getCacheDBRequest() {
		if (this.cacheDBRequest == null) {
			this.cacheDBRequest = new CacheDBRequest(this);
		}
		return this.cacheDBRequest;
	}

	@Override
	protected Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
	
	/**
	 * The view name is upper-cased and bound as the single parameter with type code 1002, which
	 * setParameter binds with setString; the check SQL is expected to return a first column equal
	 * to 1 when the view exists.
	 */
	@Override
	public boolean checkViewExist(String viewKey) throws Throwable {
		boolean exist = false;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			String sql = this.getViewExistCheckSql();
			ps = this.prepareStatement(sql);
			PSArgs parameters = new PSArgs();
			parameters.addArg(1002, viewKey.toUpperCase());
			rs = this.executeQuery(ps, sql, parameters);
			// first() rather than next() positions on the first row; an empty result leaves exist
			// false.
			if (rs.first()) {
				if(rs.getInt(1)==1){
					exist = true;
				}
			}
		} 
		finally {
			if (rs != null) {
				rs.close();
			}
			if (ps != null) {
				ps.close();
			}
		}
		return exist;
	}
	
	/**
	 * Same pattern as checkViewExist but for tables; the result is read with next(), so the table
	 * check SQL must always return a row, such as a count, or getInt fails.
	 */
	@Override
	public boolean checkTableExist(String tableKey) throws Throwable {
		boolean exist = false;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			String sql = this.getTableExistCheckSql();
			ps = this.prepareStatement(sql);
			PSArgs parameters = new PSArgs();
			parameters.addArg(1002, tableKey.toUpperCase());
			rs = this.executeQuery(ps, sql, parameters);
			rs.next();
			if (rs.getInt(1)==1) {
				exist = true;
			}
		} 
		finally {
			if (rs != null) {
				rs.close();
			}
			if (ps != null) {
				ps.close();
			}
		}
		return exist;
	}
	
	/**
	 * Returns the first column of the first row from the index search SQL for the upper-cased key,
	 * or null when no row comes back.
	 */
	@Override
	public String searchIndex(String indexKey) throws Throwable {
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			String sql = this.getIndexSearchSql();
			ps = this.prepareStatement(sql);
			PSArgs parameters = new PSArgs();
			parameters.addArg(1002, indexKey.toUpperCase());
			rs = this.executeQuery(ps, sql, parameters);
			if (rs.next()) {
				return rs.getString(1);
			}
		} 
		finally {
			if (rs != null) {
				rs.close();
			}
			if (ps != null) {
				ps.close();
			}
		}
		return null;
	}

	/**
	 * Column names come back upper-cased, so a column returned in two spellings is stored once and
	 * callers must compare in upper case.
	 */
	@Override
	public HashSet<String> getTableColumnSet(String tableKey) throws Throwable {
		String sql = this.getColumnCheckSql();
		
		HashSet<String> set = new HashSet<String>();
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			ps = this.prepareStatement(sql);
			PSArgs parameters = new PSArgs();
			parameters.addArg(1002, tableKey.toUpperCase());
			rs = this.executeQuery(ps, sql, parameters);
			while(rs.next()){
				set.add(rs.getString(1).toUpperCase());
			}
		} 
		finally {
			if (rs != null) {
				rs.close();
			}
			if (ps != null) {
				ps.close();
			}
		}
		return set;
	}

	/**
	 * Like getTableColumnSet but for index names; blank or null names in the result are dropped
	 * instead of being added.
	 */
	@Override
	public HashSet<String> getIndexSet(String tableKey) throws Throwable {
		String sql = this.getIndexCheckSql();
		
		HashSet<String> set = new HashSet<String>();
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			ps = this.prepareStatement(sql);
			PSArgs parameters = new PSArgs();
			parameters.addArg(1002, tableKey.toUpperCase());
			rs = this.executeQuery(ps, sql, parameters);
			while(rs.next()){
				String indexKey = rs.getString(1);
				if(!StringUtil.isBlankOrNull(indexKey)){
					set.add(indexKey.toUpperCase());
				}
			}
		} 
		finally {
			if (rs != null) {
				rs.close();
			}
			if (ps != null) {
				ps.close();
			}
		}
		return set;
	}

	/**
	 * Builds one ALTER statement adding all columns, comma separated: for columns A and B it
	 * yields "alter table <escaped key> add <def A>,<def B>"; an empty list leaves only the "add "
	 * prefix.
	 */
	@Override
	public String getAlterTableStr(MetaSchemaTable metaTable, List<MetaSchemaColumn> adds) throws Throwable {
		Iterator<MetaSchemaColumn> it = adds.iterator();
		String alterSql = "alter table " + this.keyWordEscape(metaTable.getKey()) + " add ";
		if(it.hasNext()) alterSql += this.getColumnDef(it.next());
		while(it.hasNext()) alterSql += ","+this.getColumnDef(it.next());
		return alterSql;
	}

	/**
	 * Maps a JDBC value to the Java value for the given type code, choosing the conversion by the
	 * column's JDBC type; null always returns null, and any JDBC type not listed for a code throws
	 * UNPARSE_TYPE.
	 */
	@Override
	public Object convert(Object obj, int dataType, int jdbcDataType) throws Throwable {
		if(obj != null){
			switch (dataType) {
				// Code 1001 yields Integer from INTEGER or DECIMAL/NUMERIC values, but BIGINT
				// gives whatever TypeConvertor.toLong returns.
				case 1001:{
					switch (jdbcDataType) {
						case java.sql.Types.BIGINT:{
							return TypeConvertor.toLong(obj);
						}
						case java.sql.Types.NUMERIC:
						case java.sql.Types.DECIMAL:{
							// intValue drops any fraction, so a DECIMAL 12.9 becomes 12.
							return ((BigDecimal)obj).intValue();
						}
						case java.sql.Types.INTEGER:{
							if(obj instanceof Long){
								return ((Long)obj).intValue();
							}
							return (Integer)obj;
						}
						default:{
							throw new MidCoreException(MidCoreException.UNPARSE_TYPE, "值 " + obj + " 不能从 " + TypesStr.toString(jdbcDataType) + " 转化为 " + DataType.toString(Integer.valueOf(dataType)));
						}
					}
				}
				// A value of exactly two spaces becomes the empty string; getDefaultValueString
				// gives string columns DEFAULT '  ' when no default is set, and this turns that
				// stored filler back into "".
				case 1002: 
				case 1012: {
					if("  ".equals(obj)){
						return "";
					}
					return obj.toString();
				}
				// Codes 1003, 1004 and 1101 all come back as java.util.Date regardless of whether
				// the column is a date, a time or a timestamp.
				case 1003: 
			    case 1004: 
			    case 1101: {
			    	switch (jdbcDataType) {
						case java.sql.Types.DATE:{
							return TypeConvertor.toDate(obj);
						}
						case java.sql.Types.TIME:
						case java.sql.Types.TIME_WITH_TIMEZONE:{
							return new java.util.Date(((Time)obj).getTime());
						}
						case java.sql.Types.TIMESTAMP:
						case java.sql.Types.TIMESTAMP_WITH_TIMEZONE:{
							// Some drivers already hand back a java.util.Date (Timestamp is one),
							// which is returned as is; otherwise the object must be a Timestamp.
							if(obj instanceof java.util.Date){
								return obj;
							}
							return new java.util.Date(((Timestamp)obj).getTime());
						}
						default:{
							throw new MidCoreException(MidCoreException.UNPARSE_TYPE, "值 " + obj + " 不能从 " + TypesStr.toString(jdbcDataType) + " 转化为 " + DataType.toString(Integer.valueOf(dataType)));
						}
					}
				}
				case 1005: 
				case 1006: 
				case 1007: {
					switch (jdbcDataType) {
						case java.sql.Types.BIGINT:{
							// Long values convert exactly. FLOAT and DOUBLE convert through their
							// decimal text, so 0.1f stays 0.1.
							return new BigDecimal(((Long)obj).longValue());
						}
						case java.sql.Types.NUMERIC:
						case java.sql.Types.DECIMAL: {
							return TypeConvertor.toBigDecimal(obj);
						}
						case java.sql.Types.INTEGER:{
				    		return new BigDecimal(((Integer)obj).intValue());
				    	}
						case java.sql.Types.FLOAT:{
							// Float.toString gives the shortest decimal that round-trips the
							// float, so the BigDecimal keeps that text instead of the float's full
							// binary expansion.
							return new BigDecimal(Float.toString(((Float)obj).floatValue()));
						}
						case java.sql.Types.DOUBLE:{
							// BigDecimal.valueOf goes through Double.toString, so a double 0.1
							// becomes 0.1 rather than 0.1000000000000000055511151231257827.
							return BigDecimal.valueOf(((Double)obj).doubleValue());
						}
						default:{
							throw new MidCoreException(MidCoreException.UNPARSE_TYPE, "值 " + obj + " 不能从 " + TypesStr.toString(jdbcDataType) + " 转化为 " + DataType.toString(Integer.valueOf(dataType)));
						}
					}
				}
				// Code 1008 returns a byte array; BLOBs are read whole, and CLOBs are turned into
				// bytes with String.getBytes, which uses the platform default charset.
				case 1008: {
					switch (jdbcDataType) {
						case java.sql.Types.LONGVARBINARY:
						case java.sql.Types.VARBINARY:
						case java.sql.Types.BINARY:{
							return (byte[])obj;
						}
						case java.sql.Types.BLOB:{
							Blob blob = (Blob)obj;
							// getBytes starts at position 1 because JDBC LOB positions are
							// 1-based; the length is cast to int, so the whole LOB must fit in one
							// array.
							return blob.getBytes(1, (int) blob.length());
						}
						case java.sql.Types.CLOB:
						case java.sql.Types.NCLOB:{
							Clob clob = (Clob)obj;
							return clob.getSubString(1, (int)clob.length()).getBytes();
						}
						default:{
							throw new MidCoreException(MidCoreException.UNPARSE_TYPE, "值 " + obj + " 不能从 " + TypesStr.toString(jdbcDataType) + " 转化为 " + DataType.toString(Integer.valueOf(dataType)));
						}
					}
				}
				// Only INTEGER and NUMERIC are accepted; exactly 1 gives true and any other
				// number, including 2 or -1, gives false.
				case 1009: {
					if(jdbcDataType == java.sql.Types.INTEGER){
						return ((Integer)obj).intValue() == 1 ? true : false;
					}else if(jdbcDataType == java.sql.Types.NUMERIC){
						return ((BigDecimal)obj).intValue() == 1 ? true : false;
					}else{
						throw new MidCoreException(MidCoreException.UNPARSE_TYPE, "值 " + obj + " 不能从 " + TypesStr.toString(jdbcDataType) + " 转化为 " + DataType.toString(Integer.valueOf(dataType)));
					}
				}
				case 1010:{
					switch (jdbcDataType) {
						case java.sql.Types.NVARCHAR:
						case java.sql.Types.VARCHAR:{
							// Parses the text as a decimal long, so a non-numeric string throws
							// NumberFormatException.
							return Long.parseLong((String)obj);
						}
						case java.sql.Types.BIGINT:{
							// Drivers may return BigInteger or Integer for BIGINT columns; each is
							// narrowed or widened to a long, and anything else must already be a
							// Long.
							if (obj instanceof BigInteger) {
								return ((BigInteger)obj).longValue();
							}
							if (obj instanceof Integer) {
								return ((Integer)obj).longValue();
							}
							return (Long)obj;
						}
						case java.sql.Types.DECIMAL:
						case java.sql.Types.NUMERIC:{
							return ((BigDecimal)obj).longValue();
						}
						case java.sql.Types.INTEGER:{
							if(obj instanceof Long){
								return (Long)obj;
							}
							return ((Integer)obj).longValue();
						}
						default:{
							throw new MidCoreException(MidCoreException.UNPARSE_TYPE, "值 " + obj + " 不能从 " + TypesStr.toString(jdbcDataType) + " 转化为 " + DataType.toString(Integer.valueOf(dataType)));
						}
					}
				}
				// Code 1011 always yields a String, with the two-space filler mapped to "" in the
				// text and CLOB paths.
				case 1011: {
					switch (jdbcDataType) {
						case java.sql.Types.NVARCHAR: 
						case java.sql.Types.LONGVARCHAR: 
						case java.sql.Types.VARCHAR:{
							if("  ".equals(obj)){
								return "";
							}
							return (String)obj;
						}
						case java.sql.Types.LONGVARBINARY:{
							// LONGVARBINARY bytes are decoded as UTF-8, while BLOB bytes below use
							// the platform default charset.
							return new String((byte[])obj, "UTF-8");
						}
						case java.sql.Types.BLOB:{
							Blob blob = (Blob)obj;
							return new String(blob.getBytes(1, (int) blob.length()));
						}
						case java.sql.Types.CLOB: 
						case java.sql.Types.NCLOB:{
							// Some drivers return CLOB columns already as String, so those skip
							// readClob.
							if(obj instanceof String){
								if("  ".equals((String)obj)){
									return "";
								}
								return obj;
							}
							String string = readClob((Clob)obj);
							if("  ".equals(string)){
								return "";
							}
							return string;
						}
						default:{
							throw new MidCoreException(MidCoreException.UNPARSE_TYPE, "值 " + obj + " 不能从 " + TypesStr.toString(jdbcDataType) + " 转化为 " + DataType.toString(Integer.valueOf(dataType)));
						}
					}
				}
				default:{
					throw new MidCoreException(MidCoreException.UNSUPPORED_JDBC_TYPE, " 不支持的JDBC数据类型");
				}
			}
		}else{
			return null;
		}
	}
	
	/**
	 * Reads the whole CLOB through its character stream; a null CLOB gives null.
	 */
	private String readClob(Clob clob) throws Throwable {
		if (clob == null) {
			return null;
		}
		try (Reader r = clob.getCharacterStream()) {
			// Reads into a buffer sized from clob.length() until it is full or the stream ends.
			// An IOException is logged and gives null.
			char output[] = new char[(int)clob.length()];
			int n = 0, k;
			// read may return fewer characters than asked for, so the loop keeps filling from
			// offset n until the buffer is full or read returns -1 at end of stream, and the
			// string is cut to the n characters actually read.
			while (n < output.length && (k = r.read(output, n, output.length - n)) > 0) {
				n += k;
			}
			return new String(output, 0, n);
		} catch (IOException e) {
			LogSvr.getInstance().error(e.getMessage(), e);
		} 

		return null;
	}

	/**
	 * Inverse mapping from JDBC type to type code, matching the codes convert accepts; any JDBC
	 * type not listed returns -1.
	 */
	@Override
	public int convertDataType(int jdbcDataType) {
		switch (jdbcDataType) {
			case java.sql.Types.LONGNVARCHAR:
			case java.sql.Types.NVARCHAR:
			case java.sql.Types.LONGVARCHAR:
			case java.sql.Types.VARCHAR:{
				return 1002;
			}
			case java.sql.Types.NCHAR:
			case java.sql.Types.CHAR:{
				return 1012;
			}
			case java.sql.Types.TINYINT:
			case java.sql.Types.INTEGER:
			case java.sql.Types.SMALLINT: {
				return 1001;
			}
			case java.sql.Types.BIGINT: {
				return 1010;
			}
			case java.sql.Types.LONGVARBINARY:
			case java.sql.Types.VARBINARY:
			case java.sql.Types.BINARY: 
			case java.sql.Types.BLOB: {
				return 1008;
			}
			// NULL-typed columns are mapped to the same code as CLOB and NCLOB.
			case java.sql.Types.NULL: 
			case java.sql.Types.CLOB:
			case java.sql.Types.NCLOB: {
				return 1011;
			}
			case java.sql.Types.NUMERIC:
			case java.sql.Types.DECIMAL: {
				return 1005;
			}
			case java.sql.Types.FLOAT: {
				return 1007;
			}
			case java.sql.Types.DOUBLE: {
				return 1006;
			}
			case java.sql.Types.DATE: {
				return 1003;
			}
			// TIME and both time-zone types share the code used for TIMESTAMP, so a TIME column is
			// treated as a full date-time.
			case java.sql.Types.TIME:
			case java.sql.Types.TIMESTAMP:
			case java.sql.Types.TIME_WITH_TIMEZONE:
			case java.sql.Types.TIMESTAMP_WITH_TIMEZONE:{
				return 1004;
			}
			default: {
				return -1;
			}
		}
	}
	
	/**
	 * Binds arguments to 1-based parameter positions; null arguments mean nothing is bound, as in
	 * queryWithCallback.
	 */
	private void setArguments(PreparedStatement ps, QueryArguments parameters) throws Throwable {
		if (parameters == null) {
			return ;
		}
		
		// When the arguments carry type codes each value is bound through setParameter with its
		// code; otherwise values go to setObject untyped.
		if (parameters.supportType()) {
			int length = parameters.size();
			// 标识参数个数
			if (ps instanceof IPreparedStatementSetParaCount){
				((IPreparedStatementSetParaCount)ps).setParameterCount(length);
			}
			for (int i = 0; i < length; i++) {
				int dataType = parameters.getType(i);
				setParameter(ps, i + 1, parameters.get(i), dataType);
			}
		}
		else {
			int length = parameters.size();
			// 标识参数个数
			if (ps instanceof IPreparedStatementSetParaCount){
				((IPreparedStatementSetParaCount)ps).setParameterCount(length);
			}
			for (int i = 0; i < length; i++) {
				Object argument = parameters.get(i);

				// 将java.util.Date转化为java.sql.Timestamp
				if (!(argument instanceof Timestamp)
						&& !(argument instanceof java.sql.Date)
						&& (argument instanceof java.util.Date)) {
					// A plain java.util.Date is turned into a Timestamp so the time of day is
					// kept; a java.sql.Date or Timestamp is passed unchanged.
					argument = new Timestamp(((java.util.Date)argument).getTime());
				}
				ps.setObject(i + 1, argument);
			}
		}
	}

	// 执行预编译查询并将结果填充为DataTable
	private DataTable queryDataTable(String strSql, QueryArguments parameters,IQueryColumnMetaData metaData) throws Throwable {
		// Prepares the SQL, runs it through executeQuery (so arguments, interceptor and
		// performance tracking all apply) and turns the result into a DataTable; any failure is
		// logged once with the SQL and arguments and rethrown.
		PreparedStatement ps = null;
		ResultSet rs = null;
		DataTable dt = null;

		try {
			
			ps = this.prepareStatement(strSql);
			
			// Timing and the summary log line are added only when complete-SQL printing is on and
			// the statement is a plain one, not a StatementWithLog.
			if(Performance.isIsPrintCompleteSql() && !(ps instanceof StatementWithLog)) {
				long stime = System.currentTimeMillis();
				
				rs = this.executeQuery(ps, strSql, parameters);
				
				long etime = System.currentTimeMillis();
				StringBuilder sb = new StringBuilder();
				String sqlStr = Performance.getPrintCompleteSql(new Object[]{strSql,parameters});
				long interval = etime-stime;
	    		int rows = 0;
	    		// A DataTableResultSet already holds a table, which is used directly: a non-empty
	    		// table is left on its first row, an empty one before the first row.
	    		if (rs instanceof DataTableResultSet) {
	    			dt = ((DataTableResultSet) rs).getDataTable();
	    			
	    			if (!dt.first()) {
	    				dt.beforeFirst();
	    			}
	    		} else {
	    			if(metaData != null) {
	    		    	dt = DocumentDBUtil.populate(this, rs, metaData);
	    		    }else {
	    		    	dt = DocumentDBUtil.populate(this, rs);
	    		    }
	    			
	    			// The hook runs after population and before batchUpdate, so a subclass can
	    			// still change the table's rows there.
	    			postProcessQueryDataTable(strSql, dt, rs);
	    			
	    			dt.batchUpdate();
	    		}
	    		rows = dt.size();
				sb.append("\n")
					.append("SQL执行信息:").append("影响行数:").append("[").append(rows).append(" rows").append("] ")
					.append("     ").append("执行时间:").append("[").append(interval).append(" ms").append("] ")
					.append("\t  dbManager：").append("[").append(this).append("] ")
					.append("\n").append("SQL语句:").append("[").append(strSql).append("] ")
					.append(sqlStr);
				logger.info(sb.toString());
			}else {
				rs = this.executeQuery(ps, strSql, parameters);
				if (rs instanceof DataTableResultSet) {
	    			dt = ((DataTableResultSet) rs).getDataTable();
	    			
	    			if (!dt.first()) {
	    				dt.beforeFirst();
	    			}
	    		} else {
	    		    if(metaData != null) {
	    		    	dt = DocumentDBUtil.populate(this, rs, metaData);
	    		    }else {
	    		    	dt = DocumentDBUtil.populate(this, rs);
	    		    }
	    		    
	    		    postProcessQueryDataTable(strSql, dt, rs);
	    		    
	    			dt.batchUpdate();
	    		}
			}
		} catch (Throwable e) {
			this.sqlErrorLog(strSql, parameters, e);
			throw e;
		} 
		finally {
			if (ps != null) {
				ps.close();
			}
			if (rs != null) {
				rs.close();
			}
		}
		
		return dt;
	}
	
	/**
	 * Empty hook; subclasses override it to adjust a freshly populated table using the SQL and the
	 * still-open result set.
	 */
	protected void postProcessQueryDataTable(String sql, DataTable dataTable, ResultSet rs) throws Throwable {
	}
	
	/**
	 * The overloads below only wrap the arguments: varargs and lists become NormalQueryArguments
	 * or ListQueryArguments, and a types list, when given, makes setArguments bind each value
	 * through setParameter.
	 */
	@Override
	public DataTable execPrepareQuery(String strSql, Object ... pars) throws Throwable {
		QueryArguments parameters = new NormalQueryArguments(pars);
		return this.queryDataTable(strSql, parameters, null);
	}
	
	public DataTable execPrepareQuery(String strSql,IQueryColumnMetaData metaData, Object ... pars) throws Throwable{
		QueryArguments parameters = new NormalQueryArguments(pars);
		return this.queryDataTable(strSql, parameters, metaData);
	}
	
	@Override
	public DataTable execPrepareQuery(String strSql, List<Object> pars) throws Throwable {
		QueryArguments parameters = new ListQueryArguments(null, pars);
		return this.queryDataTable(strSql, parameters, null);
	}
	
	public DataTable execPrepareQuery(String strSql, IQueryColumnMetaData metaData, List<Object> pars) throws Throwable {
		QueryArguments parameters = new ListQueryArguments(null, pars);
		return this.queryDataTable(strSql, parameters, metaData);
	}
	
	public DataTable execPrepareQuery(String strSql, List<Integer> types, List<Object> pars) throws Throwable {
		QueryArguments parameters = new ListQueryArguments(types, pars);
		return this.queryDataTable(strSql, parameters, null);
	}
	
	public DataTable execPrepareQuery(String strSql, IQueryColumnMetaData metaData, List<Integer> types, List<Object> pars) throws Throwable {
		QueryArguments parameters = new ListQueryArguments(types, pars);
		return this.queryDataTable(strSql, parameters, metaData);
	}
	
	@Override
	public DataTable execQuery(String strSql) throws Throwable {
		return this.execQuery(strSql, null);
	}
	
	/**
	 * Runs unparameterized SQL on a cache-aware Statement and returns the result as a DataTable,
	 * following the same population and logging rules as queryDataTable.
	 */
	public DataTable execQuery(String strSql, IQueryColumnMetaData metaData) throws Throwable {
		int perfID = Performance.startAction(new Object[]{strSql});
		DataTable dt = null;
		Statement st = null;
		ResultSet rs = null;
		
		try {
			st = this.createCacheAwareStatement();
			
			if(Performance.isIsPrintCompleteSql() && !(st instanceof StatementWithLog)) {
				long stime = System.currentTimeMillis();
				rs = st.executeQuery(strSql);
				long etime = System.currentTimeMillis();
				StringBuilder sb = new StringBuilder();
				String sqlStr = Performance.getPrintCompleteSql(new Object[]{strSql});
				long interval = etime-stime;
	    		int rows = 0;
	    		if (rs instanceof DataTableResultSet) {
	    			dt = ((DataTableResultSet) rs).getDataTable();
	    			
	    			if (!dt.first()) {
	    				dt.beforeFirst();
	    			}
	    		} else {
	    			// 将ResultSet填充到DataTable里
	    		    if(metaData != null) {
	    		    	dt = DocumentDBUtil.populate(this, rs, metaData);
	    		    }else {
	    		    	dt = DocumentDBUtil.populate(this, rs);
	    		    }
	    		    
	    		    postProcessQueryDataTable(strSql, dt, rs);
	    		    
	    			dt.batchUpdate();
	    		}
	    		rows = dt.size();
				sb.append("\n")
					.append("SQL执行信息:").append("影响行数:").append("[").append(rows).append(" rows").append("] ")
					.append("     ").append("执行时间:").append("[").append(interval).append(" ms").append("] ")
					.append("\t  dbManager：").append("[").append(this).append("] ")
					.append("\n").append("SQL语句:").append("[").append(strSql).append("] ")
					.append(sqlStr);
				logger.info(sb.toString());
			}else {
				rs = st.executeQuery(strSql);
				if (rs instanceof DataTableResultSet) {
	    			dt = ((DataTableResultSet) rs).getDataTable();
	    			
	    			if (!dt.first()) {
	    				dt.beforeFirst();
	    			}
	    		} else {
	    			// 将ResultSet填充到DataTable里
	    		    if(metaData != null) {
	    		    	dt = DocumentDBUtil.populate(this, rs, metaData);
	    		    }else {
	    		    	dt = DocumentDBUtil.populate(this, rs);
	    		    }
	    		    
	    		    postProcessQueryDataTable(strSql, dt, rs);
	    		    
	    			dt.batchUpdate();
	    		}
			}
		} catch (Throwable e) {
			this.sqlErrorLog(strSql, null, e);
			throw e;
		} 
		finally {
			if (st != null) {
				st.close();
			}
			if (rs != null) {
				rs.close();
			}
		}
		// Reached only after a successful run; an exception leaves the catch block before this, so
		// the performance action is ended only on success.
		Performance.endActive(perfID, new Object[]{strSql});
		return dt;
	}
	
	/**
	 * Prepares, binds and executes one update through executeUpdate, returning the driver's update
	 * count; errors are logged with the arguments and rethrown.
	 */
	private int updatePrepared(String strSql, QueryArguments parameters) throws Throwable {
		int rtn = 0;
		PreparedStatement ps = null;
		try {
			ps = this.prepareStatement(strSql);

			rtn = this.executeUpdate(ps, strSql, parameters);

			return rtn;
		} catch (Throwable e) {
			this.sqlErrorLog(strSql, parameters, e);
			throw e;
		} 
		finally {
			if (ps != null) {
				ps.close();
			}
		}
	}

	@Override
	public int execPrepareUpdate(String strSql, Object ... pars) throws Throwable {
		QueryArguments parameters = new NormalQueryArguments(pars);
		return this.updatePrepared(strSql, parameters);
	}

	@Override
	public int execPrepareUpdate(String strSql, List<Object> pars) throws Throwable {
		QueryArguments parameters = new ListQueryArguments(null, pars);
		return this.updatePrepared(strSql, parameters);
	}
	
	public int execPrepareUpdate(String strSql, List<Integer> types, List<Object> pars) throws Throwable {
		QueryArguments parameters = new ListQueryArguments(types, pars);
		return this.updatePrepared(strSql, parameters);
	}

	/**
	 * Runs unparameterized update SQL on a cache-aware Statement and returns the update count from
	 * executeUpdate.
	 */
	@Override
	public int execUpdate(String strSql) throws Throwable {
		int perfID = Performance.startAction(new Object[]{strSql});
		Statement st = null;
		int rtn = 0;
		try {
			st = this.createCacheAwareStatement();
			rtn = st.executeUpdate(strSql);
		} catch (Throwable e) {
			this.sqlErrorLog(strSql, null, e);
			throw e;
		} 
		finally {
			if (st != null) {
				st.close();
			}
		}
		Performance.endActive(perfID, new Object[]{strSql});
		return rtn;
	}
	
	@Override
	public void rollback() throws SQLException {
		Object[] logParams = new Object[]{"DB rollback"};
		int perfID = Performance.startAction(logParams);
		// The cache request is rolled back before the connection; a failure there is wrapped
		// unchecked and the connection rollback is then skipped.
		if (this.cacheDBRequest!= null) {
			try {
				this.cacheDBRequest.rollback();
			} catch (Throwable e) {
				throw new RuntimeException(e);
			}
		}
		this.connection.rollback();
		Performance.endActive(perfID, logParams);
	}

	@Override
	public void commit() throws SQLException {
		Object[] logParams = new Object[]{"DB commit"};
		int perfID = Performance.startAction(logParams);
		// The cache request is submitted before the connection commits; if submit throws, the
		// connection is rolled back and the failure rethrown unchecked, so commit is never
		// reached.
		if (this.cacheDBRequest!= null) {
			try {
				this.cacheDBRequest.submit();
			} catch (Throwable e) {
				this.connection.rollback();
				throw new RuntimeException(e);
			}
		}
		this.connection.commit();
		Performance.endActive(perfID, logParams);
	}

	@Override
	public void close() throws SQLException {
		// A manager without a connection, or one already closed, is left as is, so calling close
		// twice is harmless.
		if(this.connection == null) return;
		if (!this.connection.isClosed()) {
			if(Performance.isIsPrintCompleteSql()) {
				LogSvr.getInstance().info("销毁dbManager："+this.toString());
			}
			this.connection.close();
		}
	}

	/**
	 * Binds one value by type code; each listed code handles null itself, mostly with setNull of a
	 * matching SQL type, and an unknown code throws UNPARSE_TYPE.
	 */
	@Override
	public void setParameter(PreparedStatement ps, int parameterIndex, Object parameterObject, int dataType) throws SQLException, MidCoreException {
		switch (dataType) {
			case 1001: {
				if (parameterObject == null) {
					ps.setNull(parameterIndex, java.sql.Types.INTEGER);
				} else {
					// TypeConvertor.toInteger allows non-Integer inputs such as strings or longs
					// for this code.
					int value = TypeConvertor.toInteger(parameterObject);
					ps.setInt(parameterIndex, value);
				}
				break;
			}
				
			case 1002: 
			case 1011:
			case 1012:{
				// Codes 1002, 1011 and 1012 all bind as strings via toString, with null bound as a
				// null string.
				ps.setString(parameterIndex, parameterObject == null ? null : parameterObject.toString());
				break;
			}
				
			case 1005: {
				BigDecimal value = parameterObject == null ? null : TypeConvertor.toBigDecimal(parameterObject);
				ps.setBigDecimal(parameterIndex, value);
				break;
			}
				
			case 1003: {
				if (parameterObject == null) {
					ps.setNull(parameterIndex, java.sql.Types.DATE);
				} else {
					// Converting to java.sql.Date keeps the millisecond value of the given
					// java.util.Date; a non-Date object throws ClassCastException.
					java.sql.Date value = new java.sql.Date(((java.util.Date)parameterObject).getTime());
				    ps.setDate(parameterIndex, value);
				}
				break;
			}
				
			case 1004: {
				if (parameterObject == null) {
					// For DB type 8 a null value of code 1004 is bound as an empty string instead
					// of SQL NULL.
					if (this.getDBType() == 8) {
						ps.setString(parameterIndex, "");
					} else {
						ps.setNull(parameterIndex, java.sql.Types.TIMESTAMP);
					}
				} else {
					ps.setTimestamp(parameterIndex, new Timestamp(((java.util.Date)parameterObject).getTime()));
				}
				break;
			}
			case 1101: {
				if (parameterObject == null) {
					ps.setNull(parameterIndex, java.sql.Types.TIMESTAMP);
				} else {
					java.sql.Timestamp value = parameterObject == null ? null : new Timestamp(((java.util.Date)parameterObject).getTime());
					ps.setTimestamp(parameterIndex, value);
				}
				break;
			}
			case 1006: {
				if (parameterObject == null) {
					ps.setNull(parameterIndex, java.sql.Types.DOUBLE);
				} else {
					// Codes 1006 and 1007 require a BigDecimal argument, matching what convert
					// returns for these codes.
					ps.setDouble(parameterIndex, ((BigDecimal)parameterObject).doubleValue());
				}
				break;
			}
			
			case 1007: {
				if (parameterObject == null) {
					ps.setNull(parameterIndex, java.sql.Types.FLOAT);
				} else {
					ps.setFloat(parameterIndex, ((BigDecimal)parameterObject).floatValue());
				}
				break;
			}
			
			case 1009: {
				if (parameterObject == null) {
					ps.setNull(parameterIndex, java.sql.Types.INTEGER);
				} else {
					// A Boolean is stored as 1 or 0, the form convert turns back into true for 1.
					ps.setInt(parameterIndex, ((Boolean)parameterObject) ? 1 : 0);
				}
				break;
			}
				
			case 1010: {
				if (parameterObject == null) {
					ps.setNull(parameterIndex, java.sql.Types.BIGINT);
				} else {
					long value = TypeConvertor.toLong(parameterObject);
					ps.setLong(parameterIndex, value);
				}
				break;
			}
			case 1008: {
				ps.setBytes(parameterIndex, parameterObject == null ? null : (byte[])parameterObject);
				break;
			}
			default: {
				throw new MidCoreException(MidCoreException.UNPARSE_TYPE, "无法转化的数据类型");
			}
		}
	}

	@Override
	public void setKey(String key) {
		this.key = key;
	}
	
	public String getKey(){
		return this.key;
	}
	
	/**
	 * Binds arguments, then runs the query either through the interceptor or directly; a
	 * StatementWithLog is excluded from performance tracking and from the log line here, and
	 * errors are logged with SQL and arguments before being rethrown.
	 */
	@Override
	public ResultSet executeQuery(PreparedStatement ps, final String strSql, final QueryArguments arguments) throws Throwable {
		this.setArguments(ps, arguments);

		ResultSet result = null;
		try {
			int perfID = 0;
			Object[] logParams = new Object[]{strSql, arguments};

			// perfID stays 0 when no action is started, which the check at the end uses to skip
			// endActive.
			if(!(ps instanceof StatementWithLog)){
				perfID = Performance.startAction(logParams);
			}

			if(Performance.isIsPrintCompleteSql() && !(ps instanceof StatementWithLog)) {
				long stime = System.currentTimeMillis();
				
				// The interceptor is skipped while it is already intercepting, so queries it
				// issues itself while running go straight to the statement.
				if(this.sqlInterceptor != null && !this.sqlInterceptor.isIntercepting()) {
					result = this.sqlInterceptor.execute(ps, strSql, arguments, false);
				}else {
					result = ps.executeQuery();
				}
				
				long etime = System.currentTimeMillis();
				StringBuilder sb = new StringBuilder();
				int rows = 0;
        		
				if(result instanceof DataTableResultSet){
					rows = ((DataTableResultSet)result).getDataTable().size();
				}else if(!(result instanceof JoinResultSet) && !(result instanceof UnionResultSet)) {
					// Counting rows moves to the last row and back to the first, so the result set
					// must be scrollable. The cursor is put back before the first row. Join
					// and union result sets are skipped and logged as 0 rows.
					result.last();
					// getRow after last() is the row count; an empty result gives 0.
					rows = result.getRow();
					result.beforeFirst();
				}
				String sqlStr = Performance.getPrintCompleteSql(logParams);
				long interval = etime-stime;
				sb.append("\n")
					.append("SQL执行信息:").append("影响行数:").append("[").append(rows).append(" rows").append("] ")
					.append("     ").append("执行时间:").append("[").append(interval).append(" ms").append("] ")
					.append("\t  dbManager：").append("[").append(this).append("] ")
					.append("\n").append("SQL语句:").append("[").append(strSql).append("] ")
					.append(sqlStr);
				logger.info(sb.toString());
        	}else {
        		if(this.sqlInterceptor != null && !this.sqlInterceptor.isIntercepting()) {
					result = this.sqlInterceptor.execute(ps, strSql, arguments, false);
				}else {
					result = ps.executeQuery();
				}
        	}
			if(perfID > 0) {
				Performance.endActive(perfID, logParams);
			}
		} catch (Throwable e) {
			this.sqlErrorLog(strSql, arguments, e);
			throw e;
		}
		return result;
	}

	/**
	 * Same structure as executeQuery for updates: bind, track performance unless the statement is
	 * a StatementWithLog, optionally log with the returned count, and log and rethrow on failure;
	 * no interceptor is involved.
	 */
	@Override
	public int executeUpdate(PreparedStatement ps, final String strSql, final QueryArguments arguments) throws Throwable {
		try {
			this.setArguments(ps, arguments);
			
			int rtn = 0;
			int perfID = 0;			
			Object[] logParams = new Object[]{strSql, arguments};

			if(!(ps instanceof StatementWithLog)){
				perfID = Performance.startAction(logParams);
			}

			if(Performance.isIsPrintCompleteSql() && !(ps instanceof StatementWithLog)) {
				long stime = System.currentTimeMillis();
				
				rtn = ps.executeUpdate();
				
				long etime = System.currentTimeMillis();
				StringBuilder sb = new StringBuilder();
				String sqlStr = Performance.getPrintCompleteSql(logParams);
				long interval = etime-stime;
				int rows = rtn;
				sb.append("\n")
					.append("SQL执行信息:").append("影响行数:").append("[").append(rows).append(" rows").append("] ")
					.append("     ").append("执行时间:").append("[").append(interval).append(" ms").append("] ")
					.append("\t  dbManager：").append("[").append(this).append("] ")
					.append("\n").append("SQL语句:").append("[").append(strSql).append("] ")
					.append(sqlStr);
				logger.info(sb.toString());
	    	}else {
	    		rtn = ps.executeUpdate();
	    	}
			if(perfID > 0) {
				Performance.endActive(perfID, logParams);
			}
			
			return rtn;
		} catch (Throwable e) {
			this.sqlErrorLog(strSql, arguments, e);
			throw e;
		}
	}
	
	/**
	 * Convenience form that takes the statement and its SQL from a PsPara.
	 */
	public ResultSet executeQuery(final PsPara ps, final QueryArguments arguments) throws Throwable {
		return this.executeQuery(ps.getPs(), ps.getSql(), arguments);
	}

	@Override
	public int executeUpdate(final PsPara ps, final QueryArguments arguments) throws Throwable {
		return this.executeUpdate(ps.getPs(), ps.getSql(), arguments);
	}
	
	/**
	 * DB types 4 and 14 are the only ones for which executeUpdate(BatchPsPara) may merge
	 * single-row inserts into multi-row inserts.
	 */
	private boolean needsBatchInsertRewrite() {
		int dbType = getDBType();
		return dbType == 4 || dbType == 14;
	}

	/**
	 * Runs one SQL for every argument list in the batch; empty SQL or an empty list returns
	 * without doing anything or starting a performance action.
	 */
	@Override
	public void executeUpdate(final BatchPsPara psPara) throws Throwable {
		String sql = psPara.getSql();
		if (sql == null || sql.length() == 0) {
			return;
		}
		
		List<QueryArguments> paraList = psPara.getBatchArgumentList();
		if (paraList.size() == 0) {
			return;
		}
		
		Object[] logParams = new Object[]{sql, paraList};
		int perfID = Performance.startAction(logParams);
		PreparedStatement ps = null;
		PreparedStatement ps100 = null;
		QueryArguments parameters = null;
		try {
			int count = paraList.size();
			int idx;
			// 将单条插入语句拼接为多值插入语句，每100条执行一次
			if(!(this instanceof MultiDBManager) && needsBatchInsertRewrite() && count > 1 && (cacheDBRequest == null || !cacheDBRequest.isUseCacheDB()) && sql.startsWith("insert into ") && (idx = sql.indexOf(" VALUES ")) > 0){
				// part is everything after " VALUES ", the parenthesized value list, which is
				// repeated after a comma to add rows.
				String part = sql.substring(idx + " VALUES ".length());
				int nCount = 0, nValuesCount = paraList.get(0).size();
				
				// Full blocks of 100 rows run while (nCount+1)*100 < count: for 250 rows blocks 0
				// and 1 cover rows 0 to 199 and nCount ends at 2; for exactly 200 only one block
				// runs and the last 100 go to the tail statement.
				for(; (nCount+1)*100 < count; nCount++){
					if(ps100 == null){
						// The 100-row statement is built and prepared once and reused for every
						// full block.
						StringBuilder sb = new StringBuilder(sql.length() + (part.length() + 1) * 100);
						sb.append(sql);
						for(int i = 1; i < 100; i++){
							sb.append(",").append(part);
						}
						ps100 = this.prepareStatement(sb.toString());
					}
					
					// Parameters are numbered across all rows of the block, so with 3 values per
					// row row k fills positions 3k+1 to 3k+3; each row must have as many values as
					// the first row.
					int nTmp = 0;
					for(int i = 0, iCnt = 100; i< iCnt; i++){
						parameters = paraList.get(nCount*100+i);
						for(int j = 0; j < nValuesCount; j++){
							setParameter(ps100, ++nTmp, parameters.get(j), parameters.getType(j));
						}
					}
					
					if(Performance.isIsPrintCompleteSql() && !(ps instanceof StatementWithLog)) {
						long stime = System.currentTimeMillis();
						
						boolean result = ps100.execute();
						
						long etime = System.currentTimeMillis();
						String sqlStr = Performance.getPrintCompleteSql(logParams);
						int rows = 0;
						if(result) {
							rows = 1;
						}
						StringBuilder sb = new StringBuilder();
						sb.append("\n")
							.append("SQL执行信息:").append("影响行数:").append("[").append(rows).append(" rows").append("] ")
							.append("     ").append("执行时间:").append("[").append(etime-stime).append(" ms").append("] ")
							.append("\t  dbManager：").append("[").append(this).append("] ")
							.append("\n").append("SQL语句:").append("[").append(sql).append("] ")
							.append(sqlStr);
						logger.info(sb.toString());
					}else {
						ps100.execute();
					}
				}
				
				// Tail rows run in one statement with one values list per row: for 250 rows it
				// starts at row 200 and appends part 49 more times, giving 50 value lists.
				if(nCount*100 < count){
					StringBuilder sb = new StringBuilder(sql.length() + (part.length() + 1) * (count - nCount*100));
					sb.append(sql);
					for(int i = nCount*100 + 1; i < count; i++){
						sb.append(",").append(part);
					}
					
					ps = this.prepareStatement(sb.toString());
					
					int nTmp = 0;
					for(int i = nCount*100, iCnt = count; i< iCnt; i++){
						parameters = paraList.get(i);
						for(int j = 0; j < nValuesCount; j++){
							setParameter(ps, ++nTmp, parameters.get(j), parameters.getType(j));
						}
					}
					
					if(Performance.isIsPrintCompleteSql() && !(ps instanceof StatementWithLog)) {
						long stime = System.currentTimeMillis();
						
						ps.execute();
						
						long etime = System.currentTimeMillis();
						String sqlStr = Performance.getPrintCompleteSql(logParams);
						int rows = count;
						
						StringBuilder sb2 = new StringBuilder();
						sb2.append("\n")
							.append("SQL执行信息:").append("影响行数:").append("[").append(rows).append(" rows").append("] ")
							.append("     ").append("执行时间:").append("[").append(etime-stime).append(" ms").append("] ")
							.append("\t  dbManager：").append("[").append(this).append("] ")
							.append("\n").append("SQL语句:").append("[").append(sql).append("] ")
							.append(sqlStr);
						logger.info(sb2.toString());
					}else {
						ps.execute();
					}
				}
			} else {
				// Fallback path: one prepared statement with rows added through addBatch and sent
				// every 100 rows.
				ps = this.prepareStatement(sql);
				int operations = 0;
				int opsPartedCount = 0;
				int bateSize = 100;
				Iterator<QueryArguments> it = paraList.iterator();
				// The parameter count comes from the first argument list and is used for every
				// row.
				int length = paraList.get(0).size();
				
				// 标识参数个数
				if (ps instanceof IPreparedStatementSetParaCount) {
					((IPreparedStatementSetParaCount)ps).setParameterCount(length);
				}
				while (it.hasNext()) {
					parameters = it.next();
					for (int i = 0; i < length; i++) {
						setParameter(ps, i + 1, parameters.get(i), parameters.getType(i));
					}
					ps.addBatch();
					opsPartedCount++;
					
					//每100条，进行update
					if (opsPartedCount == bateSize) {
						if(Performance.isIsPrintCompleteSql() && !(ps instanceof StatementWithLog)) {
							long stime = System.currentTimeMillis();
							
							int[] results = ps.executeBatch();
							
							long etime = System.currentTimeMillis();
							String sqlStr = Performance.getPrintCompleteSql(logParams);
							int rows = 0;
							if(results!=null) {
								rows = results.length;
							}
							StringBuilder sb = new StringBuilder();
							sb.append("\n")
								.append("SQL执行信息:").append("影响行数:").append("[").append(rows).append(" rows").append("] ")
								.append("     ").append("执行时间:").append("[").append(etime-stime).append(" ms").append("] ")
								.append("\t  dbManager：").append("[").append(this).append("] ")
								.append("\n").append("SQL语句:").append("[").append(sql).append("] ")
								.append(sqlStr);
							logger.info(sb.toString());
						}else {
							ps.executeBatch();
						}
						opsPartedCount = 0;
						operations += bateSize;
					}
				}
				// Sends whatever is left after the last full group of 100, so 250 rows run as 100,
				// 100 and 50.
				if (opsPartedCount > 0) {
					if(Performance.isIsPrintCompleteSql() && !(ps instanceof StatementWithLog)) {
						long stime = System.currentTimeMillis();
						
						int[] results = ps.executeBatch();
						int rows = 0;
						if(results!=null) {
							rows = results.length;
						}
						
						long etime = System.currentTimeMillis();
						String sqlStr = Performance.getPrintCompleteSql(logParams);
						
						StringBuilder sb = new StringBuilder();
						sb.append("\n")
							.append("SQL执行信息:").append("影响行数:").append("[").append(rows).append(" rows").append("] ")
							.append("     ").append("执行时间:").append("[").append(etime-stime).append(" ms").append("] ")
							.append("\t  dbManager：").append("[").append(this).append("] ")
							.append("\n").append("SQL语句:").append("[").append(sql).append("] ")
							.append(sqlStr);
						logger.info(sb.toString());
					}else {
						ps.executeBatch();
					}
				}
			}
		} catch (Throwable e) {
			// parameters holds the last argument list that was bound, so the error log shows that
			// row rather than the whole batch.
			this.sqlErrorLog(sql, parameters, e);
			throw e;
		} 
		finally {
			if (ps != null) {
				ps.close();
				ps = null;
			}
			if(ps100 != null) {
				ps100.close();
				ps100 = null;
			}
		}
		Performance.endActive(perfID, logParams);
	}
	
	// 批量执行并返回每条语句的更新计数
	@Override
	public int[] executeUpdateReturn(final BatchPsPara psPara) throws Throwable {
		String sql = psPara.getSql();
		ArrayList<QueryArguments> paraList = psPara.getBatchArgumentList();
		int count = paraList.size();
		if (sql == null || sql.length() == 0 || count == 0) {
			return null;
		}
		
		int[] updateCountArgs = new int[count];
		List<QueryArguments> logParams = paraList;
		Object[] logParams2 = new Object[]{sql, logParams};
		int perfID = Performance.startAction(logParams2);
		
		PreparedStatement ps = null;
		QueryArguments parameters = null;
		try {
			ps = this.prepareStatement(sql);
			int operations = 0;
			for (int index = 0; index < count; index++) {
			    parameters = logParams.get(index);
				// Each row binds as many parameters as it carries itself, unlike
				// executeUpdate(BatchPsPara), which takes the count from the first row.
				int length = parameters.size();
				for (int i = 0; i < length; i++) {
					setParameter(ps, i + 1, parameters.get(i), parameters.getType(i));
				}
				ps.addBatch();
				operations++;
			
				//每100条，进行update
				if (operations == 100) {
					int [] tempUpdateCount = ps.executeBatch();
					
					// At index 99 the first group lands at offset 0, at index 199 the second at
					// offset 100, so each block of counts sits at its rows' positions.
					System.arraycopy(tempUpdateCount, 0, updateCountArgs, index + 1 - 100, 100);
					operations = 0;
				}
			}
			if (operations > 0) {
				int [] tempUpdateCount = null;
				if(Performance.isIsPrintCompleteSql() && !(ps instanceof StatementWithLog)) {
					long stime = System.currentTimeMillis();
					
					tempUpdateCount = ps.executeBatch();
					
					long etime = System.currentTimeMillis();
					String sqlStr = Performance.getPrintCompleteSql(logParams2);
					int rows = tempUpdateCount.length;
					StringBuilder sb = new StringBuilder();
					sb.append("\n")
						.append("SQL执行信息:").append("影响行数:").append("[").append(rows).append(" rows").append("] ")
						.append("     ").append("执行时间:").append("[").append(etime-stime).append(" ms").append("] ")
						.append("\t  dbManager：").append("[").append(this).append("] ")
						.append("\n").append("SQL语句:").append("[").append(sql).append("] ")
						.append(sqlStr);
					logger.info(sb.toString());
				}else {
					tempUpdateCount = ps.executeBatch();
				}
				
				// The final partial group fills the end of the array: for 250 rows operations is
				// 50 and the counts go to positions 200 to 249.
				System.arraycopy(tempUpdateCount, 0, updateCountArgs, count-operations, operations);
			}
		} catch (Throwable e) {
			this.sqlErrorLog(sql, parameters, e);
			throw e;
		} 
		finally {
			if (ps != null) {
				ps.close();
				ps = null;
			}
		}
		
		Performance.endActive(perfID, logParams2);
		return updateCountArgs;
	}

	/**
	 * Produces the SQL converted for this DB type followed by each argument as "#index:value;", so
	 * arguments 5 and "A" append "#0:5;#1:A;"; without arguments the SQL is returned unchanged.
	 */
	private String buildLogSql(String strSql, QueryArguments parameters) {
		if (parameters != null) {
			StringBuffer sb = new StringBuffer();
			sb.append(ConvertSqlByDBType.convertSql(strSql, this.getDBType(), parameters));
			for (int i = 0; i < parameters.size(); i++) {
				sb.append("#");
				sb.append(i);
				sb.append(":");
				sb.append(parameters.get(i));
				sb.append(";");
			}
			strSql = sb.toString();
		}
		return strSql;
	}
	
	/**
	 * Logs the failing SQL with its arguments and the exception message; null is passed to LogSvr
	 * in place of the exception object.
	 */
	protected final void sqlErrorLog(String strSql, QueryArguments parameters, Throwable e) {
		String prefix = "数据库执行错误：";
		String msg = buildLogSql(strSql, parameters);
		LogSvr.getInstance().error(prefix + msg + "\t" + e.getMessage(), null);
	}

	@Override
	public final void setRowLock(String tableName, String oidColumnName, Long oid) throws Throwable {
		// Table and key column are escaped with keyWordEscape, and the row's Slock column is set
		// to 1 for the given OID bound as a long.
		String strSql = "update " + this.keyWordEscape(tableName) + " set " + "Slock" + "=1 where " + this.keyWordEscape(oidColumnName) + "=?";
		PSArgs args = new PSArgs();
		args.addLongArg(oid);
		setRowLock(strSql, args);
	}
	
	@Override
	public void setRowLock(String tableName, String SqlString, QueryArguments args) throws Throwable {
		// SqlString is appended as the WHERE clause text and must use placeholders that args fills
		// in order.
		String strSql = "update " + this.keyWordEscape(tableName) + " set " + "Slock" + "=1 where " + SqlString;
		setRowLock(strSql, args);
	}

	/**
	 * Makes sure a SYS_Lock row for the key exists and has been updated by this connection,
	 * inserting it if needed; the plain update path covers the common case where the row already
	 * exists.
	 */
	@Override
	public void setRowLockEnsureInSYSLock(String uniqueKey) throws Throwable{
		PSArgs pargs = new PSArgs();
		pargs.addStringArg(uniqueKey);
		
		String strSql = "update SYS_Lock set Slock=1 where UniqueKey=?";
		PreparedStatement ps = null;
		PreparedStatement psInsert = null;
		try {
			ps = this.prepareStatementJDBC(strSql);
			
			if (this.executeUpdate(ps, strSql, pargs) == 0) { // 没有改变行后的处理，存在则返回
				// 先锁定全局锁行
				PSArgs globalPArgs = new PSArgs();
				globalPArgs.addStringArg(STR_SYS_Lock_GlobalKey);
				// After the global key row is updated, the key is checked again, so a row inserted
				// by someone else meanwhile is found instead of inserted twice.
				this.executeUpdate(ps, strSql, globalPArgs);
				
				//再次将需要加锁的数据进行确认
				if(this.executeUpdate(ps, strSql, pargs)==0){
					// 确保需要进行锁定的行存在，以便成功加锁
					String insertSql = "insert into SYS_Lock (UniqueKey) values (?)";
					psInsert = this.prepareStatementJDBC(insertSql);
					this.executeUpdate(psInsert, insertSql, pargs);
					// After inserting, the update must touch exactly one row; 0 or more than 1
					// matching rows throw.
					if (this.executeUpdate(ps, strSql, pargs) != 1) {
						throw new RuntimeException("数据表SYS_Lock加行锁失败，" + uniqueKey);
					}
				}
			}
		} catch(Throwable e) {
			throw e;
		} finally {
			if (ps != null) {
				ps.close();
			}
			if (psInsert != null) {
				psInsert.close();
			}
		}
	}

	/**
	 * Runs the lock update with a plain JDBC statement, bypassing the cache wrapper; a zero-row
	 * result is accepted without error.
	 */
	protected void setRowLock(String strSql, QueryArguments args) throws Throwable {
		PreparedStatement ps = null;
		try {
			ps = this.prepareStatementJDBC(strSql);
			if (this.executeUpdate(ps, strSql, args) == 0) { // 没有改变行后的处理，存在则返回
			}
		} catch(Throwable e) {
			throw e;
		} finally {
			if (ps != null) {
				ps.close();
			}
		}
	}

	/**
	 * Always throws, telling callers to obtain new managers through context.newDBManager().
	 */
	@Override
	public IDBManager getNewDBManager() throws Throwable {

		throw new Exception("请使用context.newDBManager()");
	}

	public long getCurTime() throws Throwable {
		return System.currentTimeMillis();
	}

	public int getTimezoneOffset() throws Throwable {
		Calendar.getInstance().getTimeZone();
		return 0;
	}

	public Statement createUpdateStatement() throws Throwable {
		return createCacheAwareStatement();
	}

	public Statement createQueryStatement() throws Throwable {
		return createCacheAwareStatement();
	}

	@Override
	public PreparedStatement preparedQueryStatement(String sql) throws Throwable {
		return this.prepareStatement(sql);
	}

	@Override
	public PreparedStatement preparedUpdateStatement(String sql) throws Throwable {
		return this.prepareStatement(sql);
	}
	
	/**
	 * Bypasses the cache wrapper: the SQL is converted for this DB type first, and the statement
	 * is scroll-insensitive and read-only when DBManagerUtil says so, which executeQuery's row
	 * counting with last() and beforeFirst() depends on.
	 */
	protected PreparedStatement prepareStatementJDBC(String sql) throws SQLException {
		PreparedStatement ps = null;
		int dbType = this.getDBType();
		sql = ConvertSqlByDBType.convertSql(sql, dbType, null);
		if(DBManagerUtil.isScrollInsensitive(dbType))
			ps = this.connection.prepareStatement(sql, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
		else 
			ps = this.connection.prepareStatement(sql);
		return ps;
	}
	
	/**
	 * When the cache request is in use the returned statement is a PreparedStatementWithLog over
	 * the cache request and no JDBC statement is prepared.
	 */
	protected PreparedStatement prepareStatement(String sql) throws SQLException {
		PreparedStatement ps = null;
		ICacheDBRequest cacheDBRequest = getCacheDBRequest();
		if (cacheDBRequest.isUseCacheDB()) {
			ps = new PreparedStatementWithLog(this, sql, cacheDBRequest);
		} else {
			ps = prepareStatementJDBC(sql);
		}
		return ps;
	}
	
	/**
	 * Unprepared counterpart of prepareStatementJDBC, with the same scroll-insensitive rule but no
	 * SQL conversion.
	 */
	protected Statement createStatementJDBC() throws SQLException {
		Statement statement = null;
		int dbType = this.getDBType();
		if(DBManagerUtil.isScrollInsensitive(dbType))
			statement = this.connection.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
		else
			statement = this.connection.createStatement();
		return statement;
	}
	
	private Statement createCacheAwareStatement() throws SQLException {
		Statement statement = null;
		ICacheDBRequest cacheDBRequest = getCacheDBRequest();
		if (cacheDBRequest.isUseCacheDB()) {
			statement = new StatementWithLog(this, cacheDBRequest);
		} else {
			statement = createStatementJDBC();
		}
		return statement;
	}

	/**
	 * Wraps the SQL as a subquery, giving "select count(1) totalCount from (<sql>) t"; the extra
	 * 100 characters are only initial buffer room.
	 */
	public PrepareSQL getCountString(String strSql) {
		int generatedSize = 100;
		StringBuilder sb = new StringBuilder(strSql.length() + generatedSize);
		PrepareSQL returnValue = new PrepareSQL();
		sb.append("select count(1) totalCount from (");
		sb.append(strSql);
		sb.append(") t");
		returnValue.setSQL(sb.toString());
		return returnValue;
	}
	
	/**
	 * Loads table, view, column and index metadata into info by running each structure query and
	 * handing its result set to the matching init method; the view query runs both first and last.
	 */
	@Override
	public void initDataBaseInfo(DataBaseInfo info) throws Throwable{
		/*获取表信息*/
		this.queryWithCallback(getTableStructSql(), info::initTable);
		
		/*获取视图信息*/
		this.queryWithCallback(getViewStructSql(), info::initView);
		
		/*获取表字段信息*/
		this.queryWithCallback(getColumnStructSql(), info::initColumn);
		
		/*获取索引信息*/
		this.queryWithCallback(getIndexStructSql(), info::initIndex);
		
		/*获取视图信息*/
		this.queryWithCallback(getViewStructSql(), info::initView);
	}
	
	/**
	 * Runs the SQL without arguments and passes the open result set to the callback; both are
	 * closed afterwards whether or not the callback throws.
	 */
	private void queryWithCallback(String sql, IResultSetCallback callback) throws Throwable {
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			ps = this.prepareStatement(sql);
			rs = this.executeQuery(ps, sql, null);
			callback.visit(rs);
		} finally {
			if (rs != null) {
				rs.close();
			}
			if (ps != null) {
				ps.close();
			}
		}
	}
	
	/**
	 * These cache operations delegate to the CacheDBRequest, creating it first if needed.
	 */
	@Override
	public boolean saveDataTable(DataTable dataTable, String tableKey, MetaTable metaTable, Object document) throws SQLException {
		return this.getCacheDBRequest().saveDataTable(dataTable, tableKey, metaTable, document);
	}
	
	public Object getCacheBillEntity(String formKey, Long pkValue) throws Throwable{
		return this.getCacheDBRequest().getCacheBillEntity(formKey, pkValue);
	}

	public void cacheBillEntity(String formKey, Long pkValue, Object BillEntity){
		this.getCacheDBRequest().cacheBillEntity(formKey, pkValue, BillEntity);
	}
	
	public DataTable queryByOID(String tableKey, Long oid) throws Throwable {
		return this.getCacheDBRequest().queryByOID(tableKey, oid);
	}

	public DataTable queryByWhereExpression(String tableKey, WhereExpressionForCache whereExpression, SortCriteria[] orderBy) throws Throwable {

		return this.getCacheDBRequest().queryByWhereExpression(tableKey, whereExpression, orderBy);
	}

	public void addPreLoadingArgument(String tableKey, WhereExpressionForCache whereExpression) throws Throwable {
		this.getCacheDBRequest().addPreLoadingArgument(tableKey, whereExpression);
	}
	
	public boolean stopLocalIsUseCacheDB() {
		return this.getCacheDBRequest().stopLocalIsUseCacheDB();
	}
	
	/**
	 * Checks only the cached table, without querying the database; with no cached table for the
	 * key the answer is false.
	 */
	public boolean hasOIDInCacheTable(String tableKey, Long oid) throws Throwable {
		CacheTable table = ((CacheDBRequest)getCacheDBRequest()).cacheDB.getCacheTable(tableKey, false);
		return table == null ? false : table.existOID(oid);
	}

	/**
	 * Checked throwables from the cache are rethrown wrapped in RuntimeException, since this
	 * method only declares SQLException.
	 */
	public boolean isNewInsertSOID(String tableKey, Long SOID) throws SQLException {
		CacheDB cacheDB = ((CacheDBRequest)getCacheDBRequest()).cacheDB;
		try {
			return cacheDB.isNewInsertSOID(tableKey, SOID);
		} catch (Throwable e) {
			throw (e instanceof RuntimeException ? (RuntimeException) e : new RuntimeException(e));
		}
	}
	
	public boolean hasSOIDLoadAllInCacheTable(String tableKey, Long SOID) throws Throwable {
		// 新插入的SOID视为已全部加载，否则查看缓存表
		CacheDB cacheDB = ((CacheDBRequest)getCacheDBRequest()).cacheDB;
		if (cacheDB.isNewInsertSOID(tableKey, SOID)) {
			return true;
		}
		CacheTable table = cacheDB.getCacheTable(tableKey, false);
		return table == null ? false : table.existSOID(SOID);
	}
	
	/**
	 * Reads the cached value of a column for an OID; null when no cache table exists for the key.
	 */
	public Object getValueFromCacheTableByOID(String tableKey, Long oid, String col) throws Throwable {
		
		ICacheDBRequest cacheDBRequest = getCacheDBRequest();
		CacheTable table = ((CacheDBRequest)cacheDBRequest).cacheDB.getCacheTable(tableKey, false);
		if (table == null) {
			return null;
		}
		
		return table.getValueByOID(oid, col);
	}
	
	/**
	 * Like getValueFromCacheTableByOID but through getOrgValueByOID on the cached table.
	 */
	public Object getOrgValueFromCacheTableByOID(String tableKey, Long oid, String col) throws Throwable {
		
		ICacheDBRequest cacheDBRequest = getCacheDBRequest();
		CacheTable table = ((CacheDBRequest)cacheDBRequest).cacheDB.getCacheTable(tableKey, false);
		if (table == null) {
			return null;
		}
		
		return table.getOrgValueByOID(oid, col);
	}
	
	/**
	 * Returns the OIDs under a SOID from the cache table, or an empty array when no cache table
	 * exists for the key.
	 */
	public Long[] getOIDsbySOID(String tableKey, Long soid) throws Throwable {
		CacheDB cacheDB = ((CacheDBRequest)this.getCacheDBRequest()).cacheDB;
		//获取缓存表
		CacheTable table = cacheDB.getCacheTable(tableKey, false);
		//如果soid是新插入的，故缓存表为空是正常的；没有缓存表时都返回空数组，如CacheDBRequest
		if (table == null) {
			return ArrayUtils.EMPTY_LONG_OBJECT_ARRAY;
		}
		if (!table.existSOID(soid) && !cacheDB.isNewInsertSOID(tableKey, soid)) {
		}
		return table.getOIDsBySOID(soid);
	}
	
	/**
	 * Queries the database directly for the OID column and returns true when at least one row
	 * matches.
	 */
	public boolean checkOIDInTable(String tableKey, Long oid) throws Throwable {
		String sqlFormat  = "SELECT %s FROM %s WHERE %s=?";
		String sql = String.format(sqlFormat, "OID", tableKey, "OID");
		
		DataTable dt = this.execPrepareQuery(sql, oid);
		return dt.first();
	}
	
	@Override
	public String getDBName() throws Throwable{
		return this.connection.getCatalog();
	}
	
	/**
	 * Builds the column default clause: for codes 1002 and 1012 a blank default gives " DEFAULT '
	 * ' NOT NULL", for numeric codes 1001, 1005, 1006, 1007 and 1010 it gives " DEFAULT 0 NOT
	 * NULL" and "5" gives " DEFAULT 5 NOT NULL"; other codes get "".
	 */
	public String getDefaultValueString(int dataType, String defaultValue) {
		String value = "";
		if(dataType == 1002 || dataType == 1012) {
			if(StringUtil.isBlankOrNull(defaultValue)) {
				value = " DEFAULT '  ' NOT NULL";
			}else {
				// String defaults go through TypeConvertor.toDataType before being quoted, while
				// numeric defaults are inserted as given.
				value = " DEFAULT '"+TypeConvertor.toDataType(dataType, defaultValue)+"'";
				value = value + " NOT NULL";
			}
		}else if(dataType == 1001 || dataType == 1005 ||
				dataType == 1006 || dataType == 1007 || dataType == 1010) {
			if(StringUtil.isBlankOrNull(defaultValue)) {
				value = " DEFAULT 0 NOT NULL";
			}else {
				value = " DEFAULT "+defaultValue;
				value = value + " NOT NULL";
			}
		}

		return value;
	}
	
	/**
	 * Exposes the non-cache JDBC statement builders, so callers get real JDBC statements even
	 * while the cache is in use.
	 */
	@Override
	public Statement createJDBCPrepareStatement(String sql) throws SQLException {
		return this.prepareStatementJDBC(sql);
	}

	@Override
	public Statement createJDBCStatement() throws SQLException {
		return this.createStatementJDBC();
	}
	
	/**
	 * 结果集回调接口
	 *
	 */
	private interface IResultSetCallback {
		/**
		 * 处理结果集
		 */
		void visit(ResultSet resultSet) throws SQLException;
	}
}
