/*
 * Abstract JDBC database manager that runs SQL over one Connection and turns query results into
 * DataTable objects. Every query and update builds its statement through prepareStatement or
 * createStatement. These return a cache-aware wrapper while the lazily created CacheDBRequest is
 * using its cache, and a plain JDBC statement otherwise. Parameters are bound from numeric data
 * type codes by setParameter, and convert maps JDBC values back to those codes. Subclasses supply
 * the database type and the dialect SQL used for table, column, index and view lookups. Commit and
 * rollback settle the cache request before the connection.
 */
package com.vellelia.yes.mid.connection.dbmanager;

import com.vellelia.erp.performance.Performance;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.mid.ServerID;
import com.vellelia.yes.mid.connection.DBManagerFactory;
import com.vellelia.yes.mid.connection.IQueryColumnMetaData;
import com.vellelia.yes.mid.connection.dbmanager.mysqls.MultiDBManager;
import com.vellelia.yes.mid.dbcache.CacheDBRequest;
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
import java.sql.Types;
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
 * Concrete subclasses implement getDBType and the abstract SQL getters. The constructor already
 * calls getDBType, so that method must give its answer without relying on fields that the subclass
 * constructor has not yet set.
 */
public abstract class GeneralDBManager implements IDBManager{

    private final static Logger logger = LoggerFactory.getLogger(GeneralDBManager.class);
	protected VE ve = null;
	/**
	 * Stored by setKey and returned by getKey; nothing else in this class reads it.
	 */
	protected String key = null;
	protected Connection connection = null;
	protected IConnectionProfile profile = null;
    /**
     * Created on the first getCacheDBRequest call and reused after that. Commit and rollback skip
     * it while it is still null, so a manager that never touched the cache only commits or rolls
     * back the connection.
     */
    protected CacheDBRequest cacheDBRequest;
	
	/**
	 * One counter shared by every instance. It is only advanced inside the class-level lock in
	 * getTransactionID, so two managers never draw the same sequence value at the same time.
	 */
	private static int transactionSequence=0;
	/**
	 * Zero means no ID has been assigned yet. The first getTransactionID call sets it, and later
	 * calls return that same value.
	 */
	private int transactionID = 0;
	
	/**
	 * Stays null unless the constructor's conditions hold. When it is set, executeQuery sends
	 * queries through it instead of calling the driver directly.
	 */
	private ISqlExecuteInterceptor<ResultSet> queryInterceptor = null;

	/**
	 * Table name and reserved unique key used by setRowLockEnsureInSYSLock. The global-key row is
	 * updated before a missing key is inserted.
	 */
	public static final String STR_SYS_Lock_TableName = "SYS_Lock";
	public static final String STR_SYS_Lock_GlobalKey = "SYS_Lock_GlobalKey";

	/**
	 * The interceptor is built only when getDBType returns 1 or 2 and SlowSqlSetting gives a
	 * positive in-limit size. That size is handed to the LargeInToSubSelectStage. With a size of 0
	 * or less, every query goes straight to the driver.
	 */
	public GeneralDBManager(IConnectionProfile profile, Connection connection){
		super();
		this.profile = profile;
		this.connection = connection;
		if((this.getDBType() == 1 || this.getDBType() == 2) && SlowSqlSetting.instance.getInLimitSize() > 0){
		    this.queryInterceptor = ComplexQueryInterceptor.newInstance(this, LargeInToSubSelectStage.newInstance(this.getDBType(), SlowSqlSetting.instance.getInLimitSize()));
		}
		
		if(Performance.isIsPrintCompleteSql()) {
    	    LogSvr.getInstance().info("创建dbManager："+this.toString());
    	}
	}
	
	@Override
	public VE getVE() {
		return ve;
	}

	public void setVE(VE ve) {
		this.ve = ve;
	}


	public int getTransactionID() {
		// The value is checked once without the lock and again inside it, so only the first caller
		// computes the ID. Example: server ID 3 and a sequence that reaches 7 give
		// 3*100000+7=300007. A sequence of 100000 gives 100000%100000=0, so the low five digits
		// wrap back to 300000.
		if(this.transactionID == 0) {
			synchronized(GeneralDBManager.class) {
				if(this.transactionID == 0) {
					this.transactionID = ServerID.getServerID(this) * 100000 + (++transactionSequence) % 100000;
				}
			}
		}
		return this.transactionID;
	}

    public CacheDBRequest getCacheDBRequest() {
    	// Built with this manager as its owner. Every cache delegate below, and both
    	// prepareStatement and createStatement, go through this method, so the request exists as
    	// soon as any statement is made.
    	if( this.cacheDBRequest == null ) this.cacheDBRequest = new CacheDBRequest(this); 
    	return this.cacheDBRequest;
	}

	@Override
	protected Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	/**
	 * Binds the upper-cased view name as the single string-code (1002) parameter of the subclass
	 * SQL. The result is true only when a first row exists and its first column equals 1.
	 * rset.first() needs a scrollable result set; an empty result gives false.
	 */
	public boolean checkViewExist(String viewKey) throws Throwable{
		PreparedStatement ps = null;
		ResultSet rset = null;
		try{
			String sql = getViewExistCheckSql();
			ps = this.prepareStatement(sql);
			PSArgs args = new PSArgs();
			args.addArg(1002, viewKey.toUpperCase());
			rset = executeQuery(ps, sql, args);
			boolean first = rset.first();
			return first && rset.getInt(1) == 1;
		}finally{
			if( rset != null ) rset.close();
			if( ps != null ) ps.close();
		}
	}

	/**
	 * Works like checkViewExist but moves with next() instead of first(). Its result is not
	 * checked before getInt(1), so the subclass SQL must always return one row.
	 */
	@Override
	public boolean checkTableExist(String tableKey) throws Throwable{
		PreparedStatement ps = null;
		ResultSet rset = null;
		try{
			String sql = getTableExistCheckSql();
			ps = this.prepareStatement(sql);
			PSArgs args = new PSArgs();
			args.addArg(1002, tableKey.toUpperCase());
			rset = executeQuery(ps, sql, args);
			rset.next();
			return rset.getInt(1) == 1;
		}finally{
			if( rset != null ) rset.close();
			if( ps != null ) ps.close();
		}
	}

	public abstract String getViewExistCheckSql();
	public abstract String getTableExistCheckSql();

	@Override
	public String searchIndex(String index) throws Throwable{
		PreparedStatement ps = null;
		ResultSet rset = null;
		try{
			String sql = getIndexSearchSql();
			ps = this.prepareStatement(sql);
			PSArgs args = new PSArgs();
			args.addArg(1002, index.toUpperCase());
			rset = executeQuery(ps, sql, args);
			if( !rset.next() ) return null;
			return rset.getString(1);
		}finally{
			if( rset != null ) rset.close();
			if( ps != null ) ps.close();
		}
	}

	public abstract String getIndexSearchSql();

	@Override
	public HashSet<String> getTableColumnSet(String tableKey) throws Throwable{
		String sql = this.getColumnCheckSql();
		HashSet<String> set = new HashSet<String>();
		PreparedStatement ps = null;
		ResultSet rset = null;
		try{
			ps = this.prepareStatement(sql);
			PSArgs args = new PSArgs();
			args.addArg(1002, tableKey.toUpperCase());
			rset = executeQuery(ps, sql, args);
			while (rset.next()) {
				set.add(rset.getString(1).toUpperCase());
			}
			return set;
		}finally{
			if( rset != null ) rset.close();
			if( ps != null ) ps.close();
		}
	}

	public abstract String getIndexCheckSql();

	@Override
	public HashSet<String> getIndexSet(String tableKey) throws Throwable {
		String sql = this.getIndexCheckSql();
		HashSet<String> set = new HashSet<String>();
		PreparedStatement ps = null;
		ResultSet rset = null;
		try{
			ps = this.prepareStatement(sql);
			PSArgs args = new PSArgs();
			args.addArg(1002, tableKey.toUpperCase());
			rset = executeQuery(ps, sql, args);
			while( rset.next() ){
				String name = rset.getString(1);
				if( !StringUtil.isBlankOrNull(name) ){
					set.add(name.toUpperCase());
				}
			}
			return set;
	
		}finally{
			if( rset != null ) rset.close();
			if( ps != null ) ps.close();
		}
	}

	public abstract String getColumnCheckSql();

