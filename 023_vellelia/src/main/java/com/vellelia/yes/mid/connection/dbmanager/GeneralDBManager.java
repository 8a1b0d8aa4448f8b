/*
 * Provides the shared JDBC database manager logic over one connection and its connection profile.
 * Subclasses supply the dialect-specific catalog SQL through the abstract getters, and this class
 * runs those queries, converts column values between JDBC types and numeric data-type codes, and
 * executes plain, prepared and batched statements. Prepared paths go prepareStatement, then
 * executeQuery or executeUpdate, which bind parameters through fillPrepareParameters and
 * setParameter and write debug logs; DocumentDBUtil.populate, given this manager, turns results
 * into a DataTable. Errors are logged with the SQL and its arguments, then rethrown, while commit,
 * rollback and close are left to the caller.
 */
package com.vellelia.yes.mid.connection.dbmanager;

import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.mid.base.SvrInfo;
import com.vellelia.yes.mid.connection.DBManagerFactory;
import com.vellelia.yes.mid.connection.IQueryColumnMetaData;
import com.vellelia.yes.mid.util.DocumentDBUtil;
import com.vellelia.yes.tools.preparesql.PrepareSQL;
import com.vellelia.yigo.common.def.DataType;
import com.vellelia.yigo.common.def.TypesStr;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.schema.MetaSchemaColumn;
import com.vellelia.yigo.meta.schema.MetaSchemaTable;
import com.vellelia.yigo.mid.base.MidCoreException;
import com.vellelia.yigo.mid.connection.DataBaseInfo;
import com.vellelia.yigo.mid.connection.IConnectionProfile;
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
import java.sql.Types;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * 通用操作类
 */
public abstract class GeneralDBManager implements IDBManager {
	/**
	 * Assigned through setKey and returned by getKey; it stays null until setKey is called.
	 */
	protected String key = null;

	/**
	 * Every statement in this class is created on this connection, and close() rolls it back and
	 * closes it.
	 */
	protected Connection connection = null;

	/**
	 * Kept so that getNewDBManager can ask DBManagerFactory for another manager built from the
	 * same profile.
	 */
	protected IConnectionProfile profile = null;

	/**
	 * Neither argument is checked: with a null connection close() does nothing, but any method
	 * that builds a statement fails on first use.
	 */
	public GeneralDBManager(IConnectionProfile profile, Connection connection) {
		this.profile = profile;
		this.connection = connection;
	}

	/**
	 * 
	 * 确认目标表存在与否
	 * 
	 * @param tableKey
	 *            目标表名称
	 */
	public boolean checkTableExist(String tableKey) throws Throwable {
		PreparedStatement ps = null;
		ResultSet rset = null;
		try {
			String sql = getTableExistCheckSql();
			ps = prepareStatement(sql);
			PSArgs pSArgs = new PSArgs();
			// The upper-cased table name is bound as the only argument with code 1002, which
			// setParameter binds through setString, so the subclass SQL should have one
			// placeholder and compare upper-case names.
			pSArgs.addArg(1002, tableKey.toUpperCase());
			rset = executeQuery(ps, sql, pSArgs);
			// The first row is read without testing next(), so the check SQL must return exactly
			// one row; a first column of 1 gives true, and any other value, such as 0 or 2 for
			// duplicate matches, gives false.
			rset.next();
			return (rset.getInt(1) == 1);
		} finally {
			if (rset != null) {
				rset.close();
			}
			if (ps != null) {
				ps.close();
			}
		}

	}

	public abstract String getTableExistCheckSql();

	public String searchIndex(String index) throws Throwable {
		PreparedStatement ps = null;
		ResultSet rset = null;
		try {
			String sql = getIndexSearchSql();
			ps = prepareStatement(sql);
			PSArgs pSArgs = new PSArgs();
			pSArgs.addArg(1002, index.toUpperCase());
			rset = executeQuery(ps, sql, pSArgs);
			// Only the first column of the first row is returned; a query with no rows yields
			// null.
			if (rset.next())
				return rset.getString(1);
			return null;
		} finally {
			if (rset != null) {
				rset.close();
			}
			if (ps != null) {
				ps.close();
			}
		}
	}

