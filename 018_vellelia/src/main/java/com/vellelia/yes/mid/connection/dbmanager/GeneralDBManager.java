/*
 * Wraps one JDBC connection and runs all of its SQL through it. Catalog lookups run dialect SQL
 * from getTableExistCheckSql and its sibling methods, binding the upper-cased name as the only
 * argument. Queries go prepareStatement, then executeQuery (which binds parameters and logs), then
 * DocumentDBUtil.populate into a DataTable. Updates go through executeUpdate, and batches flush
 * every 100 rows. Values move through setParameter on the way in and convert or convertDataType on
 * the way out, keyed by the same platform type codes. Row locks are plain "set Slock=1" updates,
 * and close() rolls back before closing, so work must be committed first.
 */
package com.vellelia.yes.mid.connection.dbmanager;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.mid.base.SvrInfo;
import com.vellelia.yes.mid.connection.DBManagerFactory;
import com.vellelia.yes.mid.connection.IQueryColumnMetaData;
import com.vellelia.yes.mid.util.DocumentDBUtil;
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
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.tools.ve.VE;

import java.io.IOException;
import java.io.Reader;
import java.math.BigDecimal;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * Every statement is made from the single connection given to the constructor, so all calls share
 * its transaction until commit or rollback.
 */
public abstract class GeneralDBManager implements IDBManager {
	/**
	 * Only stored here, and passed on unchanged to managers built by getNewDBManager.
	 */
	protected VE ve = null;
	protected String key = null;
	protected Connection connection = null;
	protected IConnectionProfile profile = null;

	/**
	 * setRowLockEnsureInSYSLock writes this table name and global key as literals rather than
	 * through these constants.
	 */
	public static final String STR_SYS_Lock_TableName = "SYS_Lock";
	public static final String STR_SYS_Lock_GlobalKey = "SYS_Lock_GlobalKey";

	public GeneralDBManager(IConnectionProfile profile, Connection connection) {
		this.profile = profile;
		this.connection = connection;
	}

	public VE getVE() {
		return ve;
	}

	@Override
	public void setVE(VE ve) {
		this.ve = ve;
	}