	@Override
	public String getAlterTableStr(MetaSchemaTable table,List<MetaSchemaColumn> list) throws Throwable{
		Iterator<MetaSchemaColumn> t = list.iterator();
		String alterSql = "alter table " + keyWordEscape(table.getKey()) + " add ";
		if (t.hasNext()){
			alterSql += getColumnDef(t.next());
		}
		while (t.hasNext()){
			alterSql = alterSql + "," + getColumnDef(t.next());
		}
		return alterSql;
	}

	
	/**
	 * Looks first at the target data type code, then at the JDBC type reported for the column. A
	 * null value always returns null. An unlisted JDBC type throws MidCoreException code 8 naming
	 * both types, and an unknown target code throws UNSUPPORED_JDBC_TYPE. Each cast assumes the
	 * driver returned the usual Java class for that JDBC type; any other class causes a
	 * ClassCastException.
	 */
	@Override
	public Object convert(Object value, int dataType, int JDBCDataType) throws Throwable {
		if (value == null) return null;
		switch (dataType) {
		case 1001:
			switch(JDBCDataType){
			case Types.BIGINT: return TypeConvertor.toLong(value);
			case Types.NUMERIC:
			// intValue drops any fraction, so a NUMERIC value of 12.9 becomes 12.
			case Types.DECIMAL: return ((BigDecimal)value).intValue();
			case Types.INTEGER: return (Integer)value;
			case Types.TINYINT:
			case Types.SMALLINT: return ((Number)value).intValue();
			default: throw new MidCoreException(8
						, "值 " + value + " 不能从 " + TypesStr.toString(JDBCDataType) + " 转化为 " + DataType.toString(dataType));
			}
		case 1002:
		case 1012:
			// A value of two spaces reads back as the empty string. getDefaultValueString writes
			// that same two-space default for blank string columns, so an unset column is read
			// back as "".
			if("  ".equals(value)) {
				return "";
			}
			return value.toString();
		case 1003:
		case 1004:
		case 1101:
			switch(JDBCDataType){
			case Types.DATE: return TypeConvertor.toDate(value);
			case Types.TIME:
			// The millisecond instant is kept and only the wrapper type changes.
			case Types.TIME_WITH_TIMEZONE: return new java.util.Date(((Time)value).getTime());
			case Types.TIMESTAMP:
			case Types.TIMESTAMP_WITH_TIMEZONE:
				// Timestamp is a subclass of java.util.Date, so both Timestamps and plain Dates
				// are returned unchanged here.
				if(value instanceof java.util.Date) {
					return value;
				}else {
					return new java.util.Date(((Timestamp)value).getTime());
				}
			default: throw new MidCoreException(8
						, "值 " + value + " 不能从 " + TypesStr.toString(JDBCDataType) + " 转化为 " + DataType.toString(dataType));
			}
		case 1005:
		case 1006:
		case 1007:
			switch(JDBCDataType){
			// The BIGINT branch expects the driver to hand back a Long.
			case Types.BIGINT: return new BigDecimal(((Long)value).longValue());
			case Types.NUMERIC:
			case Types.DECIMAL: return TypeConvertor.toBigDecimal(value);
			case Types.INTEGER: return new BigDecimal(((Integer)value).intValue());
			// Going through Float.toString keeps the decimal the user sees. For 0.1f it gives 0.1,
			// while new BigDecimal(0.1f) would give the exact binary value
			// 0.100000001490116119384765625.
			case Types.FLOAT: return new BigDecimal(Float.toString(((Float)value).floatValue()));
			// BigDecimal.valueOf uses Double.toString, so 0.1d becomes 0.1 rather than its long
			// binary expansion.
			case Types.DOUBLE: return BigDecimal.valueOf(((Double)value).doubleValue());
			default: throw new MidCoreException(8
						, "值 " + value + " 不能从 " + TypesStr.toString(JDBCDataType) + " 转化为 " + DataType.toString(dataType));
			}
		case 1008:
			switch(JDBCDataType){
			case Types.LONGVARBINARY:
			case Types.VARBINARY:
			case Types.BINARY: return (byte[])value;
			case Types.BLOB: {
				Blob blob = (Blob)value;
				// Blob positions start at 1, and the whole length is read in one call. The length
				// is cast to int, so it must fit in an int.
				return blob.getBytes(1L, (int) blob.length());
			}
			case Types.CLOB:
			case Types.NCLOB: {
				Clob clob = (Clob)value;
				// String.getBytes with no argument encodes with the platform default charset.
				return clob.getSubString(1L, (int) clob.length()).getBytes();
			}
			default: throw new MidCoreException(8
						, "值 " + value + " 不能从 " + TypesStr.toString(JDBCDataType) + " 转化为 " + DataType.toString(dataType));
			}
		case 1009:
			switch(JDBCDataType){
			case Types.NUMERIC:
				// Only an integer part of exactly 1 gives true. intValue truncates, so 1.5 also
				// gives true, while 0 and 2 give false.
				if(((BigDecimal)value).intValue() == 1) {
					return true;
				}
				return false;
			case Types.INTEGER:
				if(((Integer)value).intValue() == 1) {
					return true;
				}
				return false;
			default: throw new MidCoreException(8
						, "值 " + value + " 不能从 " + TypesStr.toString(JDBCDataType) + " 转化为 " + DataType.toString(dataType));
			}
		case 1010:
			switch(JDBCDataType){
			case Types.NVARCHAR:
			// The string must hold a plain decimal long; anything else makes Long.parseLong throw
			// NumberFormatException.
			case Types.VARCHAR: return Long.parseLong((String)value);
			case Types.BIGINT:
				// Drivers may report BIGINT as a BigInteger, an Integer or a Long, so each class
				// is handled. BigInteger.longValue keeps only the low 64 bits of a larger value.
				if (value instanceof BigInteger) {
					return ((BigInteger) value).longValue();
				}else if (value instanceof Integer) {
					return ((Integer) value).longValue();
				}else {
					return (Long)value;
				}
			case Types.NUMERIC:
			case Types.DECIMAL: return ((BigDecimal)value).longValue();
			case Types.INTEGER: return ((Integer)value).longValue();
			default: throw new MidCoreException(8
						, "值 " + value + " 不能从 " + TypesStr.toString(JDBCDataType) + " 转化为 " + DataType.toString(dataType));
			}
		case 1011:
			switch(JDBCDataType){
			case Types.NVARCHAR:
			case Types.LONGVARCHAR:
			case Types.VARCHAR:
				if("  ".equals(value)) {
					return "";
				}else {
					return (String)value;
				}
			// Binary data is decoded as UTF-8 here, while the BLOB branch below uses the platform
			// default charset.
			case Types.LONGVARBINARY: return new String((byte[])value, "UTF-8");
			case Types.BLOB: {
				Blob blob = (Blob)value;
				return new String(blob.getBytes(1L, (int) blob.length()));
			}
			case Types.CLOB:
			case Types.NCLOB:
				// A CLOB column may already arrive as a String, which gets the same two-space
				// handling as VARCHAR. Otherwise the value is read through ClobtoString.
				if(value instanceof String) {
					if("  ".equals((String)value)) {
						return "";
					}else {
						return value;
					}
				}else {
					Clob clob = (Clob)value;
					String result = this.ClobtoString(clob);
					if("  ".equals(result)) {
						return "";
					}else {
						return result;
					}
				}
			default: throw new MidCoreException(8
						, "值 " + value + " 不能从 " + TypesStr.toString(JDBCDataType) + " 转化为 " + DataType.toString(dataType));
			}
		default: throw new MidCoreException(MidCoreException.UNSUPPORED_JDBC_TYPE, " 不支持的JDBC数据类型");
		}

	}
	private String ClobtoString(Clob clob) throws Throwable {
		// A null Clob gives null without opening a stream.
		if (clob == null) return null;
        try {
            Reader inStreamDoc = clob.getCharacterStream();
            try {
                // The buffer is filled by reading until it is full or the reader ends. An
                // IOException is logged and the method returns null.
                char[] resDoc = new char[(int) clob.length()];
                int off = 0, n;
                while (off < resDoc.length && (n = inStreamDoc.read(resDoc, off, resDoc.length - off)) > 0) off += n;
            	return new  String(resDoc, 0, off);
            } finally {
                if (inStreamDoc != null) {
                    inStreamDoc.close();
                }
            }
        } catch (IOException e) {
			LogSvr.getInstance().error(e.getMessage(), e);
        }
        return null;
    
	}