	public abstract String getIndexSearchSql();

	/**
	 * 获取表的所有列名的集合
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
				// Names are upper-cased so callers can test membership regardless of how the
				// catalog stores case.
				set.add(rset.getString(1).toUpperCase());
			}
		} finally {
			if (rset != null) {
				rset.close();
			}
			if (ps != null) {
				ps.close();
			}
		}

		return set;
	}

	public abstract String getIndexCheckSql();

	/**
	 * 获取所有索引
	 */
	public HashSet<String> getIndexSet(String tableKey) throws Throwable {
		String sql = getIndexCheckSql();
		HashSet<String> set = new HashSet<String>();

		PreparedStatement ps = null;
		ResultSet rset = null;
		try {
			ps = prepareStatement(sql);
			PSArgs pSArgs = new PSArgs();
			pSArgs.addArg(1002, tableKey.toUpperCase());
			rset = executeQuery(ps, sql, pSArgs);
			while (rset.next()) {
				String name = rset.getString(1);
				// Unlike getTableColumnSet, null or empty names are skipped, and repeated names
				// collapse into one set entry.
				if (name != null && name.length() > 0) {
					set.add(name.toUpperCase());
				}
			}
		} finally {
			if (rset != null) {
				rset.close();
			}
			if (ps != null) {
				ps.close();
			}
		}

		return set;
	}

	public abstract String getColumnCheckSql();

	/**
	 * 
	 * 生成alter table语句
	 */
	public String getAlterTableStr(MetaSchemaTable table, List<MetaSchemaColumn> list) throws Throwable {
		Iterator<MetaSchemaColumn> t = list.iterator();
		// All columns go into one statement: columns A and B on table T give "alter table T add "
		// followed by A's definition, a comma, then B's definition, as produced by keyWordEscape
		// and getColumnDef. An empty list leaves the text ending in "add ".
		String alterSql = "alter table " + keyWordEscape(table.getKey()) + " add ";
		if (t.hasNext()) {
			alterSql += this.getColumnDef(t.next());
		}

		while (t.hasNext()) {
			alterSql += ("," + getColumnDef(t.next()));
		}

		return alterSql;
	}

