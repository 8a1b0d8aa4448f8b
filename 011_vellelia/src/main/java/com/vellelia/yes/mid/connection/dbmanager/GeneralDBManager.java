/*
 * Provides a JDBC database manager base class for one Connection. Dialect subclasses supply
 * catalog SQL through the abstract get...Sql methods, and this class runs that SQL to check
 * tables, columns and indexes and to load schema structure into a DataBaseInfo. Queries and
 * updates go through prepareStatement and executeQuery/executeUpdate. These bind arguments in
 * fillPrepareParameters, log the SQL with its arguments when debugging is on, and log failures
 * before rethrowing. convert and convertDataType translate between java.sql.Types codes and the
 * meta type codes that setParameter binds. Statements and result sets are closed on each call; the
 * connection is closed only by close, after a rollback.
 */
package com.vellelia.yes.mid.connection.dbmanager;

import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.mid.base.SvrInfo;
import com.vellelia.yes.mid.connection.ConnectionProfile;
import com.vellelia.yes.mid.connection.DBManagerFactory;
import com.vellelia.yes.mid.connection.IQueryColumnMetaData;
import com.vellelia.yes.mid.util.DocumentDBUtil;
import com.vellelia.yigo.meta.schema.MetaSchemaColumn;
import com.vellelia.yigo.meta.schema.MetaSchemaTable;
import com.vellelia.yigo.mid.base.MidCoreException;
import com.vellelia.yigo.mid.connection.DataBaseInfo;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.io.IOException;
import java.io.Reader;
import java.math.BigDecimal;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public abstract class GeneralDBManager implements IDBManager {
	/**
	 * Set and read only through setKey and getKey; nothing else in this class reads it.
	 */
	protected String key = null;
	/**
	 * Every statement here is created on this one connection, and commit, rollback and close act
	 * on it directly, so all calls on this manager share its transaction.
	 */
	protected Connection connection = null;
	/**
	 * Kept so getNewDBManager can ask DBManagerFactory for another manager built from the same
	 * profile.
	 */
	protected ConnectionProfile profile = null;

	public GeneralDBManager(ConnectionProfile profile, Connection connection) {
		this.profile = profile;
		this.connection = connection;
	}

	/**
	 * The four check and search SQLs are each prepared with exactly one parameter, the upper-cased
	 * table or index name, and their answer is read from column 1.
	 */
	public abstract String getTableExistCheckSql();

	public abstract String getIndexSearchSql();

	public abstract String getIndexCheckSql();

	public abstract String getColumnCheckSql();

	/**
	 * The three struct SQLs take no parameters; initDataBaseInfo runs them in the order table,
	 * column, index.
	 */
	public abstract String getTableStructSql();

	public abstract String getColumnStructSql();

	public abstract String getIndexStructSql();

	/**
	 * The name is upper-cased before binding, and a null tableKey throws NullPointerException
	 * before any SQL runs. The table counts as existing only when column 1 of the first row is
	 * exactly 1, so a count of 2 reads as false.
	 */
	public boolean checkTableExist(String tableKey) throws Throwable {
		String sql = this.getTableExistCheckSql();
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			ps = this.prepareStatement(sql);
			PSArgs cmdArgs = new PSArgs();
			// 1002 is the type code that setParameter binds with setString.
			cmdArgs.addArg(1002, tableKey.toUpperCase());
			rs = this.executeQuery(ps, sql, cmdArgs);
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
	 * Returns column 1 of the first matching row, or null when the query returns no rows; any
	 * later rows are ignored.
	 */
	public String searchIndex(String indexName) throws Throwable {
		String sql = this.getIndexSearchSql();
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			ps = this.prepareStatement(sql);
			PSArgs cmdArgs = new PSArgs();
			cmdArgs.addArg(1002, indexName.toUpperCase());
			rs = this.executeQuery(ps, sql, cmdArgs);
			if (!rs.next()) {
				return null;
			}
			return rs.getString(1);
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
	 * Adds column 1 of every row, upper-cased, to a set, so names that differ only in case
	 * collapse into one entry. A table with no rows gives an empty set, not null.
	 */
	public HashSet<String> getTableColumnSet(String tableKey) throws Throwable {
		String sql = this.getColumnCheckSql();
		HashSet<String> set = new HashSet<String>();
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			ps = this.prepareStatement(sql);
			PSArgs cmdArgs = new PSArgs();
			cmdArgs.addArg(1002, tableKey.toUpperCase());
			rs = this.executeQuery(ps, sql, cmdArgs);
			while (rs.next()) {
				set.add(rs.getString(1).toUpperCase());
			}
		} finally {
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
	 * Unlike getTableColumnSet, this skips null or empty names instead of adding them.
	 */
	public HashSet<String> getIndexSet(String tableKey) throws Throwable {
		String sql = this.getIndexCheckSql();
		HashSet<String> set = new HashSet<String>();
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			ps = this.prepareStatement(sql);
			PSArgs args = new PSArgs();
			args.addArg(1002, tableKey.toUpperCase());
			rs = this.executeQuery(ps, sql, args);
			while (rs.next()) {
				String indexName = rs.getString(1);
				if (indexName != null && indexName.length() > 0) {
					set.add(indexName.toUpperCase());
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
		return set;
	}

	/**
	 * Builds one alter statement that adds every column in list order, joining the getColumnDef
	 * results with commas. For example, columns A and B on table T give "alter table T add
	 * <defA>,<defB>", with T passed through keyWordEscape. An empty list leaves the string ending
	 * in "add ".
	 */
	public String getAlterTableStr(MetaSchemaTable tableMeta, List<MetaSchemaColumn> columnMetaSet) throws Throwable {
		Iterator<MetaSchemaColumn> iter = columnMetaSet.iterator();
		String sql = "alter table " + this.keyWordEscape(tableMeta.getKey()) + " add ";
		// The first column is appended without a comma; the loop below puts a comma before each
		// later one.
		if (iter.hasNext()) {
			MetaSchemaColumn column = iter.next();
			sql = sql + this.getColumnDef(column);
		}
		while (iter.hasNext()) {
			MetaSchemaColumn column = iter.next();
			sql = sql + "," + this.getColumnDef(column);
		}
		return sql;
	}

	/**
	 * Turns a value read from JDBC into the Java form for a meta type code, choosing the branch
	 * first by metaType and then by the column's java.sql.Types code. A null obj returns null
	 * unchecked. An unlisted jdbcType throws MidCoreException code 8, and an unlisted metaType
	 * throws code 7. The casts expect the driver's matching class; for example, an Integer under
	 * jdbcType -5 throws ClassCastException.
	 */
	public Object convert(Object obj, int metaType, int jdbcType) throws Throwable {
		Object ret = obj;
		if (obj == null) {
			ret = null;
		} else {
			switch (metaType) {
			case 1002:
			case 1012:
				ret = obj.toString();
				break;
			// BIGINT and NUMERIC values are narrowed with intValue, which drops fractions and any
			// bits beyond int range; for example, BigDecimal 12.9 becomes 12.
			case 1001:
				switch (jdbcType) {
				case 4:
					ret = (Integer) obj;
					break;
				case -5:
					ret = ((Long) obj).intValue();
					break;
				case 2:
					ret = ((BigDecimal) obj).intValue();
					break;
				case -6:
				case 5:
					ret = ((Number) obj).intValue();
					break;
				default:
					throw new MidCoreException(8, "\u65e0\u6cd5\u8f6c\u5316\u7684\u6570\u636e\u7c7b\u578b");
				}
				break;
			// DATE, TIME and TIMESTAMP values, with or without time zone, all come back as
			// java.util.Date with the same epoch milliseconds.
			case 1003:
			case 1004:
			case 1101:
				switch (jdbcType) {
				case 91:
					ret = (java.util.Date) obj;
					break;
				case 92:
				case 2013:
					ret = new Date(((Time) obj).getTime());
					break;
				case 2014:
				case 93:
					ret = new Date(((Timestamp) obj).getTime());
					break;
				default:
					throw new MidCoreException(8, "\u65e0\u6cd5\u8f6c\u5316\u7684\u6570\u636e\u7c7b\u578b");
				}
				break;
			// An Integer 7 under jdbcType 4 becomes BigDecimal 7. Float and double values pass
			// through the BigDecimal(double) constructor, so 0.1f yields its exact binary
			// expansion rather than 0.1.
			case 1005:
			case 1006:
			case 1007:
				switch (jdbcType) {
				case 2:
				case 3:
					ret = (BigDecimal) obj;
					break;
				case 4:
					ret = new BigDecimal(((Integer) obj).intValue());
					break;
				case 6:
					ret = new BigDecimal(((Float) obj).floatValue());
					break;
				case 8:
					ret = new BigDecimal(((Double) obj).doubleValue());
					break;
				default:
					throw new MidCoreException(8, "\u65e0\u6cd5\u8f6c\u5316\u7684\u6570\u636e\u7c7b\u578b");
				}
				break;
			// Blobs are read whole from position 1, and CLOB text is encoded with the platform
			// default charset. The int cast caps a LOB at Integer.MAX_VALUE.
			case 1008:
				switch (jdbcType) {
				case -4:
				case -3:
				case -2:
					ret = (byte[]) obj;
					break;
				case 2004:
				case 2011:
					Blob blob = (Blob) obj;
					ret = blob.getBytes(1, (int) blob.length());
					break;
				case 2005:
					Clob clob = (Clob) obj;
					ret = clob.getSubString(1, (int) clob.length()).getBytes();
					break;
				default:
					throw new MidCoreException(8, "\u65e0\u6cd5\u8f6c\u5316\u7684\u6570\u636e\u7c7b\u578b");
				}
				break;
			// Only exactly 1 maps to true; 0, 2 and -1 all give false.
			case 1009:
				switch (jdbcType) {
				case 2:
					ret = ((BigDecimal) obj).intValue() == 1;
					break;
				case 4:
					ret = (Integer) obj == 1;
					break;
				default:
					throw new MidCoreException(8, "\u65e0\u6cd5\u8f6c\u5316\u7684\u6570\u636e\u7c7b\u578b");
				}
				break;
			// String columns go through Long.parseLong, so "42" gives 42L and a non-numeric string
			// throws NumberFormatException.
			case 1010:
				switch (jdbcType) {
				case -9:
				case 12:
					ret = Long.parseLong((String) obj);
					break;
				case -5:
					ret = (Long) obj;
					break;
				case 2:
				case 3:
					ret = ((BigDecimal) obj).longValue();
					break;
				case 4:
					ret = ((Integer) obj).longValue();
					break;
				default:
					throw new MidCoreException(8, "\u65e0\u6cd5\u8f6c\u5316\u7684\u6570\u636e\u7c7b\u578b");
				}
				break;
			// LONGVARBINARY bytes are decoded as UTF-8, while BLOB bytes use the platform default
			// charset.
			case 1011:
				switch (jdbcType) {
				case -9:
				case -1:
				case 12:
					ret = (String) obj;
					break;
				case -4:
					ret = new String((byte[]) obj, "UTF-8");
					break;
				case 2004:
					Blob blob = (Blob) obj;
					ret = new String(blob.getBytes(1, (int) blob.length()));
					break;
				case 2005:
				case 2011:
					ret = ClobtoString((Clob) obj);
					break;
				default:
					throw new MidCoreException(8, "\u65e0\u6cd5\u8f6c\u5316\u7684\u6570\u636e\u7c7b\u578b");
				}
				break;
			default:
				throw new MidCoreException(7, " \u4e0d\u652f\u6301\u7684JDBC\u6570\u636e\u7c7b\u578b");
			}
		}
		return ret;
	}

	/**
	 * Reads the CLOB's character stream into a buffer sized from clob.length(). An IOException is
	 * printed, and then null is returned.
	 */
	private String ClobtoString(Clob clob) throws Throwable {
		if (clob == null) {
			return null;
		}
		String reString = null;
		Reader is;
		try {
			is = clob.getCharacterStream();
			char[] chars = new char[(int) clob.length()];
			int off = 0;
			int n;
			// read may return fewer chars than asked, so the loop repeats until the buffer is full
			// or the stream ends. For a length of 10, reads of 6 then 4 end with off at 10; a
			// stream ending after 6 gives a 6-char string.
			while (off < chars.length && (n = is.read(chars, off, chars.length - off)) > 0) {
				off += n;
			}
			is.close();
			reString = new String(chars, 0, off);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return reString;
	}

	/**
	 * Maps a java.sql.Types code to the meta type code used by convert and setParameter. NVARCHAR,
	 * LONGVARCHAR and LONGNVARCHAR map to 1002, while CHAR, VARCHAR and NCHAR map to 1012.
	 * Unlisted codes such as REAL (7) or BOOLEAN (16) return -1.
	 */
	public int convertDataType(int jdbcType) {
		int type = -1;
		switch (jdbcType) {
		case -16:
		case -9:
		case -1:
			type = 1002;
			break;
		case -15:
			type = 1012;
			break;
		case 1:
			type = 1012;
			break;
		case 12:
			type = 1012;
			break;
		case -6:
			type = 1001;
			break;
		case 5:
			type = 1001;
			break;
		case 4:
			type = 1001;
			break;
		case -5:
			type = 1010;
			break;
		case 6:
			type = 1007;
			break;
		case 8:
			type = 1006;
			break;
		case 3:
			type = 1005;
			break;
		case 2:
			type = 1005;
			break;
		case 91:
			type = 1003;
			break;
		case 93:
			type = 1004;
			break;
		case 2013:
			type = 1004;
			break;
		case 2014:
			type = 1004;
			break;
		case 92:
			type = 1004;
			break;
		case -4:
			type = 1008;
			break;
		case -3:
			type = 1008;
			break;
		case -2:
			type = 1008;
			break;
		case 2004:
			type = 1008;
			break;
		case 2011:
			type = 1011;
			break;
		case 2005:
			type = 1011;
		}
		return type;
	}

	/**
	 * Binds at 1-based JDBC positions, and null arguments bind nothing. Typed arguments go through
	 * setParameter. Untyped ones use setObject, after plain java.util.Date values become a
	 * Timestamp with the same milliseconds so the time of day is kept; java.sql.Date and Timestamp
	 * pass through unchanged.
	 */
	private void fillPrepareParameters(PreparedStatement ps, QueryArguments arguments) throws Throwable {
		if (arguments == null) {
			return;
		}
		if (arguments.supportType()) {
			int count = arguments.size();
			for (int i = 0; i < count; i++) {
				Object arg = arguments.get(i);
				int type = arguments.getType(i);
				this.setParameter(ps, i + 1, arg, type);
			}
		} else {
			int count = arguments.size();
			for (int i = 0; i < count; i++) {
				Object arg2 = arguments.get(i);
				if (!(arg2 instanceof Timestamp) && !(arg2 instanceof java.sql.Date) && arg2 instanceof Date) {
					Date date = (Date) arg2;
					arg2 = new Timestamp(date.getTime());
				}
				ps.setObject(i + 1, arg2);
			}
		}
	}

	/**
	 * Shared body of the public query overloads: it prepares, binds and runs the query through
	 * executeQuery, then builds the DataTable with DocumentDBUtil.populate, passing qcmd only when
	 * one is given. Failures are logged with the SQL and arguments and rethrown, and both JDBC
	 * objects are closed either way.
	 */
	private DataTable execPrepareQuery(String sql, QueryArguments arguments, IQueryColumnMetaData qcmd)
			throws Throwable {
		DataTable dataTable = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			ps = this.prepareStatement(sql);
			rs = this.executeQuery(ps, sql, arguments);
			if (qcmd != null) {
				dataTable = DocumentDBUtil.populate(this, rs, qcmd);
			} else {
				dataTable = DocumentDBUtil.populate(this, rs);
			}
		} catch (Throwable e) {
			this.sqlErrorLog(sql, arguments, e);
			throw e;
		} finally {
			if (ps != null) {
				ps.close();
			}
			if (rs != null) {
				rs.close();
			}
		}
		return dataTable;
	}

	/**
	 * The overloads differ only in wrapping: varargs go into NormalQueryArguments, lists into
	 * ListQueryArguments with null or the given argTypes.
	 */
	public DataTable execPrepareQuery(String sql, Object... args) throws Throwable {
		return this.execPrepareQuery(sql, new NormalQueryArguments(args), null);
	}

	public DataTable execPrepareQuery(String sql, IQueryColumnMetaData qcmd, Object... args) throws Throwable {
		return this.execPrepareQuery(sql, new NormalQueryArguments(args), qcmd);
	}

	public DataTable execPrepareQuery(String sql, List<Object> args) throws Throwable {
		return this.execPrepareQuery(sql, new ListQueryArguments(null, args), null);
	}

	public DataTable execPrepareQuery(String sql, IQueryColumnMetaData qcmd, List<Object> args) throws Throwable {
		return this.execPrepareQuery(sql, new ListQueryArguments(null, args), qcmd);
	}

	public DataTable execPrepareQuery(String sql, List<Integer> argTypes, List<Object> args) throws Throwable {
		return this.execPrepareQuery(sql, new ListQueryArguments(argTypes, args), null);
	}

	public DataTable execPrepareQuery(String sql, IQueryColumnMetaData qcmd, List<Integer> argTypes, List<Object> args)
			throws Throwable {
		return this.execPrepareQuery(sql, new ListQueryArguments(argTypes, args), qcmd);
	}

	public DataTable execQuery(String sql) throws Throwable {
		return this.execQuery(sql, null);
	}

	/**
	 * Runs SQL with no parameters on a plain Statement and logs it only after execution succeeds;
	 * a failure produces only the error log.
	 */
	public DataTable execQuery(String sql, IQueryColumnMetaData qcmd) throws Throwable {
		DataTable dataTable = null;
		Statement statement = null;
		ResultSet rs = null;
		try {
			statement = this.createStatement();
			rs = statement.executeQuery(sql);
			this.sqlLog(sql, null);
			if (qcmd != null) {
				dataTable = DocumentDBUtil.populate(this, rs, qcmd);
			} else {
				dataTable = DocumentDBUtil.populate(this, rs);
			}
		} catch (Throwable e) {
			this.sqlErrorLog(sql, null, e);
			throw e;
		} finally {
			if (statement != null) {
				statement.close();
			}
			if (rs != null) {
				rs.close();
			}
		}
		return dataTable;
	}

	/**
	 * Returns the row count from executeUpdate; the statement is closed whether or not the update
	 * fails.
	 */
	private int execPrepareUpdate(String sql, QueryArguments arguments) throws Throwable {
		PreparedStatement ps = null;
		try {
			ps = this.prepareStatement(sql);
			return this.executeUpdate(ps, sql, arguments);
		} catch (Throwable e) {
			this.sqlErrorLog(sql, arguments, e);
			throw e;
		} finally {
			if (ps != null) {
				ps.close();
			}
		}
	}

	public int execPrepareUpdate(String sql, Object... args) throws Throwable {
		return this.execPrepareUpdate(sql, new NormalQueryArguments(args));
	}

	public int execPrepareUpdate(String sql, List<Object> args) throws Throwable {
		return this.execPrepareUpdate(sql, new ListQueryArguments(null, args));
	}

	public int execPrepareUpdate(String sql, List<Integer> argTypes, List<Object> args) throws Throwable {
		return this.execPrepareUpdate(sql, new ListQueryArguments(argTypes, args));
	}

	/**
	 * Unlike executeUpdate, this logs the SQL before running it, so failing statements also appear
	 * in the debug log.
	 */
	public int execUpdate(String sql) throws Throwable {
		Statement statement = null;
		try {
			statement = this.createStatement();
			this.sqlLog(sql, null);
			return statement.executeUpdate(sql);
		} catch (Throwable e) {
			this.sqlErrorLog(sql, null, e);
			throw e;
		} finally {
			if (statement != null) {
				statement.close();
			}
		}
	}

	/**
	 * Undoes everything run on the shared connection since the last commit or rollback, across
	 * every method of this class.
	 */
	public void rollback() throws SQLException {
		this.connection.rollback();
	}

	public void commit() throws SQLException {
		this.connection.commit();
	}

	/**
	 * A null connection makes this a no-op, and an already closed one is left alone. An open
	 * connection is rolled back before closing, so uncommitted work is discarded.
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
	 * Binds value at a 1-based index by meta type code. Nulls go to setNull with the matching
	 * java.sql.Types code, or to the typed setter with null. A non-null value must already be the
	 * class its branch casts to: BigDecimal for 1005 to 1007, java.util.Date for 1003, 1004 and
	 * 1101, Long for 1010 and Boolean for 1009. An unknown code throws MidCoreException code 8.
	 */
	public void setParameter(PreparedStatement ps, int index, Object value, int type) throws SQLException, MidCoreException {
		BigDecimal big = null;
		switch (type) {
		case 1001:
			if (value == null) {
				ps.setNull(index, 4);
			} else {
				ps.setInt(index, (Integer) value);
			}
			break;
		case 1002:
		case 1011:
		case 1012:
			// Any non-null value is stringified, so Integer 5 binds as "5".
			ps.setString(index, (String) ((value == null) ? null : value.toString()));
			break;
		case 1003:
			// getTime keeps the milliseconds, but 1003 binds as a SQL DATE while 1004 and 1101
			// bind as TIMESTAMP.
			ps.setDate(index, (value == null) ? null : new java.sql.Date(((java.util.Date) value).getTime()));
			break;
		case 1004:
			ps.setTimestamp(index, (value == null) ? null : new Timestamp(((java.util.Date) value).getTime()));
			break;
		case 1005:
			big = (value == null) ? null : ((BigDecimal) value);
			ps.setBigDecimal(index, big);
			break;
		// The BigDecimal is narrowed, so 1.23456789 bound under 1007 becomes the float 1.2345679.
		case 1006:
			if (value == null) {
				ps.setNull(index, 8);
			} else {
				ps.setDouble(index, ((BigDecimal) value).doubleValue());
			}
			break;
		case 1007:
			if (value == null) {
				ps.setNull(index, 6);
			} else {
				ps.setFloat(index, ((BigDecimal) value).floatValue());
			}
			break;
		case 1008:
			byte[] data = (value == null) ? null : (byte[]) value;
			ps.setBytes(index, data);
			break;
		case 1009:
			// booleans are stored as 1/0 integers
			if (value == null) {
				ps.setNull(index, 4);
			} else {
				ps.setInt(index, ((Boolean) value).booleanValue() ? 1 : 0);
			}
			break;
		case 1010:
			if (value == null) {
				ps.setNull(index, -5);
			} else {
				ps.setLong(index, (Long) value);
			}
			break;
		case 1101:
			ps.setTimestamp(index, (value == null) ? null : new Timestamp(((java.util.Date) value).getTime()));
			break;
		default:
			throw new MidCoreException(8, "\u65e0\u6cd5\u8f6c\u5316\u7684\u6570\u636e\u7c7b\u578b");
		}
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getKey() {
		return this.key;
	}

	/**
	 * Binds and logs before executing, and logs and rethrows on failure. The returned ResultSet
	 * stays open; the caller closes it and ps.
	 */
	public ResultSet executeQuery(PreparedStatement ps, String sql, QueryArguments arguments) throws Throwable {
		this.fillPrepareParameters(ps, arguments);
		this.sqlLog(sql, arguments);
		try {
			return ps.executeQuery();
		} catch (Throwable e) {
			this.sqlErrorLog(sql, arguments, e);
			throw e;
		}
	}

	/**
	 * Logs the SQL only after a successful update; a failure goes to the error log instead.
	 */
	public int executeUpdate(PreparedStatement ps, String sql, QueryArguments arguments) throws Throwable {
		try {
			this.fillPrepareParameters(ps, arguments);
			int ret = ps.executeUpdate();
			this.sqlLog(sql, arguments);
			return ret;
		} catch (Throwable e) {
			this.sqlErrorLog(sql, arguments, e);
			throw e;
		}
	}

	/**
	 * Reuses a statement the caller prepared and keeps, so ps is not closed here.
	 */
	public ResultSet executeQuery(PsPara psp, QueryArguments args) throws Throwable {
		return this.executeQuery(psp.getPs(), psp.getSql(), args);
	}

	public int executeUpdate(PsPara psp, QueryArguments args) throws Throwable {
		return this.executeUpdate(psp.getPs(), psp.getSql(), args);
	}

	/**
	 * Runs one prepared statement once for each PSArgs in the batch list, binding each through
	 * setParameter. A null or empty sql, or an empty list, returns without touching the
	 * connection. Each element must be a PSArgs, or a ClassCastException is thrown.
	 */
	public void executeUpdate(BatchPsPara psp) throws Throwable {
		String sql = psp.getSql();
		if (sql == null || sql.length() == 0 || psp.getBatchArgumentList().size() == 0) {
			return;
		}
		this.sqlLog(psp);
		PreparedStatement ps = null;
		PSArgs cmdArgs = null;
		try {
			ps = this.prepareStatement(sql);
			int count = 0;
			for (Iterator<?> iter = psp.getBatchArgumentList().iterator(); iter.hasNext();) {
				cmdArgs = (PSArgs) iter.next();
				for (int i = 0; i < cmdArgs.size(); ++i) {
					this.setParameter(ps, i + 1, cmdArgs.get(i), cmdArgs.getType(i));
				}
				ps.addBatch();
				// flush the batch every 100 rows
				if (++count == 100) {
					ps.executeBatch();
					count = 0;
				}
			}
			if (count > 0) {
				ps.executeBatch();
			}
		} catch (Throwable e) {
			// cmdArgs holds the last argument set bound, which is the one logged with the error.
			this.sqlErrorLog(sql, cmdArgs, e);
			throw e;
		} finally {
			if (ps != null) {
				ps.close();
			}
		}
	}

	/**
	 * For example, "update T set a=? where id=?" with args 5 and 9 gives "update T set a=? where
	 * id=?#0:5;#1:9;"; with null arguments the SQL is returned alone.
	 */
	private String createLogInfo(final String sql, final QueryArguments arguments) {
		String printStr = sql;
		if (arguments != null) {
			StringBuffer buffer = new StringBuffer();
			buffer.append(printStr);
			for (int i = 0; i < arguments.size(); ++i) {
				buffer.append("#");
				buffer.append(i);
				buffer.append(":");
				buffer.append(arguments.get(i));
				buffer.append(";");
			}
			printStr = buffer.toString();
		}
		return printStr;
	}

	/**
	 * Runs whether or not debugging is on: it prints the stack trace and also logs at error level.
	 */
	protected final void sqlErrorLog(final String sql, final QueryArguments arguments, final Throwable e) {
		e.printStackTrace();
		LogSvr.getInstance().error(this.createLogInfo(sql, arguments), e);
	}

	/**
	 * Does nothing unless SvrInfo.isNeedDebug is true.
	 */
	protected final void sqlLog(final String sql, final QueryArguments arguments) {
		if (SvrInfo.isNeedDebug()) {
			LogSvr.getInstance().debug(this.createLogInfo(sql, arguments));
		}
	}

	/**
	 * Logs the argument count instead of the values, for example "...#batchUpdate250times".
	 */
	protected final void sqlLog(final BatchPsPara psp) {
		if (SvrInfo.isNeedDebug()) {
			LogSvr.getInstance().debug(
					this.createLogInfo(psp.getSql(), null) + "#batchUpdate" + psp.getBatchArgumentList().size() + "times");
		}
	}

	/**
	 * Sets Slock=1 on the row whose key column equals ID; both names pass through keyWordEscape,
	 * and ID is bound as a long.
	 */
	public final void setRowLock(String tableName, String primaryTerm, Long ID) throws Throwable {
		String str_sql = "update " + this.keyWordEscape(tableName) + " set Slock=1 where " + this.keyWordEscape(primaryTerm)
				+ "=?";
		PSArgs cmdArgs = new PSArgs();
		cmdArgs.addLongArg(ID);
		this.setRowLock(str_sql, cmdArgs);
	}

	/**
	 * where is inserted as given, and its ? placeholders are bound from cmdArgs in order.
	 */
	public void setRowLock(String tableName, String where, QueryArguments cmdArgs) throws Throwable {
		String str_sql = "update " + this.keyWordEscape(tableName) + " set Slock=1 where " + where;
		this.setRowLock(str_sql, cmdArgs);
	}

	/**
	 * The update count is discarded, so no error is raised when no row matches.
	 */
	private void setRowLock(final String str_sql, final QueryArguments cmdArgs) throws Throwable {
		PreparedStatement ps = null;
		try {
			ps = this.connection.prepareStatement(str_sql);
			this.executeUpdate(ps, str_sql, cmdArgs);
		} catch (Throwable e) {
			this.sqlErrorLog(str_sql, cmdArgs, e);
			throw e;
		} finally {
			if (ps != null) {
				ps.close();
			}
		}
	}

	public IDBManager getNewDBManager() throws Throwable {
		return DBManagerFactory.getDBManager(this.profile);
	}

	public long getCurTime() throws Throwable {
		return System.currentTimeMillis();
	}

	public int getTimezoneOffset() throws Throwable {
		Calendar cal = Calendar.getInstance();
		cal.getTimeZone();
		return 0;
	}

	public Statement createUpdateStatement() throws Throwable {
		return this.createStatement();
	}

	public Statement createQueryStatement() throws Throwable {
		return this.createStatement();
	}

	public PreparedStatement preparedQueryStatement(String sql) throws Throwable {
		return this.prepareStatement(sql);
	}

	public PreparedStatement preparedUpdateStatement(String sql) throws Throwable {
		return this.prepareStatement(sql);
	}

	/**
	 * Every prepared query and update in this class except setRowLock gets its statement here.
	 */
	protected PreparedStatement prepareStatement(String sql) throws SQLException {
		return this.connection.prepareStatement(sql);
	}

	private Statement createStatement() throws SQLException {
		return this.connection.createStatement();
	}

	/**
	 * Runs the table, column and index struct SQLs in turn, handing each result set to
	 * dbInfo.initTable, initColumn and initIndex. On failure it closes the open statement and
	 * result set, then rethrows.
	 */
	public void initDataBaseInfo(DataBaseInfo dbInfo) throws Throwable {
		String sql = this.getTableStructSql();
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			ps = this.prepareStatement(sql);
			rs = this.executeQuery(ps, sql, null);
			dbInfo.initTable(rs);
			// Closes each pair before its variables are reused, so at most one statement is open
			// at a time.
			ps.close();
			rs.close();
			sql = this.getColumnStructSql();
			ps = this.prepareStatement(sql);
			rs = this.executeQuery(ps, sql, null);
			dbInfo.initColumn(rs);
			ps.close();
			rs.close();
			sql = this.getIndexStructSql();
			ps = this.prepareStatement(sql);
			rs = this.executeQuery(ps, sql, null);
			dbInfo.initIndex(rs);
		} catch (Throwable e) {
			if (rs != null) {
				rs.close();
			}
			if (ps != null) {
				ps.close();
			}
			throw e;
		}
		if (rs != null) {
			rs.close();
		}
		if (ps != null) {
			ps.close();
		}
	}
}