	@Override
	public int convertDataType(int jdbcDataType) {

		switch (jdbcDataType) {
		case Types.LONGNVARCHAR:
		case Types.NVARCHAR:
		case Types.LONGVARCHAR:
		case Types.VARCHAR:
			return 1002;
		case Types.NCHAR:
		case Types.CHAR:
			return 1012;
		case Types.TINYINT:
		case Types.INTEGER:
		case Types.SMALLINT:
			return 1001;
		case Types.BIGINT:
			return 1010;
		case Types.LONGVARBINARY:
		case Types.VARBINARY:
		case Types.BINARY:
		case Types.BLOB:
			return 1008;
		case Types.NULL:
		case Types.CLOB:
		case Types.NCLOB:
			return 1011;
		case Types.NUMERIC:
		case Types.DECIMAL:
			return 1005;
		case Types.FLOAT:
			return 1007;
		case Types.DOUBLE:
			return 1006;
		case Types.DATE:
			return 1003;
		case Types.TIME:
		case Types.TIMESTAMP:
		case Types.TIME_WITH_TIMEZONE:
		case Types.TIMESTAMP_WITH_TIMEZONE:
			return 1004;
		default:
			return -1;
		}
	}

	/**
	 * 填充预处理语句的参数
	 * @param statement
	 *            准备输入参数
	 * @param arguments
	 *            输入参数
	 * @throws Throwable
	 */
	private void fillPrepareParameters(PreparedStatement statement,QueryArguments arguments) throws Throwable{
		Object value;
		// With null arguments nothing is bound, so the statement runs with whatever its parameters
		// already hold.
		if(arguments == null) return;
		// Typed arguments are bound one by one through setParameter with their own type codes.
		// Untyped arguments go to setObject, and JDBC indexes start at 1.
		if(arguments.supportType()) {
			int length = arguments.size();
			// Statements that track their own parameter count are told the count before any value
			// is bound.
			if(statement instanceof IPreparedStatementSetParaCount) {
				((IPreparedStatementSetParaCount)statement).setParameterCount(length);
			}
			for (int i = 0; i < length; i++) {
				int type = arguments.getType(i);
				value = arguments.get(i);
				setParameter(statement, i + 1, value, type);
			}
		}else {
			int length = arguments.size();
			if(statement instanceof IPreparedStatementSetParaCount) {
				((IPreparedStatementSetParaCount)statement).setParameterCount(length);
			}
			for (int i = 0; i < length; i++) {
				value = arguments.get(i);
				// A plain java.util.Date becomes a Timestamp so that its time of day is kept.
				// java.sql.Date and Timestamp values are passed through unchanged.
				if(!(value instanceof java.sql.Timestamp) && !(value instanceof java.sql.Date) && value instanceof java.util.Date){
					value = new Timestamp(((java.util.Date) value).getTime());
				}
				statement.setObject(i + 1, value);
			}
		}
	}

	/**
	 * 执行带输入参数的查询
	 *
	 * @param sql
	 *            查询语句
	 * @param arguments
	 *            查询参数
	 * @param columnMetaData
	 *            列信息
	 * @return 查询结果集(DataTable)
	 * @throws Throwable
	 */
	private DataTable execPrepareQuery(String sql, QueryArguments arguments, IQueryColumnMetaData columnMetaData) throws Throwable {

		DataTable table = null;
		PreparedStatement statement = null;
		ResultSet resultSet = null;
		try {
			statement = this.prepareStatement(sql);
		    // Both branches build the table the same way. The first also times the query and logs
		    // rows, elapsed milliseconds and the full SQL; it is skipped for StatementWithLog,
		    // which handles its own logging.
		    if(Performance.isIsPrintCompleteSql() && !(statement instanceof StatementWithLog)) {
		    	long startData = System.currentTimeMillis();
		    	resultSet = this.executeQuery(statement, sql, arguments);
		    	long endData = System.currentTimeMillis();
		    	StringBuilder stringBuilder = new StringBuilder();
				Object object = Performance.getPrintCompleteSql(new Object[] {sql, arguments});
				int row = 0;
				long l = endData - startData;
				// A DataTableResultSet already holds a finished table, so that table is returned
				// directly and not populated again.
				if(resultSet instanceof DataTableResultSet){
					DataTableResultSet dataTableResultSet = (DataTableResultSet)resultSet;
					table = dataTableResultSet.getDataTable();
					// On a non-empty table the cursor is left on the first row; on an empty table
					// it is placed before the first row.
					if(!table.first()){
						table.beforeFirst();
					}
                }else{
					if(columnMetaData != null){
						table = DocumentDBUtil.populate(this, resultSet, columnMetaData);
					}else{
						table = DocumentDBUtil.populate(this, resultSet);
					}
					// The subclass hook runs on the freshly populated table before batchUpdate, so
					// any change the hook makes is folded in by that call.
					this.postProcessQueryDataTable(sql, table, resultSet);
					table.batchUpdate();
				}
				row = table.size();
				stringBuilder.append("\n").append("SQL执行信息:").append("影响行数:").append("[").append(row).append(" rows").append("] ").append("     ").append("执行时间:").append("[").append(l).append(" ms").append("] ").append("\t  dbManager：").append("[").append(this).append("] ").append("\n").append("SQL语句:").append("[").append(sql).append("] ").append(object);
				logger.info(stringBuilder.toString());
			}else {
				resultSet = this.executeQuery(statement, sql, arguments);
				if(resultSet instanceof DataTableResultSet){
					DataTableResultSet dataTableResultSet = (DataTableResultSet)resultSet;
					table = dataTableResultSet.getDataTable();
					if(!table.first()){
						table.beforeFirst();
					}
                }else{
					if(columnMetaData != null){
						table = DocumentDBUtil.populate(this, resultSet, columnMetaData);
					}else{
						table = DocumentDBUtil.populate(this, resultSet);
					}
					this.postProcessQueryDataTable(sql, table, resultSet);
					table.batchUpdate();
				}
			}

		} catch (Throwable e) {
			// The SQL and its arguments are logged, then the same throwable is rethrown, so
			// callers still see the driver's error.
			this.sqlErrorLog(sql, arguments, e);
			throw e;
		} finally {
			if (statement != null) {
				statement.close();
			}
			if (resultSet != null) {
				resultSet.close();
			}
		}
		return table;
	}

	/**
	 * Empty hook that subclasses may override. It is called only for tables built from a driver
	 * result set, never for DataTableResultSet tables.
	 */
	protected void postProcessQueryDataTable(String sql, DataTable dataTable, ResultSet resultSet) throws Throwable{
		
	}

	@Override
	public DataTable execPrepareQuery(String sql, Object... arguments) throws Throwable {
		return execPrepareQuery(sql, new NormalQueryArguments(arguments), null);
	}

	public DataTable execPrepareQuery(String sql, IQueryColumnMetaData columnMetaData, Object... arguments) throws Throwable {
		return execPrepareQuery(sql, new NormalQueryArguments(arguments), columnMetaData);
	}

	@Override
	public DataTable execPrepareQuery(String sql, List<Object> arguments) throws Throwable {
		return execPrepareQuery(sql, new ListQueryArguments(null,arguments), null);
	}

	public DataTable execPrepareQuery(String sql, IQueryColumnMetaData columnMetaData, List<Object> arguments) throws Throwable {
		return execPrepareQuery(sql, new ListQueryArguments(null,arguments), columnMetaData);
	}

	public DataTable execPrepareQuery(String sql, List<Integer> types, List<Object> arguments) throws Throwable {
		return execPrepareQuery(sql, new ListQueryArguments(types,arguments), null);
	}

	public DataTable execPrepareQuery(String sql, IQueryColumnMetaData columnMetaData, List<Integer> types, List<Object> arguments) throws Throwable {
		return execPrepareQuery(sql, new ListQueryArguments(types,arguments), columnMetaData);
	}

	@Override
	public DataTable execQuery(String sql) throws Throwable {
		return this.execQuery(sql, null);
	}