	/**
	 * 将JDBC类型的值转化为BES中注册类型的值
	 * 
	 * @param value
	 *            待转换的值
	 * @param dataType
	 *            数据类型
	 * @param JDBCDataType
	 *            数据库返回的数据类型
	 */
	public Object convert(Object value, int dataType, int JDBCDataType) throws Throwable {
		// A null value returns null whatever the codes are. Otherwise the outer switch picks the
		// target by data-type code and the inner switch by the column's JDBC type; an unlisted
		// pair raises MidCoreException code 8, and an unknown data-type code raises code 7.
		if (null != value) {
			switch (dataType) {
			case 1001:
				switch (JDBCDataType) {
				case Types.BIGINT:
					// Narrowing keeps only the low 32 bits, so 4294967297L becomes 1.
					return ((Long) value).intValue();
				case Types.NUMERIC:
					// intValue drops the fraction, so 3.7 becomes 3.
					return ((BigDecimal) value).intValue();
				case Types.INTEGER:
					return (Integer) value;
				case Types.SMALLINT:
				case Types.TINYINT:
					return ((Number) value).intValue();
				default:
					throw new MidCoreException(8, "值 " + value + " 不能从 "
							+ TypesStr.toString(JDBCDataType) + " 转化为 " + DataType.toString(dataType));
				}
			case 1002:
			case 1012:
				// Any value type is accepted and rendered with toString.
				return value.toString();
			case 1003:
			case 1004:
			case 1101:
				switch (JDBCDataType) {
				case Types.DATE:
					return TypeConvertor.toDate(value);
				case Types.TIME:
				case Types.TIME_WITH_TIMEZONE:
					// Time and Timestamp are copied into a java.util.Date by epoch milliseconds,
					// so Timestamp precision below a millisecond is dropped.
					return new Date(((Time) value).getTime());
				case Types.TIMESTAMP:
				case Types.TIMESTAMP_WITH_TIMEZONE:
					return new Date(((Timestamp) value).getTime());
				default:
					throw new MidCoreException(8, "值 " + value + " 不能从 "
							+ TypesStr.toString(JDBCDataType) + " 转化为 " + DataType.toString(dataType));
				}
			case 1005:
			case 1006:
			case 1007:
				switch (JDBCDataType) {
				case Types.NUMERIC:
				case Types.DECIMAL:
					return ((BigDecimal) value);
				case Types.INTEGER:
					return new BigDecimal(((Integer) value).intValue());
				case Types.FLOAT:
					// new BigDecimal(float) keeps the exact binary value, so 0.1f becomes
					// 0.100000001490116119384765625, not 0.1.
					return new BigDecimal(((Float) value).floatValue());
				case Types.DOUBLE:
					return new BigDecimal(((Double) value).doubleValue());
				default:
					throw new MidCoreException(8, "值 " + value + " 不能从 "
							+ TypesStr.toString(JDBCDataType) + " 转化为 " + DataType.toString(dataType));
				}
			case 1008:
				switch (JDBCDataType) {
				case Types.LONGVARBINARY:
				case Types.VARBINARY:
				case Types.BINARY:
					return (byte[]) value;
				case Types.BLOB:
				case Types.NCLOB: {
					Blob blob = (Blob) value;
					// Blob positions start at 1, and the whole content is read in one call of
					// length cast to int.
					return blob.getBytes(1, (int) blob.length());
				}
				case Types.CLOB: {
					Clob clob = (Clob) value;
					// getBytes() without a charset encodes with the platform default.
					return clob.getSubString(1, (int) clob.length()).getBytes();
				}
				default:
					throw new MidCoreException(8, "值 " + value + " 不能从 "
							+ TypesStr.toString(JDBCDataType) + " 转化为 " + DataType.toString(dataType));
				}
			case 1009:
				switch (JDBCDataType) {
				case Types.NUMERIC:
					// Only exactly 1 maps to true, so 0, 2 and -1 all give false; for NUMERIC the
					// fraction is dropped first, so 1.5 counts as true.
					return (((BigDecimal) value).intValue() == 1);
				case Types.INTEGER:
					return (((Integer) value).intValue() == 1);
				default:
					throw new MidCoreException(8, "值 " + value + " 不能从 "
							+ TypesStr.toString(JDBCDataType) + " 转化为 " + DataType.toString(dataType));
				}
			case 1010:
				switch (JDBCDataType) {
				case Types.NVARCHAR:
				case Types.VARCHAR:
					// Text is parsed as a decimal long, so "12a" throws NumberFormatException
					// rather than MidCoreException.
					return Long.parseLong((String) value);
				case Types.BIGINT:
					return ((Long) value);
				case Types.NUMERIC:
				case Types.DECIMAL:
					return ((BigDecimal) value).longValue();
				case Types.INTEGER:
					return ((Integer) value).longValue();
				default:
					throw new MidCoreException(8, "值 " + value + " 不能从 "
							+ TypesStr.toString(JDBCDataType) + " 转化为 " + DataType.toString(dataType));
				}
			case 1011:
				switch (JDBCDataType) {
				case Types.LONGNVARCHAR:
				case Types.NVARCHAR:
				case Types.LONGVARCHAR:
				case Types.VARCHAR:
					return (String) value;
				case Types.LONGVARBINARY:
					// LONGVARBINARY is decoded as UTF-8, while the BLOB case below decodes with
					// the platform default charset.
					return new String((byte[]) value, "UTF-8");
				case Types.BLOB: {
					Blob blob = (Blob) value;
					return new String(blob.getBytes(1, (int) blob.length()));
				}
				case Types.CLOB:
				case Types.NCLOB: {
					Clob clob = (Clob) value;
					return ClobtoString(clob);
				}
				default:
					throw new MidCoreException(8, "值 " + value + " 不能从 "
							+ TypesStr.toString(JDBCDataType) + " 转化为 " + DataType.toString(dataType));
				}
			default:
				throw new MidCoreException(7, "不支持的JDBC数据类型");
			}
		}

		return null;
	}