	/**
	 * The query must return one row whose first column is 1 when the view exists. The result of
	 * next() is not checked, so an empty result makes getInt throw instead of returning false.
	 */
	public boolean checkViewExist(String viewName) throws Throwable {
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			String sql = getViewExistCheckSql();
			ps = prepareStatement(sql);
			PSArgs args = new PSArgs();
			// Code 1002 is bound through setParameter with setString. The name is upper-cased so
			// the dialect query matches on the upper-case form.
			args.addArg(1002, viewName.toUpperCase());
			rs = executeQuery(ps, sql, args);
			rs.next();
			return rs.getInt(1) == 1;
		} finally {
			if (rs != null) {
				rs.close();
			}
			if (ps != null) {
				ps.close();
			}
		}
	}

	@Override
	public boolean checkTableExist(String tableName) throws Throwable {
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			String sql = getTableExistCheckSql();
			ps = prepareStatement(sql);
			PSArgs args = new PSArgs();
			args.addArg(1002, tableName.toUpperCase());
			rs = executeQuery(ps, sql,args);
			rs.next();
			return rs.getInt(1) == 1;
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
	 * Returns the first column of the first row, or null when the query returns no rows.
	 */
	@Override
	public String searchIndex(String indexName) throws Throwable {
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			String sql = getIndexSearchSql();
			ps = prepareStatement(sql);
			PSArgs args = new PSArgs();
			args.addArg(1002, indexName.toUpperCase());
			rs = executeQuery(ps, sql,args);
			if (rs.next()) {
				return rs.getString(1);
			}
			return null;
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
	 * Names are upper-cased into a set, so names differing only in case collapse into one entry.
	 */
	@Override
	public HashSet<String> getTableColumnSet(String tableName) throws Throwable {
		String sql = getColumnCheckSql();
		HashSet<String> colSet = new HashSet<String>();
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			ps = prepareStatement(sql);
			PSArgs args = new PSArgs();
			args.addArg(1002, tableName.toUpperCase());
			rs = executeQuery(ps, sql,args);
			while (rs.next()) {
				colSet.add(rs.getString(1).toUpperCase());
			}
		} finally {
			if (rs != null) {
				rs.close();
			}
			if (ps != null) {
				ps.close();
			}
		}
		return colSet;
	}

	/**
	 * Unlike getTableColumnSet, null or empty index names are skipped instead of being
	 * upper-cased.
	 */
	@Override
	public HashSet<String> getIndexSet(String tableName) throws Throwable {
		String sql = getIndexCheckSql();
		HashSet<String> indexSet = new HashSet<String>();
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			ps = prepareStatement(sql);
			PSArgs args = new PSArgs();
			args.addArg(1002, tableName.toUpperCase());
			rs = executeQuery(ps, sql,args);
			while (rs.next()) {
				String indexName = rs.getString(1);
				if (indexName != null && indexName.length() > 0) {
					indexSet.add(indexName.toUpperCase());
				}
			}
		} finally {
			if (rs != null) {
				rs.close();
			}
			if (ps != null) {
				ps.close();
			}
		}
		return indexSet;
	}
	

	/**
	 * Joins column definitions with commas after one "add". For columns A and B on table T this
	 * gives "alter table T add <defA>,<defB>"; an empty list leaves the text ending in "add ".
	 */
	@Override
	public String getAlterTableStr(MetaSchemaTable meta, List<MetaSchemaColumn> colList) throws Throwable {
		Iterator<MetaSchemaColumn> it = colList.iterator();
		String sql = "alter table " + keyWordEscape(meta.getKey()) + " add ";
		if (it.hasNext()) {
			sql = sql + this.getColumnDef(it.next());
		}
		while (it.hasNext()) {
			sql = sql + "," + this.getColumnDef(it.next());
		}
		return sql;
	}

	/**
	 * Dispatches first on the platform code and then on the JDBC type reported for the column. A
	 * null value returns null before either switch, so even an unsupported code is accepted for
	 * null. An unmatched JDBC type raises code 8 and an unmatched platform code raises code 7.
	 */
	@Override
	public Object convert(Object value, int format, int jdkType) throws Throwable {
		if (value != null) {
			switch (format) { // 平台类型
			case 1001: {
				switch (jdkType) {
				case Types.BIGINT:
					// Each cast assumes the driver returned the Java class usual for that JDBC
					// type; any other class throws ClassCastException.
					return ((Long) value).intValue();
				case Types.NUMERIC:
					return ((BigDecimal) value).intValue();
				case Types.INTEGER:
					return (Integer) value;
				case Types.SMALLINT:
				case Types.TINYINT:
					return ((Number) value).intValue();
				default:
					throw new MidCoreException(8,
							"值 " + value + " 不能从 " + TypesStr.toString(jdkType) + " 转化为 " + DataType.toString(format));
				}
			}
			case 1002:
			case 1012:
				// A value of exactly two spaces becomes an empty string. getDefaultValueString
				// writes DEFAULT '  ' for blank defaults of codes 1002 and 1012, so that stored
				// default reads back empty.
				if ("  ".equals(value)) {
					return "";
				} else {
					return value.toString();
				}
			case 1009: {// 布尔型
				switch (jdkType) {
				case Types.NUMERIC:
					// Only a value whose int part is 1 reads as true. 1.9 truncates to 1 and is
					// true, while 2 and -1 are false. setParameter writes true as 1, so the pair
					// round-trips.
					return ((BigDecimal) value).intValue() == 1;
				case Types.INTEGER:
					return ((Integer) value).intValue() == 1;
				default:
					throw new MidCoreException(8,
							"值 " + value + " 不能从 " + TypesStr.toString(jdkType) + " 转化为 " + DataType.toString(format));
				}
			}
			case 1003: // 日期型
			case 1004:
			case 1101: {
				switch (jdkType) {
				case Types.DATE:
				case Types.TIME:
				case Types.TIMESTAMP:
				case Types.TIMESTAMP_WITH_TIMEZONE:
				case Types.TIME_WITH_TIMEZONE:
					return TypeConvertor.toDate(value);
				default:
					throw new MidCoreException(8,
							"值 " + value + " 不能从 " + TypesStr.toString(jdkType) + " 转化为 " + DataType.toString(format));
				}
			}
			case 1005:
			case 1006:
			case 1007: {
				switch (jdkType) {
				case Types.INTEGER:
					return new BigDecimal(((Integer) value).intValue());
				case Types.NUMERIC:
				case Types.DECIMAL:
					return (BigDecimal) value;
				case Types.DOUBLE:
					// new BigDecimal(double) keeps the exact binary expansion, so 0.1 becomes
					// 0.1000000000000000055511151231257827... rather than 0.1.
					return new BigDecimal(((Double) value).doubleValue());
				case Types.FLOAT:
					// The float is widened to double before wrapping, so it carries the same
					// binary expansion.
					return new BigDecimal(((Float) value).floatValue());
				default:
					throw new MidCoreException(8,
							"值 " + value + " 不能从 " + TypesStr.toString(jdkType) + " 转化为 " + DataType.toString(format));
				}
			}
			case 1008: {// 二进制类型
				switch (jdkType) {
				case Types.BINARY:
				case Types.LONGVARBINARY:
				case Types.VARBINARY:
					return (byte[]) value;
				case Types.BLOB:
				case Types.NCLOB:
					java.sql.Blob blob = (java.sql.Blob) value;
					// JDBC positions start at 1. The length is cast to int, so the whole blob must
					// fit in one array.
					return blob.getBytes(1, (int) blob.length());
				case Types.CLOB:
					Clob clob = (Clob) value; // 说明字段是CLOB类型
					String clobString = clob.getSubString(1, (int) clob.length());
					// getBytes() here uses the platform default charset, whereas the 1011 branch
					// decodes LONGVARBINARY as UTF-8.
					return clobString.getBytes();
				default:
					throw new MidCoreException(8,
							"值 " + value + " 不能从 " + TypesStr.toString(jdkType) + " 转化为 " + DataType.toString(format));
				}
			}
			case 1010: {
				switch (jdkType) {
				case Types.INTEGER:
					return ((Integer) value).longValue();
				case Types.NUMERIC:
				case Types.DECIMAL:
					return ((BigDecimal) value).longValue();
				case Types.NVARCHAR:
				case Types.VARCHAR:
					// Text that is not a whole number throws NumberFormatException out of convert.
					return Long.parseLong((String) value);
				case Types.BIGINT:
					return (Long) value;
				default:
					throw new MidCoreException(8,
							"值 " + value + " 不能从 " + TypesStr.toString(jdkType) + " 转化为 " + DataType.toString(format));
				}
			}
			case 1011: {
				switch (jdkType) {
				case Types.LONGVARCHAR:
				case Types.LONGNVARCHAR:
				case Types.NVARCHAR:
				case Types.VARCHAR:
					if ("  ".equals(value)) {
						return "";
					} else {
						return (String) value;
					}
				case Types.LONGVARBINARY:
					return new String((byte[]) value, "UTF-8");
				case Types.BLOB:
					java.sql.Blob blob = (java.sql.Blob) value;
					// Decoded with the platform default charset, unlike the UTF-8 decoding just
					// above.
					return new String(blob.getBytes(1, (int) blob.length()));
				case Types.CLOB:
				case Types.NCLOB:
					Clob clob = (Clob) value; // 说明字段是CLOB类型
					return ClobtoString(clob);
				default:
					throw new MidCoreException(8,
							"值 " + value + " 不能从 " + TypesStr.toString(jdkType) + " 转化为 " + DataType.toString(format));
				}
			}
			default:
				throw new MidCoreException(7, " 不支持的JDBC数据类型");
			}
		}
		return null;
	}

	/**
	 * Sizes a char array to clob.length() and reads into it until it is full or the stream stops
	 * giving characters. It returns only the characters actually read. An IOException is printed
	 * and yields null; other throwables propagate.
	 */
	private String ClobtoString(Clob clob) throws Throwable {
		if (clob == null)
			return null;
		try {
			Reader r = clob.getCharacterStream();
			char[] ch = new char[(int) clob.length()];
			int off = 0;
			int n;
			// The loop ends when read returns -1 or 0, so a shorter stream yields a shorter string
			// rather than trailing zero chars.
			while (off < ch.length && (n = r.read(ch, off, ch.length - off)) > 0) {
				off += n;
			}
			r.close();
			String value = new String(ch, 0, off);
			return value;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 数据类型转换
	 * 
	 * @param sourceType
	 *            原始数据类型
	 * @return 转换后的数据类型
	 */
	public int convertDataType(int sourceType) {
		// Maps a JDBC type to the platform code that convert and setParameter accept, returning -1
		// for anything unlisted. Types.NULL shares 1011 with the CLOB types, and FLOAT and DOUBLE
		// land on the codes that setParameter marks float and double.
		switch (sourceType) {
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
		}
		return -1;
	}

	/**
	 * Null args binds nothing. Typed args go through setParameter at 1-based positions. Untyped
	 * args use setObject, with a plain java.util.Date turned into a Timestamp so its time of day
	 * is kept.
	 */
	private void fillPrepareParameters(PreparedStatement ps, QueryArguments args) throws Throwable {
		if (args == null) {
			return;
		}
		if (args.supportType()) {
			int size = args.size();
			int dataType;
			for (int index = 0; index < size; index++) {
				dataType = args.getType(index);
				setParameter(ps, index + 1, args.get(index), dataType);
			}
		} else {
			int size = args.size();
			for (int index = 0; index < size; index++) {
				Object value = args.get(index);
				// This check must come first because java.sql.Timestamp and java.sql.Date extend
				// java.util.Date; it lets them pass through unchanged instead of being rewrapped.
				if (value instanceof java.sql.Timestamp || value instanceof java.sql.Date) {
					ps.setObject(index + 1, value);
				} else if (value instanceof java.util.Date) {
					ps.setObject(index + 1, new java.sql.Timestamp(((java.util.Date) value).getTime()));
				} else {
					ps.setObject(index + 1, value);
				}
			}
		}
	}
	/**
	 * Shared body of the public query overloads. With column metadata, populate builds the table
	 * from it; otherwise populate works from the result set alone. Failures are logged with the
	 * SQL and arguments, then rethrown.
	 */
	private DataTable execPrepareQuery(String sql, QueryArguments args, IQueryColumnMetaData col)
			throws Throwable {
		PreparedStatement ps = null;
		ResultSet rs = null;
		DataTable dt = null;
		try {
			ps = prepareStatement(sql);
			rs = executeQuery(ps, sql, args);
			if(col != null) {
				dt = DocumentDBUtil.populate(this,rs, col);
			}else {				
				dt = DocumentDBUtil.populate(this,rs);
			}
			return dt;
		} catch (Throwable t) {
			sqlErrorLog(sql, args, t);
			throw t;
		} finally {
			if (ps != null) {
				ps.close();
			}
			if (rs != null) {
				rs.close();
			}
		}
	}

	@Override
	public DataTable execPrepareQuery(String sql, Object... paramVeues) throws Throwable {
		// Varargs are wrapped as NormalQueryArguments; the List overloads below pass no type list.
		QueryArguments args = new NormalQueryArguments(paramVeues);
		return execPrepareQuery(sql, args, null);
	}
	

	public DataTable execPrepareQuery(String sql, IQueryColumnMetaData col, Object... paramVeues) throws Throwable {
		QueryArguments args = new NormalQueryArguments(paramVeues);
		return execPrepareQuery(sql, args, col);
	}

	@Override
	public DataTable execPrepareQuery(String sql, List<Object> paramVeues) throws Throwable {
		QueryArguments args = new ListQueryArguments(null, paramVeues);
		return execPrepareQuery(sql, args, null);
	}
	
	@Override
	public DataTable execPrepareQuery(String sql,IQueryColumnMetaData col, List<Object> paramVeues) throws Throwable {
		QueryArguments args = new ListQueryArguments(null, paramVeues);
		return execPrepareQuery(sql, args, col);
	}

	@Override
	public DataTable execPrepareQuery(String sql, List<Integer> paramTypes, List<Object> paramValues)
			throws Throwable {
		// Types and values are paired by position, so both lists must line up.
		QueryArguments args = new ListQueryArguments(paramTypes, paramValues);
		return execPrepareQuery(sql, args, null);
	}
	
	public DataTable execPrepareQuery(String sql, IQueryColumnMetaData col, List<Integer> paramTypes, List<Object> paramValues)
			throws Throwable {
		QueryArguments args = new ListQueryArguments(paramTypes, paramValues);
		return execPrepareQuery(sql, args, col);
	}

	public DataTable execQuery(String sql) throws Throwable {
		return execQuery(sql, null);
	}
	
	/**
	 * Runs unparameterised SQL on a plain Statement and logs it before execution.
	 */
	public DataTable execQuery(String sql, IQueryColumnMetaData col) throws Throwable {
		Statement st = null;
		ResultSet rs = null;
		DataTable dt = null;
		try {
			sqlLog(sql, null);
			st = createStatement();
			rs = st.executeQuery(sql);
			if(col != null) {
				dt = DocumentDBUtil.populate(this,rs, col);
			}else {				
				dt = DocumentDBUtil.populate(this,rs);
			}
			return dt;
		} catch (Throwable t) {
			sqlErrorLog(sql, null, t);
			throw t;
		} finally {
			if (st != null) {
				st.close();
			}
			if (rs != null) {
				rs.close();
			}
		}
	}

	/**
	 * Returns the update count the driver reports, after binding through executeUpdate.
	 */
	private int execPrepareUpdate(String sql, QueryArguments args) throws Throwable {
		PreparedStatement ps = null;
		try {
			ps = prepareStatement(sql);

			return executeUpdate(ps, sql, args);
		} catch (Throwable t) {
			sqlErrorLog(sql, args, t);
			throw t;
		} finally {
			if (ps != null)
				ps.close();
		}
	}

	@Override
	public int execPrepareUpdate(String sql, Object... paramVeues) throws Throwable {
		QueryArguments args = new NormalQueryArguments(paramVeues);
		return execPrepareUpdate(sql, args);
	}

	@Override
	public int execPrepareUpdate(String sql, List<Object> paramVeues) throws Throwable {
		QueryArguments args = new ListQueryArguments(null, paramVeues);
		return execPrepareUpdate(sql, args);
	}

	@Override
	public int execPrepareUpdate(String sql, List<Integer> paramTypes, List<Object> paramVeues) throws Throwable {
		QueryArguments args = new ListQueryArguments(paramTypes, paramVeues);
		return execPrepareUpdate(sql, args);
	}

	/**
	 * Logs the SQL before executing, whereas executeUpdate logs only after a successful run.
	 */
	@Override
	public int execUpdate(String sql) throws Throwable {
		Statement st = null;
		try {
			st = createStatement();
			sqlLog(sql, null);
			return st.executeUpdate(sql);
		} catch (Throwable t) {
			sqlErrorLog(sql, null, t);
			throw t;
		} finally {
			if (st != null) {
				st.close();
			}
		}
	}

	@Override
	public void rollback() throws SQLException {
		connection.rollback();
	}

	public void commit() throws SQLException {

		connection.commit();

	}

	/**
	 * Does nothing for a missing or already-closed connection. Otherwise it rolls back before
	 * closing, so any uncommitted work is discarded.
	 */
	public void close() throws SQLException {
		if (this.connection == null) {
			return;
		}
		if (!this.connection.isClosed()) {
			this.connection.rollback();
			this.connection.close();
		}
	}

	/**
	 * Picks a typed setter from the platform code. Booleans are stored as 1 or 0, matching
	 * convert's "== 1" reading. Most codes bind null through setNull with a fixed JDBC type, while
	 * string, binary and 1005 values pass null straight to their setter. An unknown code raises
	 * code 8.
	 */
	@Override
	public void setParameter(PreparedStatement ps, int index, Object value, int dataType)
			throws SQLException, MidCoreException {
		switch (dataType) { // 平台类型
		case 1009:
			if (value == null) {
				ps.setNull(index, Types.INTEGER);
			} else {
				ps.setInt(index, ((Boolean) value).booleanValue() ? 1 : 0);
			}
			break;
		case 1002:
		case 1011:
		case 1012:
		{
			ps.setString(index, value == null ? null : value.toString());
			break;
		}
		case 1010:
		{
			if (value == null) {
				ps.setNull(index, Types.BIGINT);
			} else {
				// The value must already be a Long; an Integer throws ClassCastException here.
				ps.setLong(index, ((Long) value).longValue());
			}
			break;
		}
		case 1008: // 二进制类型
		{
			ps.setBytes(index, value == null ? null : (byte[]) value);
			break;
		}
		case 1003:
		{
			if (value == null) {
				ps.setNull(index, Types.DATE);
			} else {
				// Goes through epoch milliseconds into java.sql.Date, the same path 1004 and 1101
				// take into a Timestamp.
				ps.setDate(index, new java.sql.Date(((java.util.Date) value).getTime()));
			}
			break;
		}
		case 1004:
		case 1101: {
			if (value == null) {
				ps.setNull(index, Types.TIMESTAMP);
			} else {
				ps.setTimestamp(index, new java.sql.Timestamp(((java.util.Date) value).getTime()));
			}
			break;
		}
		case 1005: {
			ps.setBigDecimal(index, value == null ? null : (BigDecimal) value);
			break;
		}
		case 1001: {
			if (value == null) {
				ps.setNull(index, Types.INTEGER);
			} else {
				ps.setInt(index, (Integer) value);
			}
			break;
		}
		case 1007: // float
		{
			if (value == null) {
				ps.setNull(index, Types.FLOAT);
			} else {
				// The float and double codes expect BigDecimal values, the type convert returns
				// for them, not Float or Double.
				ps.setFloat(index, ((BigDecimal) value).floatValue());
			}
			break;
		}
		case 1006: // double
		{
			if (value == null) {
				ps.setNull(index, Types.DOUBLE);
			} else {
				ps.setDouble(index, ((BigDecimal) value).doubleValue());
			}
			break;
		}
		default:
			throw new MidCoreException(8, "无法转化的数据类型");
		}
	}

	@Override
	public void setKey(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}

	/**
	 * Binds, logs and then executes. Binding sits outside the try, so a binding failure is thrown
	 * without this method's error log.
	 */
	@Override
	public ResultSet executeQuery(PreparedStatement ps, String sql, QueryArguments args) throws Throwable {
		fillPrepareParameters(ps, args);
		sqlLog(sql, args);
		try {
			return ps.executeQuery();
		} catch (Throwable t) {
			sqlErrorLog(sql, args, t);
			throw t;
		}
	}

	/**
	 * Binding sits inside the try, so binding failures are logged too. The debug log is written
	 * only after the update succeeds.
	 */
	@Override
	public int executeUpdate(PreparedStatement ps, String sql, QueryArguments args) throws Throwable {
		try {
			fillPrepareParameters(ps, args);
			int returnVal = ps.executeUpdate();
			sqlLog(sql, args);
			return returnVal;
		} catch (Throwable t) {
			sqlErrorLog(sql, args, t);
			throw t;
		}
	}

	@Override
	public ResultSet executeQuery(PsPara para, QueryArguments args) throws Throwable {
		return executeQuery(para.getPs(), para.getSql(), args);
	}

	public int executeUpdate(PsPara para, QueryArguments args) throws Throwable {
		return executeUpdate(para.getPs(), para.getSql(), args);
	}

	/**
	 * Returns at once for empty SQL or an empty argument list. Each PSArgs is bound by type and
	 * added to the batch, which is sent every 100 rows and once more for the remainder. For
	 * example, 250 rows are sent as 100, 100 and then 50.
	 */
	@Override
	public void executeUpdate(BatchPsPara para) throws Throwable {
		String sql = para.getSql();
		if (sql == null || sql.length() == 0 || para.getBatchArgumentList().size() == 0) {
			return;
		}
		sqlLog(para);
		PreparedStatement preparedStatement = null;
		int batchSize = 0;
		PSArgs arg = null;
		try {
			preparedStatement = prepareStatement(sql);
			Iterator<PSArgs> iterator = para.getBatchArgumentList().iterator();
			while (iterator.hasNext()) {
				arg = iterator.next();
				for (int j = 0; j < arg.size(); j++) {
					setParameter(preparedStatement, j + 1, arg.get(j), arg.getType(j));
				}
				preparedStatement.addBatch();
				batchSize += 1;
				if (batchSize == 100) {
					preparedStatement.executeBatch();
					batchSize = 0;
				}
				// Each row's arguments are logged with an empty prefix, after the single
				// batch-level line written by sqlLog(para).
				sqlLog("", arg);
			}
			if (batchSize > 0) {
				preparedStatement.executeBatch();
			}
		} catch (Throwable t) {
			// arg still holds the last PSArgs read, so the error log shows the row being handled
			// when the failure occurred.
			sqlErrorLog(sql, arg, t);
			throw t;
		} finally {
			if (preparedStatement != null) {
				preparedStatement.close();
			}
		}
	}

	/**
	 * Appends each argument as "#index:value;" to the prefix. For example, "select ?" with args 5
	 * and "a" becomes "select ?#0:5;#1:a;". Null args returns the prefix unchanged.
	 */
	private String createLogInfo(String prefix, QueryArguments args) {
		if (args != null) {
			StringBuffer sb = new StringBuffer();
			sb.append(prefix);
			for (int j = 0; j < args.size(); j++) {
				sb.append("#");
				sb.append(j);
				sb.append(":");
				sb.append(args.get(j));
				sb.append(";");
			}
			prefix = sb.toString();
		}
		return prefix;
	}

	/**
	 * Always prints the stack trace and logs at error level, whatever the debug setting.
	 */
	protected final void sqlErrorLog(String para1, QueryArguments para2, Throwable t) {
		t.printStackTrace();
		LogSvr.getInstance().error(createLogInfo(para1, para2), t);
	}

	protected final void sqlLog(String para1, QueryArguments para2) {
		if (SvrInfo.isNeedDebug()) {
			LogSvr.getInstance().debug(createLogInfo(para1, para2));
		}
	}

	/**
	 * Logs the SQL once with the row count, for example "<sql>#batchUpdate3times".
	 */
	protected final void sqlLog(BatchPsPara batchPara) {
		if (SvrInfo.isNeedDebug()) {
			LogSvr.getInstance().debug(createLogInfo(batchPara.getSql(), null) + "#batchUpdate"
					+ batchPara.getBatchArgumentList().size() + "times");
		}
	}

	/**
	 * Builds "update <table> set Slock=1 where <column>=?" with both names escaped, and binds the
	 * Long as the only argument.
	 */
	@Override
	public final void setRowLock(String TableKey, String whereName, Long whereValue) throws Throwable {
		StringBuilder sqlbuilder = new StringBuilder("update ").append(keyWordEscape(TableKey)).append(" set Slock=1 where ")
				.append(keyWordEscape(whereName)).append("=?");
		PSArgs args = new PSArgs();
		args.addLongArg(whereValue);
		setRowLock(sqlbuilder.toString(), args);
	}
	

	public void setRowLock(String TableKey, String WhereWHs, QueryArguments arg) throws Throwable {
		// WhereWHs is appended as raw SQL, so its placeholders must match arg in number and order.
		StringBuilder sqlbuilder = new StringBuilder("update ").append(keyWordEscape(TableKey)).append(" set Slock=1 where ").append(WhereWHs);
		setRowLock(sqlbuilder.toString(), arg);
	}

	protected void setRowLock(String sql, QueryArguments arg) throws Throwable {
		PreparedStatement statement = null;
		try {
			// Calls connection.prepareStatement directly, so an override of the prepareStatement
			// method does not apply to row locks.
			statement = connection.prepareStatement(sql);
			executeUpdate(statement, sql, arg);
		} catch (Throwable ex) {
			sqlErrorLog(sql, arg, ex);
			throw ex;
		} finally {
			if (statement != null) {
				statement.close();
			}
		}
	}

	/**
	 * Tries to lock the caller's SYS_Lock row. If it is missing, the global-key row is locked
	 * first so concurrent callers queue on it, and the lock is retried. If the row is still
	 * missing it is inserted and locked once more, and anything other than exactly one updated row
	 * throws. The update count of the global-key row is not checked.
	 */
	public void setRowLockEnsureInSYSLock(String uniqueKey) throws Throwable {
		PreparedStatement preparedStatement = null;
		PreparedStatement preparedStatement2 = null;
		PSArgs args = new PSArgs();
		args.addStringArg(uniqueKey);
		String sql = "update SYS_Lock set Slock=1 where UniqueKey=?";
		try {
			preparedStatement = preparedUpdateStatement(sql);
			int effectRowCount = executeUpdate(preparedStatement, sql, args);
			if (effectRowCount == 0) {// 如果行数为0，说明行不存在，重设全局行锁
				PSArgs args2 = new PSArgs();
				args2.addStringArg("SYS_Lock_GlobalKey");
				// The same prepared statement is reused for each attempt with different arguments,
				// because fillPrepareParameters rebinds every position each time.
				executeUpdate(preparedStatement, sql, args2);// 以全局行锁为同步基点，确保只发生一次行锁丢失
				effectRowCount = executeUpdate(preparedStatement, sql, args);// 再次加锁
				if (effectRowCount == 0) {// 如果还是0，说明行仍不存在，插入该行
					String sql2 = "insert into SYS_Lock (UniqueKey) values (?)";
					preparedStatement2 = prepareStatement(sql2);
					executeUpdate(preparedStatement2, sql2, args);
					effectRowCount = executeUpdate(preparedStatement, sql, args);// 再次加锁
					if (effectRowCount != 1) {
						throw new RuntimeException("数据表SYS_Lock加行锁失败，" + uniqueKey);
					}
				}
			}
		} catch (Throwable ex) {
			throw ex;
		} finally {
			if (preparedStatement != null) {
				preparedStatement.close();
			}
			if (preparedStatement2 != null) {
				preparedStatement2.close();
			}
		}
	}

	/**
	 * The new manager comes from the same profile and shares ve, but not this connection, its
	 * transaction or key.
	 */
	public IDBManager getNewDBManager() throws Throwable {
		IDBManager dbManager = new DBManagerFactory().getDBManager(profile);
		dbManager.setVE(ve);
		return dbManager;
	}

	@Override
	public long getCurTime() throws Throwable {
		return System.currentTimeMillis();
	}

	/**
	 * Always returns 0; the time zone lookup is discarded.
	 */
	public int getTimezoneOffset() throws Throwable {
		Calendar.getInstance().getTimeZone();
		return 0;
	}

	public Statement createUpdateStatement() throws Throwable {
		return createStatement();
	}

	public Statement createQueryStatement() throws Throwable {
		return createStatement();
	}

	@Override
	public PreparedStatement preparedQueryStatement(String sql) throws Throwable {
		return prepareStatement(sql);
	}

	@Override
	public PreparedStatement preparedUpdateStatement(String sql) throws Throwable {
		return prepareStatement(sql);
	}

	/**
	 * Every prepared statement in this class goes through this method, except the one setRowLock
	 * prepares.
	 */
	protected PreparedStatement prepareStatement(String str) throws SQLException {
		return connection.prepareStatement(str);
	}

	private Statement createStatement() throws SQLException {
		return connection.createStatement();
	}

	/**
	 * Wraps the SQL as a derived table, for example "select a from b" becomes "select count(1) as
	 * count from (select a from b) t". The extra 100 only sizes the builder, and no parameters are
	 * set on the result.
	 */
	@Override
	public PrepareSQL getCountString(String oldsql) {
		StringBuilder countStr = new StringBuilder(oldsql.length() + 100);
		PrepareSQL preSql = new PrepareSQL();
		countStr.append("select count(1) as count from (");
		countStr.append(oldsql);
		countStr.append(") t");
		preSql.setSQL(countStr.toString());
		return preSql;
	}

	/**
	 * Runs four parameterless catalog queries in order: tables, views, columns, indexes. Each
	 * result set and statement is closed before the next query starts. A failure stops the
	 * sequence, so later parts of dataBaseInfo stay uninitialised.
	 */
	public void initDataBaseInfo(DataBaseInfo dataBaseInfo) throws Throwable {
		ResultSet rs = null;
		PreparedStatement stat = null;
		String tableStructSql = getTableStructSql();
		try {
			stat = prepareStatement(tableStructSql);
			rs = executeQuery(stat, tableStructSql, null);
			dataBaseInfo.initTable(rs);
		} finally {
			if (rs != null) {
				rs.close();
			}
			if (stat != null) {
				stat.close();
			}
		}

		ResultSet rs2 = null;
		PreparedStatement stat2 = null;
		String viewStructSql = getViewStructSql();
		try {
			stat2 = prepareStatement(viewStructSql);
			rs2 = executeQuery(stat2, viewStructSql, null);
			dataBaseInfo.initView(rs2);
		} finally {
			if (rs2 != null) {
				rs2.close();
			}
			if (stat2 != null) {
				stat2.close();
			}
		}

		ResultSet rs3 = null;
		PreparedStatement stat3 = null;
		String columnStructSql = getColumnStructSql();
		try {
			stat3 = prepareStatement(columnStructSql);
			rs3 = executeQuery(stat3, columnStructSql, null);
			dataBaseInfo.initColumn(rs3);
		} finally {
			if (rs3 != null) {
				rs3.close();
			}
			if (stat3 != null) {
				stat3.close();
			}
		}

		ResultSet rs4 = null;
		PreparedStatement stat4 = null;
		String indexStructSql = getIndexStructSql();
		try {
			stat4 = prepareStatement(indexStructSql);
			rs4 = executeQuery(stat4, indexStructSql, null);
			dataBaseInfo.initIndex(rs4);
		} finally {
			if (rs4 != null) {
				rs4.close();
			}
			if (stat4 != null) {
				stat4.close();
			}
		}

	}

	/**
	 * Always returns false here and saves nothing.
	 */
	@Override
	public boolean saveDataTable(DataTable dataTable, String tableKey, MetaTable metaTable, Object obj)
			throws SQLException {
		return false;
	}

	/**
	 * String codes 1002 and 1012 get a quoted default, or two spaces when the default is blank.
	 * Numeric codes get the default as written, or 0 when blank. Both groups add NOT NULL, and
	 * every other code gets an empty string. For example, code 1001 with default "5" gives "
	 * DEFAULT 5 NOT NULL".
	 */
	public String getDefaultValueString(int coltype, String defValue) {
		String sdefValue = "";
		if (coltype == 1002 || coltype == 1012) {
			if (StringUtil.isBlankOrNull(defValue)) {
				sdefValue = " DEFAULT '  '" + " NOT NULL";
			} else {
				defValue = (" DEFAULT '" + TypeConvertor.toDataType(coltype, defValue) + "'");
				sdefValue = defValue + " NOT NULL";
			}
		} else if (coltype == 1001 || coltype == 1005
				|| coltype == 1006 || coltype == 1007
				|| coltype == 1010) {
			if (StringUtil.isBlankOrNull(defValue)) {
				sdefValue = " DEFAULT 0" + " NOT NULL";
			} else {
				defValue = (" DEFAULT " + defValue);
				sdefValue = defValue + " NOT NULL";
			}

		}
		return sdefValue;
	}

	public String getDBName() throws Throwable {
		return this.connection.getCatalog();
	}

	public Statement createJDBCPrepareStatement(String sql) throws SQLException {
		return this.prepareStatement(sql);
	}

	public Statement createJDBCStatement() throws SQLException {
		return this.createStatement();
	}

	/**
	 * Returns null here rather than per-row counts.
	 */
	public int[] executeUpdateReturn(BatchPsPara para) throws Throwable {
		return null;
	}

	public int getTransactionID() {
		return 0;
	}
}