	/**
	 * Runs unparameterized SQL on a plain Statement and builds the table exactly like
	 * execPrepareQuery. The Performance action is ended only when the query returns normally.
	 */
	public DataTable execQuery(String sql, IQueryColumnMetaData columnMetaData) throws Throwable {
		int action = Performance.startAction(new Object[] {sql});
		Statement statement = null;
		ResultSet resultSet = null;
		DataTable table = null;

		try {
			statement = this.createStatement();
		    if(Performance.isIsPrintCompleteSql() && !(statement instanceof StatementWithLog)) {
		    	long startData = System.currentTimeMillis();
		    	resultSet = statement.executeQuery(sql);
		    	long endData = System.currentTimeMillis();
		    	StringBuilder stringBuilder = new StringBuilder();
				Object object = Performance.getPrintCompleteSql(new Object[] {sql});
				int row = 0;
				long l = endData - startData;
				if(resultSet instanceof DataTableResultSet){
					DataTableResultSet dataTableResultSet = (DataTableResultSet)resultSet;
					table = dataTableResultSet.getDataTable();
					if(!table.first()){
						table.beforeFirst();
					}
                }else{
					if(columnMetaData != null){
						table = DocumentDBUtil.populate(this, resultSet, columnMetaData);
					}else{
						table = DocumentDBUtil.populate(this, resultSet);
					}
					this.postProcessQueryDataTable(sql, table, resultSet);
					table.batchUpdate();
				}
				row = table.size();
				stringBuilder.append("\n").append("SQL执行信息:").append("影响行数:").append("[").append(row).append(" rows").append("] ").append("     ").append("执行时间:").append("[").append(l).append(" ms").append("] ").append("\t  dbManager：").append("[").append(this).append("] ").append("\n").append("SQL语句:").append("[").append(sql).append("] ").append(object);
				logger.info(stringBuilder.toString());
			}else {
				resultSet = statement.executeQuery(sql);
				if(resultSet instanceof DataTableResultSet){
					DataTableResultSet dataTableResultSet = (DataTableResultSet)resultSet;
					table = dataTableResultSet.getDataTable();
					if(!table.first()){
						table.beforeFirst();
					}
                }else{
					if(columnMetaData != null){
						table = DocumentDBUtil.populate(this, resultSet, columnMetaData);
					}else{
						table = DocumentDBUtil.populate(this, resultSet);
					}
					this.postProcessQueryDataTable(sql, table, resultSet);
					table.batchUpdate();
				}
			}

		} catch (Throwable e) {
			this.sqlErrorLog(sql, null, e);
			throw e;
		} finally {
			if (statement != null) {
				statement.close();
			}
			if (resultSet != null) {
				resultSet.close();
			}
		}
		Performance.endActive(action, new Object[] { sql });
		return table;
	}

	/**
	 * The statement is always closed, and any failure is logged with its arguments before being
	 * rethrown. The returned count is the driver's update count from executeUpdate.
	 */
	private int execPrepareUpdate(String sql, QueryArguments arguments) throws Throwable {
		int rowsUpdated = 0;
		PreparedStatement statement = null;

		try {
			statement = this.prepareStatement(sql);
			rowsUpdated = executeUpdate(statement, sql, arguments);

		} catch (Throwable e) {
			this.sqlErrorLog(sql, arguments, e);
			throw e;
		} finally {
			if (statement != null) {
				statement.close();
			}
		}
		return rowsUpdated;
	}

	@Override
	public int execPrepareUpdate(String sql, Object... arguments) throws Throwable {
		return execPrepareUpdate(sql, new NormalQueryArguments(arguments));
	}

	@Override
	public int execPrepareUpdate(String sql, List<Object> arguments) throws Throwable {
		return execPrepareUpdate(sql, new ListQueryArguments(null,arguments));
	}

	public int execPrepareUpdate(String sql, List<Integer> types, List<Object> arguments) throws Throwable {
		return execPrepareUpdate(sql, new ListQueryArguments(types,arguments));
	}
	@Override
	public int execUpdate(String sql) throws Throwable {
		int action = Performance.startAction(new Object[] {sql});
		Statement statement = null;
		int result;
		try {
			statement = this.createStatement();
		    result = statement.executeUpdate(sql);
		} catch (Throwable e) {
			this.sqlErrorLog(sql, null, e);
			throw e;
		} finally {
			if (statement != null) {
				statement.close();
			}
		}
		Performance.endActive(action, new Object[] { sql });
		return result;
	}

	@Override
	public void rollback() throws SQLException {
		Object[] actions = new Object[] {"DB rollback"};
		int action = Performance.startAction(actions);
		try{
			if( this.cacheDBRequest != null ) this.cacheDBRequest.rollback();
		}catch (Throwable e) {
			throw new RuntimeException(e);
		}

		this.connection.rollback();
		Performance.endActive(action, actions);
	}

	@Override
	public void commit() throws SQLException {
		Object[] actions = new Object[] {"DB commit"};
		int action = Performance.startAction(actions);
		try{
			if( this.cacheDBRequest != null ) this.cacheDBRequest.submit();
		}catch (Throwable e) {
			this.connection.rollback();
			throw new RuntimeException(e);
		}
		this.connection.commit();
		Performance.endActive(action, actions);
	}

	@Override
	public void close() throws SQLException {
		if (this.connection == null) {
			return;
		}
		if (!this.connection.isClosed()) {
			 if(Performance.isIsPrintCompleteSql()){
					LogSvr.getInstance().info("销毁dbManager："+this.toString());
		     }
			this.connection.close();
		}
	}

	@Override
	public void setParameter(PreparedStatement ps, int parameterIndex, Object value, int dataType) throws SQLException, MidCoreException {
		switch (dataType) {
		case 1002:
		case 1011:
		case 1012:
			ps.setString(parameterIndex,(value == null) ? null : value.toString());
			return;
		case 1009:
			if (value == null) {
				ps.setNull(parameterIndex, java.sql.Types.INTEGER);
			} else {
				// Booleans are stored as the integers 1 and 0, which matches the 1009 branch of
				// convert, where only 1 reads back as true.
				ps.setInt(parameterIndex, ((Boolean) value) ? 1 : 0);
			}
			return;
		case 1001:
			if (value == null) {
				ps.setNull(parameterIndex, java.sql.Types.INTEGER);
			} else {
				ps.setInt(parameterIndex, TypeConvertor.toInteger(value));
			}
			return;
		case 1010:
			if (value == null) {
				ps.setNull(parameterIndex, java.sql.Types.BIGINT);
			} else {
				ps.setLong(parameterIndex, TypeConvertor.toLong(value));
			}
			return;
		case 1005:
			ps.setBigDecimal(parameterIndex,(value == null) ? null : TypeConvertor.toBigDecimal(value));
			return;
		case 1006:
			if (value == null) {
				ps.setNull(parameterIndex, java.sql.Types.DOUBLE);
			} else {
				ps.setDouble(parameterIndex, ((BigDecimal) value).doubleValue());
			}
			return;
		case 1007:
			if (value == null) {
				ps.setNull(parameterIndex, java.sql.Types.FLOAT);
			} else {
				ps.setFloat(parameterIndex, ((BigDecimal) value).floatValue());
			}
			return;
		case 1003:
			if (value == null) {
				ps.setNull(parameterIndex, java.sql.Types.DATE);
			} else {
				// Only the date part reaches the driver through java.sql.Date, while 1004 and 1101
				// send a full Timestamp.
				ps.setDate(parameterIndex, new java.sql.Date(((java.util.Date) value).getTime()));
			}
			return;
		case 1004:
			if (value == null) {
				// For database type 8, a null value of this code is sent as an empty string
				// instead of SQL NULL.
				if(this.getDBType() == 8) {
					ps.setString(parameterIndex, "");
				}else {
					ps.setNull(parameterIndex, java.sql.Types.TIMESTAMP);
				}
			} else {
				ps.setTimestamp(parameterIndex, new Timestamp(((java.util.Date) value).getTime()));
			}
			return;
		case 1101:
			if (value == null) {
				ps.setNull(parameterIndex, java.sql.Types.TIMESTAMP);
			} else {
				ps.setTimestamp(parameterIndex,(value == null) ? null : new Timestamp(((java.util.Date) value).getTime()));
			}
			return;
		case 1008:
			ps.setBytes(parameterIndex, (value == null) ? null : (byte[]) value);
			return;
		default:
			throw new MidCoreException(MidCoreException.UNPARSE_TYPE,"无法转化的数据类型");
		}
	}

	@Override
	public void setKey(String key) {
		this.key = key;
	}

	public String getKey() {
		return this.key;
	}