	private String ClobtoString(Clob clob) throws Throwable {
		if (clob == null) {
			return null;
		}

		try {
			Reader inStreamDoc = clob.getCharacterStream();
			// The buffer is sized to the CLOB length in chars, and the loop keeps reading because
			// Reader.read may return fewer chars than requested.
			char[] resDoc = new char[(int) clob.length()];
			// 循环读取，直到读满或流结束
			int offset = 0;
			int count;
			while (offset < resDoc.length && (count = inStreamDoc.read(resDoc, offset, resDoc.length - offset)) != -1) {
				offset += count;
			}
			inStreamDoc.close();
			// If the stream ends before the buffer fills, the unread tail remains as zero chars in
			// the returned string.
			return new String(resDoc);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 将JDBC数据类型转换为BES中注册的数据类型
	 */
	public int convertDataType(int jdbcDataType) {
		// Maps a java.sql.Types value to the codes that convert and setParameter switch on. For
		// example, Types.DECIMAL gives 1005, and an unlisted type such as ARRAY gives -1, which
		// convert rejects with code 7.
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
		// Types.NULL gets the same code as the CLOB types.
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

	// 给PrepareStatement的变量赋值
	private void fillPrepareParameters(PreparedStatement statement, QueryArguments arguments) throws Throwable {
		// Null arguments mean the statement takes no parameters, as in initDataBaseInfo.
		if (arguments == null) {
			return;
		}

		// Typed arguments are bound by setParameter using their code, and untyped ones are bound
		// with setObject.
		if (arguments.supportType()) {
			int length = arguments.size();
			for (int i = 0; i < length; i++) {
				int type = arguments.getType(i);
				Object value = arguments.get(i);
				// JDBC parameter indexes start at 1, hence i + 1.
				setParameter(statement, i + 1, value, type);
			}
		} else {
			int length = arguments.size();
			for (int i = 0; i < length; i++) {
				Object value = arguments.get(i);
				// java.sql.Timestamp and java.sql.Date are both subclasses of java.util.Date, so
				// they are tested first and passed unchanged. A plain java.util.Date is wrapped in
				// a Timestamp, which keeps its time of day.
				if ((value instanceof Timestamp) || (value instanceof java.sql.Date)) {
					statement.setObject(i + 1, value);
				} else if (value instanceof Date) {
					value = new java.sql.Timestamp(((Date) value).getTime());
					statement.setObject(i + 1, value);
				} else {
					statement.setObject(i + 1, value);
				}
			}
		}
	}

	private DataTable execPrepareQuery(String sql, QueryArguments arguments, IQueryColumnMetaData columnMetaData)
			throws Throwable {
		DataTable table = null;
		PreparedStatement statement = null;
		ResultSet resultSet = null;
		try {
			statement = prepareStatement(sql);
			resultSet = executeQuery(statement, sql, arguments);
			// Column metadata, when given, selects the populate overload that takes it.
			if (columnMetaData != null) {
				table = DocumentDBUtil.populate(this, resultSet, columnMetaData);
			} else {
				table = DocumentDBUtil.populate(this, resultSet);
			}
		} catch (Throwable e) {
			// executeQuery already logs its own failures, so a failed execution is written to the
			// error log both there and here.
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

	@Override
	public DataTable execPrepareQuery(String sql, Object... arguments) throws Throwable {
		// This and the following public overloads only wrap their arguments, and optionally a
		// types list or column metadata, before delegating to the private execPrepareQuery.
		return execPrepareQuery(sql, new NormalQueryArguments(arguments), null);
	}

	public DataTable execPrepareQuery(String sql, IQueryColumnMetaData columnMetaData, Object... arguments)
			throws Throwable {
		return execPrepareQuery(sql, new NormalQueryArguments(arguments), columnMetaData);
	}

	@Override
	public DataTable execPrepareQuery(String sql, List<Object> arguments) throws Throwable {
		return execPrepareQuery(sql, new ListQueryArguments(null, arguments), null);
	}

	@Override
	public DataTable execPrepareQuery(String sql, IQueryColumnMetaData columnMetaData, List<Object> arguments)
			throws Throwable {
		return execPrepareQuery(sql, new ListQueryArguments(null, arguments), columnMetaData);
	}

	public DataTable execPrepareQuery(String sql, List<Integer> types, List<Object> arguments) throws Throwable {
		return execPrepareQuery(sql, new ListQueryArguments(types, arguments), null);
	}

	public DataTable execPrepareQuery(String sql, IQueryColumnMetaData columnMetaData, List<Integer> types,
			List<Object> arguments) throws Throwable {
		return execPrepareQuery(sql, new ListQueryArguments(types, arguments), columnMetaData);
	}

	/**
	 * 直接执行查询语句，将结果放入DataTable中
	 */
	public DataTable execQuery(String sql) throws Throwable {
		return execQuery(sql, (IQueryColumnMetaData) null);
	}

	/**
	 * 
	 * @param sql
	 *            执行语句
	 * @param columnMetaData
	 *            字段类型信息
	 * @return 执行结果
	 */
	public DataTable execQuery(String sql, IQueryColumnMetaData columnMetaData) throws Throwable {
		Statement statement = null;
		ResultSet resultSet = null;
		DataTable table = null;
		try {
			// The SQL is logged before the statement is created, so the debug line appears even if
			// creation fails.
			sqlLog(sql, null);
			statement = createStatement();
			resultSet = statement.executeQuery(sql);
			if (columnMetaData != null) {
				table = DocumentDBUtil.populate(this, resultSet, columnMetaData);
			} else {
				table = DocumentDBUtil.populate(this, resultSet);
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
		return table;
	}

	private int execPrepareUpdate(String sql, QueryArguments arguments) throws Throwable {
		int rowsUpdated = 0;
		PreparedStatement statement = null;
		try {
			statement = prepareStatement(sql);
			// executeUpdate logs its own failures as well, so an error reaching this catch is
			// logged twice.
			rowsUpdated = executeUpdate(statement, sql, arguments);
		} catch (Throwable e) {
			sqlErrorLog(sql, arguments, e);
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

	public int execPrepareUpdate(String sql, List<Object> arguments) throws Throwable {
		return execPrepareUpdate(sql, new ListQueryArguments(null, arguments));
	}

	public int execPrepareUpdate(String sql, List<Integer> types, List<Object> arguments) throws Throwable {
		return execPrepareUpdate(sql, new ListQueryArguments(types, arguments));
	}

	/**
	 * 直接执行更新操作语句
	 */
	public int execUpdate(String sql) throws Throwable {
		Statement statement = null;
		try {
			statement = createStatement();
			// Here the debug line is written after the statement is created, unlike in execQuery.
			sqlLog(sql, null);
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

	// 数据库操作
	public void rollback() throws SQLException {
		connection.rollback();
	}

	public void commit() throws SQLException {
		connection.commit();
	}

	public void close() throws SQLException {
		if (connection == null) {
			return;
		}

		// Rolling back before closing discards any uncommitted work, and the isClosed check makes
		// a second close() call do nothing.
		if (!connection.isClosed()) {
			connection.rollback();
			connection.close();
		}
	}

	/*
	 * 依据知晓的数据类型和值将数据插入到数据库中
	 */
	public void setParameter(PreparedStatement ps, int parameterIndex, Object value, int dataType) throws SQLException,
			MidCoreException {
		// Each code expects one Java type: an Integer for 1001, a Long for 1010, a BigDecimal for
		// 1005 to 1007, a Boolean for 1009, a byte[] for 1008, and a java.util.Date for 1003, 1004
		// and 1101. Any other type throws ClassCastException.
		switch (dataType) {
		case 1001:
			if (value == null) {
				ps.setNull(parameterIndex, Types.INTEGER);
			} else {
				ps.setInt(parameterIndex, (Integer) value);
			}
			return;

		case 1010:
			if (value == null) {
				ps.setNull(parameterIndex, Types.BIGINT);
			} else {
				ps.setLong(parameterIndex, (Long) value);
			}
			return;

		case 1007:
			if (value == null) {
				ps.setNull(parameterIndex, Types.FLOAT);
			} else {
				// Narrowing to float loses precision, so 0.1 is sent as the float nearest to 0.1.
				ps.setFloat(parameterIndex, ((BigDecimal) value).floatValue());
			}
			return;

		case 1006:
			if (value == null) {
				ps.setNull(parameterIndex, Types.DOUBLE);
			} else {
				ps.setDouble(parameterIndex, ((BigDecimal) value).doubleValue());
			}
			return;

		case 1005:
			// A null BigDecimal is passed to setBigDecimal directly instead of going through
			// setNull.
			ps.setBigDecimal(parameterIndex, (value == null ? null : (BigDecimal) value));
			return;

		case 1009:
			if (value == null) {
				ps.setNull(parameterIndex, Types.INTEGER);
			} else {
				// true is stored as 1 and false as 0, which matches convert's test for 1 when the
				// value is read back.
				ps.setInt(parameterIndex, ((Boolean) value ? 1 : 0));
			}
			return;

		case 1002:
		case 1011:
		case 1012:
			// Non-null values of any type are sent as their toString text, and null goes straight
			// to setString.
			ps.setString(parameterIndex, (value == null ? null : value.toString()));
			return;

		case 1008:
			ps.setBytes(parameterIndex, (value == null ? null : (byte[]) value));
			return;

		case 1004:
			if (value == null) {
				ps.setNull(parameterIndex, Types.TIMESTAMP);
			} else {
				ps.setTimestamp(parameterIndex, new java.sql.Timestamp(((Date) value).getTime()));
			}
			return;

		case 1101:
			if (value == null) {
				ps.setNull(parameterIndex, Types.TIMESTAMP);
			} else {
				ps.setTimestamp(parameterIndex, (value == null ? null : new java.sql.Timestamp(((Date) value).getTime())));
			}
			return;

		case 1003:
			if (value == null) {
				ps.setNull(parameterIndex, Types.DATE);
			} else {
				ps.setDate(parameterIndex, new java.sql.Date(((Date) value).getTime()));
			}
			return;

		default:
			// An unknown code fails here, before any value is bound for this index.
			throw new MidCoreException(8, "无法转化的数据类型");
		}
	}

	@Override
	public void setKey(String key) {
		this.key = key;
	}

	public String getKey() {
		return this.key;
	}

	public ResultSet executeQuery(PreparedStatement ps, String sql, QueryArguments args) throws Throwable {
		// Parameters are bound outside the try, so a binding failure propagates without being
		// error-logged or debug-logged here.
		fillPrepareParameters(ps, args);
		sqlLog(sql, args);
		try {
			// The caller receives the open ResultSet and must close it and the statement.
			return ps.executeQuery();
		} catch (Throwable e) {
			sqlErrorLog(sql, args, e);
			throw e;
		}
	}

	public int executeUpdate(PreparedStatement ps, String sql, QueryArguments args) throws Throwable {
		int size = 0;
		try {
			// Binding happens inside the try, so binding errors are logged too, and the debug line
			// is written only after a successful update.
			fillPrepareParameters(ps, args);
			size = ps.executeUpdate();
			sqlLog(sql, args);
		} catch (Throwable e) {
			sqlErrorLog(sql, args, e);
			throw e;
		}

		return size;
	}

	public ResultSet executeQuery(PsPara para, QueryArguments args) throws Throwable {
		// Both PsPara overloads unpack the statement and its SQL and delegate to the overloads
		// above.
		return executeQuery(para.getPs(), para.getSql(), args);
	}

	public int executeUpdate(PsPara para, QueryArguments args) throws Throwable {
		return executeUpdate(para.getPs(), para.getSql(), args);
	}

	@Override
	public void executeUpdate(BatchPsPara bpp) throws Throwable {
		String sql = bpp.getSql();
		// Empty SQL or an empty argument list returns without preparing anything.
		if (sql == null || sql.length() == 0)
			return;
		if (bpp.getBatchArgumentList().size() == 0) {
			return;
		}

		sqlLog(bpp);
		PreparedStatement ps = null;
		PSArgs args = null;
		try {
			ps = prepareStatement(sql);
			int parameterIndex;
			int mark = 0;
			int index = 0;
			Iterator<PSArgs> it = bpp.getBatchArgumentList().iterator();
			while (it.hasNext()) {
				args = it.next();
				// Every row goes through setParameter, so each PSArgs must carry a type code for
				// each argument.
				for (parameterIndex = 0; parameterIndex < args.size(); parameterIndex++) {
					this.setParameter(ps, parameterIndex + 1, args.get(parameterIndex),
							args.getType(parameterIndex));
				}
				ps.addBatch();

				// 每累积100条执行一次批处理
				if (++mark == 100) {
					ps.executeBatch();
					mark = 0;
					index = index + 100;
				}

				// Each row is debug-logged with empty SQL, so the line shows only that row's
				// arguments.
				sqlLog("", args);
			}

			if (mark > 0) {
				ps.executeBatch();
			}
		} catch (Throwable e) {
			// args holds the last row taken from the iterator, so the error log shows that row,
			// which may not be the one that failed inside a flushed batch.
			sqlErrorLog(sql, args, e);
			throw e;
		} finally {
			if (ps != null) {
				ps.close();
			}
		}
	}

	/**
	 * 将SQL与参数合并为日志文本
	 */
	private String createLogInfo(String sql, QueryArguments args) {
		// With SQL "select * from T where A=? and B=?" and arguments 5 and "x", the text becomes
		// the SQL followed by "#0:5;#1:x;". Null args leave the SQL unchanged.
		if (args != null) {
			StringBuffer sb = new StringBuffer();
			sb.append(sql);
			for (int i = 0; i < args.size(); i++) {
				sb.append("#");
				sb.append(i);
				sb.append(":");
				sb.append(args.get(i));
				sb.append(";");
			}
			sql = sb.toString();
		}
		return sql;
	}

	/*
	 * 发生sql异常时，记录报错信息
	 */
	protected final void sqlErrorLog(String sql, QueryArguments args, Throwable err) {
		err.printStackTrace();
		LogSvr.getInstance().error(createLogInfo(sql, args), err);
	}

	/*
	 * 记录执行sql信息
	 */
	protected final void sqlLog(String sql, QueryArguments args) {
		// The log text is built only when SvrInfo reports debug as enabled.
		if (SvrInfo.isNeedDebug()) {
			LogSvr.getInstance().debug(createLogInfo(sql, args));
		}
	}

	/*
	 * 记录执行批量操作sql信息
	 */
	protected final void sqlLog(BatchPsPara bpp) {
		if (SvrInfo.isNeedDebug()) {
			// A batch of 3 rows is logged as the SQL followed by "#batchUpdate3times".
			LogSvr.getInstance().debug(
					createLogInfo(bpp.getSql(), null) + "#batchUpdate" + bpp.getBatchArgumentList().size() + "times");
		}
	}

	public final void setRowLock(String tableKey, String columnKey, Long OID) throws Throwable {
		// Sets Slock to 1 on the rows where the escaped column equals OID, which is bound as a
		// long parameter.
		String sql = "update " + keyWordEscape(tableKey) + " set " + "Slock" + "=1 where "
				+ keyWordEscape(columnKey) + "=?";
		PSArgs args = new PSArgs();
		args.addLongArg(OID);
		setRowLock(sql, args);
	}

	public void setRowLock(String tableKey, String condition, QueryArguments args) throws Throwable {
		// condition is inserted as raw SQL text, so its placeholders must match args in number and
		// order.
		String sql = "update " + keyWordEscape(tableKey) + " set " + "Slock" + "=1 where " + condition;
		setRowLock(sql, args);
	}

	protected void setRowLock(String sql, QueryArguments args) throws Throwable {
		PreparedStatement ps = null;
		try {
			// This calls connection.prepareStatement directly instead of the overridable
			// prepareStatement, and failures are logged by executeUpdate and again in this catch.
			ps = connection.prepareStatement(sql);
			executeUpdate(ps, sql, args);
		} catch (Throwable e) {
			sqlErrorLog(sql, args, e);
			throw e;
		} finally {
			if (ps != null) {
				ps.close();
			}
		}
	}

	public IDBManager getNewDBManager() throws Throwable {
		DBManagerFactory dbf = new DBManagerFactory();
		// Returns a separate manager built from the same profile through DBManagerFactory.
		return dbf.getDBManager(profile);
	}

	public long getCurTime() throws Throwable {
		return System.currentTimeMillis();
	}

	// 始终返回0
	public int getTimezoneOffset() throws Throwable {
		Calendar c = Calendar.getInstance();
		c.getTimeZone();
		return 0;
	}

	public Statement createUpdateStatement() throws Throwable {
		// The query and update variants here all delegate to the same two helpers, so a subclass
		// can override either variant alone.
		return this.createStatement();
	}

	public Statement createQueryStatement() throws Throwable {
		return this.createStatement();
	}

	public PreparedStatement preparedQueryStatement(String sql) throws Throwable {
		return prepareStatement(sql);
	}

	public PreparedStatement preparedUpdateStatement(String sql) throws Throwable {
		return prepareStatement(sql);
	}

	protected PreparedStatement prepareStatement(String sql) throws SQLException {
		// All prepared paths in this class go through this method except setRowLock.
		PreparedStatement ps = connection.prepareStatement(sql);
		return ps;
	}

	private Statement createStatement() throws SQLException {
		Statement st = this.connection.createStatement();
		return st;
	}

	public abstract String getTableStructSql();

	public abstract String getColumnStructSql();

	public abstract String getIndexStructSql();
	
	@Override
	public PrepareSQL getCountString(String sql) {
		// Wraps any select as a derived table, so "select a from T" becomes "select count(1) as
		// count from (select a from T) t". The 100 extra characters of capacity cover the wrapper.
		StringBuilder pagingSelect = new StringBuilder(sql.length() + 100);
		PrepareSQL SQL = new PrepareSQL();
		pagingSelect.append("select count(1) as count from (");
		pagingSelect.append(sql);
		pagingSelect.append(") t");
		SQL.setSQL(pagingSelect.toString());
		return SQL;
	}

	public void initDataBaseInfo(DataBaseInfo info) throws Throwable {
		// Runs three parameterless catalog queries in order (tables, columns, indexes) and passes
		// each ResultSet to the matching DataBaseInfo init method.
		String sql = getTableStructSql();
		PreparedStatement ps = null;
		ResultSet rset = null;
		try {
			ps = this.prepareStatement(sql);
			rset = this.executeQuery(ps, sql, null);
			info.initTable(rset);
			// The first two statement and result pairs are closed here before the variables are
			// reused, because the finally block only sees the last pair.
			ps.close();
			rset.close();

			sql = getColumnStructSql();
			ps = this.prepareStatement(sql);
			rset = this.executeQuery(ps, sql, null);
			info.initColumn(rset);
			ps.close();
			rset.close();

			sql = getIndexStructSql();
			ps = this.prepareStatement(sql);
			rset = this.executeQuery(ps, sql, null);
			info.initIndex(rset);
		} finally {
			if (rset != null)
				rset.close();
			if (ps != null)
				ps.close();
		}
	}
}