	@Override
	public ResultSet executeQuery(PreparedStatement ps, String sql, QueryArguments args) throws Throwable {
        fillPrepareParameters(ps, args);
		try {
			int action = 0;
			Object[] actions = new Object[] {sql, args};
			// Performance tracking starts only for plain statements; action stays 0 for
			// StatementWithLog, and endActive runs only when tracking was started.
			if(!(ps instanceof StatementWithLog)) {
				action = Performance.startAction(actions);
			}
			ResultSet resultSet = null;
			if(Performance.isIsPrintCompleteSql() && !(ps instanceof StatementWithLog)) {
				long startData = System.currentTimeMillis();
				// A call made while the interceptor is already running goes straight to
				// ps.executeQuery. The interceptor holds this manager, so this check stops a
				// nested call from entering it again.
				if (queryInterceptor != null && !queryInterceptor.isIntercepting()) {
					resultSet = this.queryInterceptor.execute(ps, sql, args, false);
				} else {
					resultSet = ps.executeQuery();
				}
				long endData = System.currentTimeMillis();
				int row = 0;
				if(resultSet instanceof DataTableResultSet){
					DataTableResultSet dataTableResultSet = (DataTableResultSet)resultSet;
					DataTable dataTable = dataTableResultSet.getDataTable();
					row = dataTable.size();
                }else if (resultSet instanceof JoinResultSet || resultSet instanceof UnionResultSet) {
                	// nothing 
				}else{
                    // Counts rows by jumping to the last row and reading its number, which needs a
                    // scrollable result set. For 5 rows, getRow gives 5. first() followed by
                    // relative(-2) then moves the cursor before row 1, so the caller's first
                    // next() lands on row 1 again.
                    resultSet.last();
                    row = resultSet.getRow();
                    resultSet.first();
                    // The backward move is skipped only for a SqlServerDBManager whose result is
                    // empty.
                    if(!(this instanceof SqlServerDBManager) || row != 0){
                        resultSet.relative(-2);
                    }
                }
				StringBuilder stringBuilder = new StringBuilder();
				Object object = Performance.getPrintCompleteSql(actions);
				long l = endData - startData;
				stringBuilder.append("\n").append("SQL执行信息:").append("影响行数:").append("[").append(row).append(" rows").append("] ").append("     ").append("执行时间:").append("[").append(l).append(" ms").append("] ").append("\t  dbManager：").append("[").append(this).append("] ").append("\n").append("SQL语句:").append("[").append(sql).append("] ").append(object);
				logger.info(stringBuilder.toString());
			}else {
				if (queryInterceptor != null && !queryInterceptor.isIntercepting()) {
					resultSet = this.queryInterceptor.execute(ps, sql, args, false);
				} else {
					resultSet = ps.executeQuery();
				}
			}


			if (action > 0) {
				Performance.endActive(action, actions);
			}
			return resultSet;
		}catch(Throwable e) {
			this.sqlErrorLog(sql, args, e);
			throw e;
		}
	}

	@Override
	public int executeUpdate(PreparedStatement ps, String sql, QueryArguments args) throws Throwable {
		try {
	        fillPrepareParameters(ps, args);
			int action = 0;
			Object[] actions = new Object[] {sql, args};
			if(!(ps instanceof StatementWithLog)) {
				action = Performance.startAction(actions);
			}
			int size;
			if(Performance.isIsPrintCompleteSql() && !(ps instanceof StatementWithLog)) {
				long startData = System.currentTimeMillis();
				size = ps.executeUpdate();
				long endData = System.currentTimeMillis();
				StringBuilder stringBuilder = new StringBuilder();
				Object object = Performance.getPrintCompleteSql(actions);
				long l = endData - startData;
				stringBuilder.append("\n").append("SQL执行信息:").append("影响行数:").append("[").append(size).append(" rows").append("] ").append("     ").append("执行时间:").append("[").append(l).append(" ms").append("] ").append("\t  dbManager：").append("[").append(this).append("] ").append("\n").append("SQL语句:").append("[").append(sql).append("] ").append(object);
				logger.info(stringBuilder.toString());
			}else {
				size = ps.executeUpdate();
			}
			if (action > 0) {
				Performance.endActive(action, actions);
			}
			return size;
        } catch (Throwable e) {
        	this.sqlErrorLog(sql, args, e);
        	throw e;
        }
	}
	
	public ResultSet executeQuery(PsPara para, QueryArguments args) throws Throwable {
		// PsPara just pairs a prepared statement with its SQL text so the log and Performance
		// entries show the right statement.
		ResultSet resultSet = this.executeQuery(para.getPs(), para.getSql(), args);
		return resultSet;
	}

	@Override
	public int executeUpdate(PsPara para, QueryArguments args) throws Throwable {
		return this.executeUpdate(para.getPs(), para.getSql(), args);
	}
	
	 private boolean isSupportBatchInsert(){
		// Only database types 4 and 14 may use the multi-row insert rewrite in the batch
		// executeUpdate.
		int dbType = this.getDBType();
		if(dbType != 4 && dbType != 14) return false;
		return true;
	}

	@Override
	public void executeUpdate(BatchPsPara bpp) throws Throwable {
		String sql =  bpp.getSql();
		List<QueryArguments> psArgses =  bpp.getBatchArgumentList();
		// A null or empty SQL string, or an empty argument list, returns without starting a
		// Performance action or preparing a statement.
		if (sql == null || sql.length() == 0 || bpp.getBatchArgumentList().size() == 0){
			return;
		}

		Object[] actions = new Object[] {sql, psArgses};
		int action = Performance.startAction(actions);

		PreparedStatement ps = null;
		PreparedStatement fullInsertPS = null;

		QueryArguments args = null;
		int psArgsCount = psArgses.size();
		try {

			// The multi-row rewrite needs all of these: not a MultiDBManager, database type 4 or
			// 14, more than one row, the cache not in use, and SQL starting with lowercase "insert
			// into ". Any other case takes the JDBC batch path at the end.
			if(!((IDBManager) this instanceof MultiDBManager) && isSupportBatchInsert() && psArgsCount > 1 && (cacheDBRequest == null || !cacheDBRequest.isUseCacheDB())
								&& sql.startsWith("insert into ")){
				// The match is case-sensitive and needs spaces on both sides. An insert written
				// with lowercase values, or with no space around VALUES, falls back to JDBC
				// batching.
				int pos = sql.indexOf(" VALUES ");
				if(pos > 0){
					// 合并为多行 VALUES 的插入语句，每 100 行执行一次
					String afterValues = sql.substring(pos + " VALUES ".length());
					// Example: for "insert into T (A,B) VALUES (?,?)", afterValues is "(?,?)". The
					// full statement repeats it 100 times with commas, giving 200 parameters.
					int step = 0;
					int argCount = psArgses.get(0).size();
					final int batchSize = 100;
					// Full 100-row statements run only while more rows remain after them. For 250
					// rows, steps 0 and 1 run rows 0 to 199 and the loop ends at step 2. For
					// exactly 200 rows, only step 0 runs, and rows 100 to 199 go to the remainder
					// statement.
					for( ; (step + 1) * batchSize < psArgsCount; step++){
						// The 100-row statement is prepared once and reused for every full step.
						// Only its parameter values change between executions.
						if(fullInsertPS == null){
							StringBuilder fullInsertSql = new StringBuilder(sql.length() + (afterValues.length() + 1) * batchSize);
							fullInsertSql.append(sql);
							for(int i = 1; i < batchSize; i++){
								fullInsertSql.append(",").append(afterValues);
							}
							fullInsertPS = prepareStatement(fullInsertSql.toString());
						}
						// Parameters are numbered across all rows of the statement. Row r's column
						// j gets index r*argCount+j+1, so with 2 columns row 1 starts at index 3.
						int parameterIndex = 0;
						for(int i = 0; i < batchSize; i++) {
							args = psArgses.get(step * batchSize + i);
							for (int j = 0; j < argCount; j++) {
								parameterIndex++;
								setParameter(fullInsertPS, parameterIndex, args.get(j), args.getType(j));
							}
						}
						if(Performance.isIsPrintCompleteSql() && !(ps instanceof StatementWithLog)) {
							long startData = System.currentTimeMillis();
							boolean boo = fullInsertPS.execute();
							long endData = System.currentTimeMillis();
							Object object = Performance.getPrintCompleteSql(actions);
							int row = boo ? 1 : 0;
							StringBuilder stringBuilder = new StringBuilder();
							long l = endData - startData;
							stringBuilder.append("\n").append("SQL执行信息:").append("影响行数:").append("[").append(row).append(" rows").append("] ").append("     ").append("执行时间:").append("[").append(l).append(" ms").append("] ").append("\t  dbManager：").append("[").append(this).append("] ").append("\n").append("SQL语句:").append("[").append(sql).append("] ").append(object);
							logger.info(stringBuilder.toString());
						}else {
							fullInsertPS.execute();
						}
					}
					// Leftover rows get a statement sized to their count. With 250 rows, step is 2
					// and rows 200 to 249 go into one 50-group insert; with exactly 100 rows, all
					// 100 land here.
					if(step * batchSize < psArgsCount){
						StringBuilder insertSql = new StringBuilder(sql.length() + (afterValues.length() + 1) * (psArgsCount - step * batchSize));
						insertSql.append(sql);
						for(int i = step * batchSize + 1; i < psArgsCount; i++){
							insertSql.append(",").append(afterValues);
						}
						ps = this.prepareStatement(insertSql.toString());
						int parameterIndex = 0;
						for (int i = step * batchSize; i < psArgsCount; i++) {
							args = psArgses.get(i);
							for (int j = 0; j < argCount; j++) {
								parameterIndex++;
								setParameter(ps, parameterIndex, args.get(j), args.getType(j));
							}
						}
						if(Performance.isIsPrintCompleteSql() && !(ps instanceof StatementWithLog)) {
							long startData = System.currentTimeMillis();
							ps.execute();
							long endData = System.currentTimeMillis();
							Object object = Performance.getPrintCompleteSql(actions);
							int row = psArgsCount;
							StringBuilder stringBuilder = new StringBuilder();
							long l = endData - startData;
							stringBuilder.append("\n").append("SQL执行信息:").append("影响行数:").append("[").append(row).append(" rows").append("] ").append("     ").append("执行时间:").append("[").append(l).append(" ms").append("] ").append("\t  dbManager：").append("[").append(this).append("] ").append("\n").append("SQL语句:").append("[").append(sql).append("] ").append(object);
							logger.info(stringBuilder.toString());
						}else {
							ps.execute();
						}
					}
				}else{
					// Used when the SQL has no " VALUES " marker. Rows are added as JDBC batch
					// entries and sent every 100 rows.
					ps = this.prepareStatement(sql);
					int mark = 0;
					int index = 0;

					Iterator<QueryArguments> it = psArgses.iterator();
					int size = psArgses.get(0).size();
					if(ps instanceof IPreparedStatementSetParaCount) {
						((IPreparedStatementSetParaCount)ps).setParameterCount(size);
					}
					while (it.hasNext()) {
						args = it.next();
						for (int parameterIndex = 0; parameterIndex < size; parameterIndex++) {
							setParameter(ps, parameterIndex + 1, args.get(parameterIndex), args.getType(parameterIndex));
						}
						ps.addBatch();
						mark++;
						// Every 100 added rows the batch is sent and the counter is reset, so a
						// driver batch never holds more than 100 rows.
						if (mark == 100) {
							if(Performance.isIsPrintCompleteSql() && !(ps instanceof StatementWithLog)) {
								long startData = System.currentTimeMillis();
								int[] ints = ps.executeBatch();
								long endData = System.currentTimeMillis();
								Object object = Performance.getPrintCompleteSql(actions);
								int row = (ints != null) ? ints.length : 0;
								StringBuilder stringBuilder = new StringBuilder();
								long l = endData - startData;
								stringBuilder.append("\n").append("SQL执行信息:").append("影响行数:").append("[").append(row).append(" rows").append("] ").append("     ").append("执行时间:").append("[").append(l).append(" ms").append("] ").append("\t  dbManager：").append("[").append(this).append("] ").append("\n").append("SQL语句:").append("[").append(sql).append("] ").append(object);
								logger.info(stringBuilder.toString());
							}else {
								ps.executeBatch();
							}
							mark = 0;
							index += 100;
						}
					}
					// Sends the rows left after the last full batch; 250 rows end with a final
					// batch of 50.
					if (mark > 0) {
						if(Performance.isIsPrintCompleteSql() && !(ps instanceof StatementWithLog)) {
							long startData = System.currentTimeMillis();
							int[] ints =  ps.executeBatch();
							int row = (ints != null) ? ints.length : 0;
							long endData = System.currentTimeMillis();
							Object object = Performance.getPrintCompleteSql(actions);
							StringBuilder stringBuilder = new StringBuilder();
							long l = endData - startData;
							stringBuilder.append("\n").append("SQL执行信息:").append("影响行数:").append("[").append(row).append(" rows").append("] ").append("     ").append("执行时间:").append("[").append(l).append(" ms").append("] ").append("\t  dbManager：").append("[").append(this).append("] ").append("\n").append("SQL语句:").append("[").append(sql).append("] ").append(object);
							logger.info(stringBuilder.toString());
						}else {
							ps.executeBatch();
						}
					}
				}
			}else{
				// Same JDBC batching as the fallback above, used when the multi-row rewrite does
				// not apply.
				ps = this.prepareStatement(sql);
				int mark = 0;
				int index = 0;

				Iterator<QueryArguments> it = psArgses.iterator();
				int size = psArgses.get(0).size();
				if(ps instanceof IPreparedStatementSetParaCount) {
					((IPreparedStatementSetParaCount)ps).setParameterCount(size);
				}
				while (it.hasNext()) {
					args = it.next();
					for (int parameterIndex = 0; parameterIndex < size; parameterIndex++) {
						setParameter(ps, parameterIndex + 1, args.get(parameterIndex), args.getType(parameterIndex));
					}
					ps.addBatch();
					mark++;
					if (mark == 100) {
						if(Performance.isIsPrintCompleteSql() && !(ps instanceof StatementWithLog)) {
							long startData = System.currentTimeMillis();
							int[] ints = ps.executeBatch();
							long endData = System.currentTimeMillis();
							Object object = Performance.getPrintCompleteSql(actions);
							int row = (ints != null) ? ints.length : 0;
							StringBuilder stringBuilder = new StringBuilder();
							long l = endData - startData;
							stringBuilder.append("\n").append("SQL执行信息:").append("影响行数:").append("[").append(row).append(" rows").append("] ").append("     ").append("执行时间:").append("[").append(l).append(" ms").append("] ").append("\t  dbManager：").append("[").append(this).append("] ").append("\n").append("SQL语句:").append("[").append(sql).append("] ").append(object);
							logger.info(stringBuilder.toString());
						}else {
							ps.executeBatch();
						}
						mark = 0;
						index += 100;
					}
				}
				if (mark > 0) {
					if(Performance.isIsPrintCompleteSql() && !(ps instanceof StatementWithLog)) {
						long startData = System.currentTimeMillis();
						int[] ints =  ps.executeBatch();
						int row = (ints != null) ? ints.length : 0;
						long endData = System.currentTimeMillis();
						Object object = Performance.getPrintCompleteSql(actions);
						StringBuilder stringBuilder = new StringBuilder();
						long l = endData - startData;
						stringBuilder.append("\n").append("SQL执行信息:").append("影响行数:").append("[").append(row).append(" rows").append("] ").append("     ").append("执行时间:").append("[").append(l).append(" ms").append("] ").append("\t  dbManager：").append("[").append(this).append("] ").append("\n").append("SQL语句:").append("[").append(sql).append("] ").append(object);
						logger.info(stringBuilder.toString());
					}else {
						ps.executeBatch();
					}
				}
			}
		} catch (Throwable e) {
			this.sqlErrorLog(sql, args, e);
			throw e;
		} finally {
			if (ps != null) {
				ps.close();
			}
			if(fullInsertPS != null){
				fullInsertPS.close();
			}
		}
		Performance.endActive(action, actions);
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public int[] executeUpdateReturn(BatchPsPara bpp) throws Throwable {
		String sql =  bpp.getSql();
		ArrayList<PSArgs> batchArgumentList = bpp.getBatchArgumentList();
		int argsSize = batchArgumentList.size();
		if (sql == null || sql.length() == 0 || argsSize == 0){
			return null;
		}
		int[] result = new int[argsSize];
		List<QueryArguments> psArgses = (List<QueryArguments>) (List) batchArgumentList;
		Object[] actions = new Object[] {sql, psArgses};
		int action = Performance.startAction(actions);
		PreparedStatement ps = null;
		QueryArguments args = null;
		int mark = 0;
		try {
			ps = this.prepareStatement(sql);
			int index = 0;
			for(; index < argsSize; index++) {
				args = psArgses.get(index);
				int size = args.size();
				for (int parameterIndex = 0; parameterIndex < size; parameterIndex++) {
					setParameter(ps, parameterIndex + 1, args.get(parameterIndex), args.getType(parameterIndex));
				}
				ps.addBatch();
				mark++;
				if(mark == 100) {
					int[] tmp = ps.executeBatch();
					// At the 100th row of a block, index is 99 more than the block's first row, so
					// index+1-100 is the block start. For example, index 199 copies into
					// result[100..199].
					System.arraycopy(tmp, 0, result, index + 1 - 100, 100);
					mark = 0;
				}
			}
			if (mark > 0) {
				int[] tmp;
				if(Performance.isIsPrintCompleteSql() && !(ps instanceof StatementWithLog)) {
					long startData = System.currentTimeMillis();
					tmp = ps.executeBatch();
					long endData = System.currentTimeMillis();
					Object object = Performance.getPrintCompleteSql(actions);
					int row = tmp.length;
					StringBuilder stringBuilder = new StringBuilder();
					long l = endData - startData;
					stringBuilder.append("\n").append("SQL执行信息:").append("影响行数:").append("[").append(row).append(" rows").append("] ").append("     ").append("执行时间:").append("[").append(l).append(" ms").append("] ").append("\t  dbManager：").append("[").append(this).append("] ").append("\n").append("SQL语句:").append("[").append(sql).append("] ").append(object);
					logger.info(stringBuilder.toString());
				}else {
					tmp = ps.executeBatch();
				}
				// The final partial batch fills the tail of the result. With 250 rows, mark is 50
				// and the counts go to result[200..249].
				System.arraycopy(tmp, 0, result, argsSize - mark, mark);
			}
		} catch (Throwable e) {
			this.sqlErrorLog(sql, args, e);
			throw e;
		} finally {
			if (ps != null) {
				ps.close();
			}
		}
		Performance.endActive(action, actions);
		return result;
	}
	
	private String createLogInfo(String sql, QueryArguments args) {
		// With arguments, the SQL is first converted for the database type, then each argument is
		// appended as "#index:value;". Two arguments 5 and "x" add "#0:5;#1:x;". Without arguments
		// the SQL is returned as is.
		if (args != null) {
			StringBuffer sb = new StringBuffer();
			String newSql = ConvertSqlByDBType.convertSql(sql, getDBType(), args);
			sb.append(newSql);
			for (int i = 0; i < args.size(); i++) {
				sb.append("#");
				sb.append(i);
				sb.append(":");
				sb.append(args.get(i));
				sb.append(";");
			}
			sql = sb.toString();
			return sql;
		}else {
			return sql;
		}
	}

	protected final void sqlErrorLog(String sql, QueryArguments args, Throwable err) {
		String errorPrefix = "数据库执行错误：";
		// Only the message is logged, because a null throwable is passed, so no stack trace
		// reaches this log. Callers rethrow the original error themselves.
		LogSvr.getInstance().error(errorPrefix + createLogInfo(sql,args) + "\t" + err.getMessage(), null);
	}

	/**
	 * 对表中指定行设置行锁定
	 * 
	 * @param tableKey 表名
	 * @param columnKey 定位行的字段名
	 * @param OID 此表中需要加锁的OID值
	 * @throws Throwable
	 */
	@Override
	public final void setRowLock(String tableKey, String columnKey, Long OID) throws Throwable {
		// The lock sets the Slock column to 1 on the row whose given column equals OID. The table
		// and column names are escaped, and the OID is bound as a long parameter.
		String sql = "update " + keyWordEscape(tableKey)+ " set " + "Slock" + "=1" + " where " + keyWordEscape(columnKey) + "=?";
		PSArgs args = new PSArgs();
		args.addLongArg(OID);
		this.setRowLock(sql, args);
	}
	@Override
	public void setRowLock(String tableKey,String condition, QueryArguments args) throws  Throwable{
		String sql = "update " + keyWordEscape(tableKey)+ " set " + "Slock" + "=1" + " where " + condition;
		this.setRowLock(sql, args);
	}
	
	/**
	 * 在 SYS_Lock 表中对指定 key 加行锁，不存在时先插入该 key
	 * @param key 锁的唯一键
	 * @throws Throwable
	 */
	public void setRowLockEnsureInSYSLock(String key) throws Throwable {
    	PSArgs args = new PSArgs();
    	args.addStringArg(key);
    	String sqlUpdate = "update SYS_Lock set Slock=1 where UniqueKey=?";
    	PreparedStatement psUpdate = null, psInsert = null;
		try{
			psUpdate = this.prepareStatementJDBC(sqlUpdate);
			// This update and the ones below use prepareStatementJDBC, so they reach the database
			// directly even while the cache is in use.
			int result = this.executeUpdate(psUpdate, sqlUpdate, args);
			// No row was updated, so the key is not in SYS_Lock yet.
			if(result == 0){
				PSArgs globalArgs = new PSArgs();
				globalArgs.addStringArg(GeneralDBManager.STR_SYS_Lock_GlobalKey);
				// The global-key row is updated first. Callers that reach this branch at the same
				// time therefore wait on that row before they re-check and insert, so only one of
				// them inserts a given key.
				this.executeUpdate(psUpdate, sqlUpdate, globalArgs);

		    	result = this.executeUpdate(psUpdate, sqlUpdate, args);
		    	if(result == 0){
					String insertSql = "insert into SYS_Lock (UniqueKey) values (?)";
					psInsert = this.prepareStatementJDBC(insertSql);
					// Inserts the key and then locks it with the same update, which must now touch
					// exactly one row or the method throws.
					this.executeUpdate(psInsert, insertSql, args);

			    	result = this.executeUpdate(psUpdate, sqlUpdate, args);
			    	if(result != 1){
						throw new RuntimeException("数据表" + STR_SYS_Lock_TableName + "加行锁失败，" + key);
					}
				}
			}
		}catch (Throwable e) {
			throw e;
		}finally{
			if (psUpdate != null) {
				psUpdate.close();
			}
			if (psInsert != null) {
				psInsert.close();
			}
		}
	}

	/**
	 * Goes through prepareStatementJDBC, so a row lock always reaches the database and bypasses
	 * the cache wrapper.
	 */
	protected void setRowLock(String sql, QueryArguments args) throws  Throwable {
		PreparedStatement ps = null;
		try {
			ps = this.prepareStatementJDBC(sql);
			this.executeUpdate(ps, sql, args);
		} catch (Throwable e) {
			throw e;
		} finally {
			if (ps != null) {
				ps.close();
			}
		}
	}

	@Override
	public IDBManager getNewDBManager() throws Throwable {
		// Builds a separate manager from the same connection profile through DBManagerFactory and
		// gives it this manager's VE.
		IDBManager dbManager = new DBManagerFactory().getDBManager(profile);
		dbManager.setVE(ve);
		return dbManager;
	}

	public long getCurTime() throws Throwable {
		return System.currentTimeMillis();
	}
	
	public int getTimezoneOffset() throws Throwable {
		// Always returns 0; the Calendar lookup does not change the result.
		Calendar c = Calendar.getInstance();
		c.getTimeZone();
		return 0;
	}

	/**
	 * Both factory methods return the same cache-aware statement from createStatement.
	 */
	public Statement createUpdateStatement() throws Throwable {
		return this.createStatement();
	}

	public Statement createQueryStatement() throws Throwable {
		return this.createStatement();
	}

	/**
	 * These two always create raw JDBC statements, even while the cache is in use.
	 */
	public Statement createJDBCPrepareStatement(String sql) throws SQLException {
		return this.prepareStatementJDBC(sql);
	}

	public Statement createJDBCStatement() throws SQLException {
		return this.createStatementJDBC();
	}

	@Override
	public PreparedStatement preparedQueryStatement(String sql) throws Throwable{
		return this.prepareStatement(sql);
	}

	@Override
	public PreparedStatement preparedUpdateStatement(String sql) throws Throwable{
		return this.prepareStatement(sql);
	}
    
	protected PreparedStatement prepareStatementJDBC(String sql) throws SQLException{
		// SQL is rewritten for the database type before it is prepared. When DBManagerUtil reports
		// the type as scroll-insensitive, the statement is made scrollable and read-only, which
		// the first(), last() and relative() calls in this class depend on.
		int dbType = getDBType();
		sql = ConvertSqlByDBType.convertSql(sql, dbType, null);
		PreparedStatement statement;
		if (DBManagerUtil.isScrollInsensitive(dbType)) {
			statement = connection.prepareStatement(sql, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
		} else {
			statement = connection.prepareStatement(sql);
		}

		return statement;
	}
    
    protected PreparedStatement prepareStatement(String sql) throws SQLException{
    	CacheDBRequest cacheDBRequest = this.getCacheDBRequest();
    	PreparedStatement ps;
        // While the cache is in use, the SQL goes to PreparedStatementWithLog and never reaches
        // the connection here. executeQuery and executeUpdate recognize that wrapper and skip
        // their own Performance tracking.
        if (cacheDBRequest.isUseCacheDB()) {
            ps = new PreparedStatementWithLog(this, sql, cacheDBRequest);
		}else {
			ps = this.prepareStatementJDBC(sql);
		}

		return ps;
	}
    
	protected Statement createStatementJDBC() throws SQLException{
		// Unlike prepareStatementJDBC, no SQL text is known yet, so no dialect conversion happens
		// here.
		int dbType = this.getDBType();
		Statement statement;
		if (DBManagerUtil.isScrollInsensitive(dbType)) {
			statement = connection.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
		} else {
			statement = connection.createStatement();
		}

		return statement;
	}
    
    private Statement createStatement() throws SQLException{
    	CacheDBRequest cacheDBRequest = this.getCacheDBRequest();
    	Statement st;
        // Same cache switch as prepareStatement, applied to plain statements.
        if (cacheDBRequest.isUseCacheDB()) {
            st = new StatementWithLog(this, cacheDBRequest);
		}else {
			st = this.createStatementJDBC();
		}

		return st;
	}
    

    public abstract String getTableStructSql();
    public abstract String getViewStructSql();
    public abstract String getColumnStructSql();
    public abstract String getIndexStructSql();

    public PrepareSQL getCountString(String sql) {
    	// Wraps any query so that it returns its row count. "select a from T" becomes "select
    	// count(1) totalCount from (select a from T) t".
    	StringBuilder sb = new StringBuilder(sql.length() + 100);
		sb.append("select count(1) totalCount from (");    	
    	sb.append(sql);
    	sb.append(") t");
    	PrepareSQL prepareSQL = new PrepareSQL();
    	prepareSQL.setSQL(sb.toString());
    	return prepareSQL;
	}


	@Override
	public void initDataBaseInfo(DataBaseInfo info) throws Throwable{
		// Runs the subclass table, view, column and index structure queries in that order and then
		// the view query again. Each result set is handed to the matching DataBaseInfo init
		// method.
		String sql = this.getTableStructSql();
		this.initDataBaseInfo(sql, info::initTable);

		sql = this.getViewStructSql();
        this.initDataBaseInfo(sql, info::initView);
        
		sql = this.getColumnStructSql();
        this.initDataBaseInfo(sql, info::initColumn);
        
		sql = this.getIndexStructSql();
        this.initDataBaseInfo(sql, info::initIndex);
        
		sql = this.getViewStructSql();
        this.initDataBaseInfo(sql, info::initView);
	}

	/**
	 * The result set is closed as soon as the callback returns, so a callback must read everything
	 * it needs during visit.
	 */
	private void initDataBaseInfo(String sql,IResultSetCallback callback) throws Throwable{
		PreparedStatement ps = null;
		ResultSet rset = null;
		try{
			ps = this.prepareStatement(sql);
			rset = this.executeQuery(ps, sql, null);
			callback.visit(rset);
		}finally{
			if( rset != null ) rset.close();
			if( ps != null ) ps.close();
		}
	}

	/**
	 * Lets the DataBaseInfo init methods be passed as method references; visit may throw
	 * SQLException.
	 */
	private interface IResultSetCallback {
		void visit(ResultSet rs) throws SQLException;
	}


	/**
	 * Each cache method below only forwards to the lazily created CacheDBRequest, so calling one
	 * creates the request if it does not exist yet.
	 */
	public boolean saveDataTable(DataTable dataTable, String tableName, MetaTable metaTable, Object causeCacheObject) throws SQLException {
		CacheDBRequest cacheDBRequest = this.getCacheDBRequest();
		boolean result = cacheDBRequest.saveDataTable(dataTable, tableName, metaTable, causeCacheObject);
        return result;
    }

	public Object getCacheBillEntity(String formKey, Long oid) throws Throwable {
		CacheDBRequest cacheDBRequest = this.getCacheDBRequest();
        return cacheDBRequest.getCacheBillEntity(formKey, oid);
    }

	public void cacheBillEntity(String formKey, Long oid, Object billEntity) {
		CacheDBRequest cacheDBRequest = this.getCacheDBRequest();
        cacheDBRequest.cacheBillEntity(formKey, oid, billEntity);
    }

	public DataTable queryByOID(String tableKey, Long oid) throws Throwable {
		CacheDBRequest cacheDBRequest = this.getCacheDBRequest();
		return cacheDBRequest.queryByOID(tableKey, oid);
    }

	public DataTable queryByWhereExpression(String tableKey, WhereExpressionForCache whereExpression, SortCriteria[] sorts) throws Throwable {
		CacheDBRequest cacheDBRequest = this.getCacheDBRequest();
		return cacheDBRequest.queryByWhereExpression(tableKey, whereExpression, sorts);
    }

	public void addPreLoadingArgument(String tableKey, WhereExpressionForCache whereExpressionForCache) throws Throwable {
		CacheDBRequest cacheDBRequest = this.getCacheDBRequest();
		cacheDBRequest.addPreLoadingArgument(tableKey, whereExpressionForCache);
    }

	public boolean stopLocalIsUseCacheDB() {
		CacheDBRequest cacheDBRequest = this.getCacheDBRequest();
		return cacheDBRequest.stopLocalIsUseCacheDB();
    }

	/**
	 * Returns false when the cache holds no table of that name; otherwise the table reports
	 * whether it holds the OID.
	 */
	public boolean hasOIDInCacheTable(String tableName, Long oid) throws Throwable {
		CacheDBRequest cacheDBRequest = this.getCacheDBRequest();
		CacheTable cacheTable = cacheDBRequest.cacheDB.getCacheTable(tableName, false);
        return (cacheTable == null) ? false : cacheTable.existOID(oid);
	}

	public boolean isNewInsertSOID(String tableName, Long soid) throws Throwable {
		CacheDBRequest cacheDBRequest = this.getCacheDBRequest();
		CacheDB cacheDB = cacheDBRequest.cacheDB;
		return cacheDB.isNewInsertSOID(tableName, soid);
	}

	public boolean hasSOIDLoadAllInCacheTable(String tableName, Long soid) throws Throwable {
		CacheDBRequest cacheDBRequest = this.getCacheDBRequest();
		CacheDB cacheDB = cacheDBRequest.cacheDB;
		// A SOID inserted during this request counts as fully loaded even before its table is in
		// the cache.
		if (cacheDB.isNewInsertSOID(tableName, soid)) return true;  
		CacheTable cacheTable = cacheDB.getCacheTable(tableName, false);
        return (cacheTable == null) ? false : cacheTable.existSOID(soid);
	}

	public Object getValueFromCacheTableByOID(String tableName, Long oid, String columnName) throws Throwable {
		CacheDBRequest cacheDBRequest = this.getCacheDBRequest();
		CacheTable cacheTable = cacheDBRequest.cacheDB.getCacheTable(tableName, false);
		if (cacheTable == null) return null;
        return cacheTable.getValueByOID(oid, columnName);
	}

	public Object getOrgValueFromCacheTableByOID(String tableName, Long oid, String columnName) throws Throwable {
		CacheDBRequest cacheDBRequest = this.getCacheDBRequest();
		CacheTable cacheTable = cacheDBRequest.cacheDB.getCacheTable(tableName, false);
		if (cacheTable == null) return null;
        return cacheTable.getOrgValueByOID(oid, columnName);
	}

	public Long[] getOIDsbySOID(String tableName, Long soid) throws Throwable {
		CacheDBRequest cacheDBRequest = this.getCacheDBRequest();
		CacheDB cacheDB = cacheDBRequest.cacheDB;
		CacheTable cacheTable = cacheDB.getCacheTable(tableName, false);
		// Both checks return an empty array when the cache has no such table, so the result is
		// never null in that case.
		if (cacheTable == null && cacheDB.isNewInsertSOID(tableName, soid)) {
    		return ArrayUtils.EMPTY_LONG_OBJECT_ARRAY;
    	}
    	if (cacheTable == null) {
    		return ArrayUtils.EMPTY_LONG_OBJECT_ARRAY;
    	}
    	if (!cacheTable.existSOID(soid)) {
    		cacheDB.isNewInsertSOID(tableName, soid);
    	}
		return cacheTable.getOIDsBySOID(soid);
	}
	
	public boolean checkOIDInTable(String tableName, Long oid) throws Throwable {
		// Returns true when any row has the given OID. The table name is joined into the SQL
		// without keyWordEscape.
		String sql = new StringBuilder("SELECT OID FROM ").append(tableName).append(" WHERE ").append("OID").append("=?").toString();
		DataTable dataTable = this.execPrepareQuery(sql, oid);
		return dataTable.first();
	}
	
	public String getDBName() throws Throwable {
		// Returns the JDBC catalog name of the current connection.
		return connection.getCatalog();
	}
	
	public String getDefaultValueString(int targetDataType, String defaultValue) {
		// Returns the DEFAULT clause for a column definition. String codes with a blank default
		// get '  ' NOT NULL, which convert reads back as "". Numeric codes with a blank default
		// get 0 NOT NULL, so code 1001 with "5" gives " DEFAULT 5 NOT NULL". Any other code gives
		// an empty string.
		String sql = "";
		if ((targetDataType == 1002) || (targetDataType == 1012)) {
			if(StringUtil.isBlankOrNull(defaultValue)) {
				sql = " DEFAULT '  ' NOT NULL";
			} else {
				sql = " DEFAULT '" + TypeConvertor.toDataType(targetDataType, defaultValue) + "'";
				sql = sql + " NOT NULL";
			}
		} else if ((targetDataType == 1001) || (targetDataType == 1005) || (targetDataType == 1006) || (targetDataType == 1007)
				|| (targetDataType == 1010)) {
			if(StringUtil.isBlankOrNull(defaultValue)) {
				sql = " DEFAULT 0 NOT NULL";
			} else {
				sql = " DEFAULT " + defaultValue;
				sql = sql + " NOT NULL";
			}
		}
		return sql;
	}
}
