/*
 * Wraps a JDBC PreparedStatement so each execution is checked, rewritten for the database type,
 * timed, logged and recorded with Performance. The setters only store values in a zero-based
 * Parameters list; the real statement is created by the dbManager when first needed, and the
 * stored values are bound to it just before running. Each execute method first offers the SQL and
 * values to the cache request, if there is one, and goes to the database only when the cache does
 * not handle it; after a database run the stored values are cleared so the next round starts
 * empty. addBatch moves the stored values into batchArguments instead.
 */
package com.vellelia.yes.mid.connection.dbmanager;

import com.vellelia.erp.mid.util.NotImplemented;
import com.vellelia.erp.performance.Performance;
import com.vellelia.erp.sql.check.CheckSplitSql;
import com.vellelia.yes.common.struct.RefObject;
import com.vellelia.yes.mid.dbcache.ICacheDBRequest;
import com.vellelia.yes.mid.dbcache.structure.Parameters;
import com.vellelia.yes.mid.mysqls.resultset.DataTableResultSet;
import com.vellelia.yes.mid.mysqls.resultset.JoinResultSet;
import com.vellelia.yes.mid.mysqls.resultset.UnionResultSet;
import com.vellelia.yes.mid.mysqls.sql.SqlInfos;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLXML;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;

import net.dallatro.jsqlparser.expression.operators.SqlParametricCheck;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 简单封装下JDBC的PreparedStatement接口，并打印具体语句出来显示，算是一种最简单的监控吧
 */
public class PreparedStatementWithLog extends StatementWithLog implements IPreparedStatementSetParaCount, PreparedStatement {

	public PreparedStatementWithLog(IDBManager dbManager, String sql, ICacheDBRequest request) {
		super(dbManager, sql, request);
	}

	private static final Logger logger = LoggerFactory.getLogger(PreparedStatementWithLog.class);

	@Override
	protected Statement getOrCreateStatement() throws SQLException {
		// The JDBC statement is created only here, on first need; setters never create it, so a
		// statement that is only filled and batched opens nothing.
		if (this.statement == null) {
			this.statement = this.dbManager.createJDBCPrepareStatement(this.sql);
			// A fetch size of -1 means none was requested, and the driver default is kept.
			if (this.fetchSize != -1) {
				this.statement.setFetchSize(this.fetchSize);
			}
		}
		return this.statement;
	}

	private PreparedStatement getPreparedStatement() throws SQLException {
		return (PreparedStatement) this.getOrCreateStatement();
	}

	@Override
	public ResultSet executeQuery() throws SQLException {
		try {
			// A failed check ends the call with a RuntimeException carrying the same message,
			// before the cache or the database is touched.
			SqlParametricCheck.checkSelectSQL(this.sql);
		} catch (Throwable e) {
			throw new RuntimeException(e.getMessage());
		}

		ResultSet rs = null;
		// A non-null result from the cache request is returned as it is, skipping conversion,
		// binding, timing and logging.
		if (this.cacheRequest != null) {
			rs = this.cacheRequest.execPrepareQuery(sql, parameters);
		}
		if (rs == null) {
			// The field itself is replaced by the converted SQL, so the timeout lookup, timer, log
			// and cache append below all see the converted text.
			sql = ConvertSqlByDBType.convertSql(sql, this.dbManager.getDBType(), parameters);
			PreparedStatement stmt = this.getPreparedStatement();
			if (this.parameters != null) {
				int paraSize = parameters.size();
				// Stored values are zero-based, JDBC positions start at 1, so value i goes to
				// position i + 1.
				for (int i = 0; i < paraSize; i++) {
					stmt.setObject(i + 1, this.parameters.get(i));
				}
			}
			Object[] args = new Object[] { "QueryDatabase/", sql, parameters };
			// The handle returned here must be passed to endActive with the same args once the
			// query is done.
			int handle = Performance.startAction(args);
			this.applySlowSqlTimeout(this.sql); // 如果是慢SQL,使用设置中的超时时间
			CheckSplitSql.logActualSql(stmt, sql);
			// The timer supplies a timeout and the statement keeps the smaller of that and its
			// current one, so an existing limit is only lowered; a current value of 0, JDBC's no
			// limit, stays 0.
			this.sqlTimer.start(timeout -> {
				stmt.setQueryTimeout(Math.min(stmt.getQueryTimeout(), timeout));
			});
			// The measured time covers only the driver call, not binding or conversion.
			long start = System.currentTimeMillis();
			rs = stmt.executeQuery();
			long end = System.currentTimeMillis();
			this.sqlTimer.end(this.sql);

			int rowCount = 0;
			// DataTable-backed results report their size directly after being reset before the
			// first row; join and union results are logged with 0 rows.
			if (rs instanceof DataTableResultSet) {
				DataTable dt = ((DataTableResultSet) rs).getDataTable();
				dt.beforeFirst();
				rowCount = dt.size();
			} else if (rs instanceof JoinResultSet || rs instanceof UnionResultSet) {
				// 这两种结果集不统计行数
			} else {
				// Other results are counted by moving to the last row and reading its number, for
				// example 25 rows gives getRow() = 25.
				rs.last();
				rowCount = rs.getRow();
				rs.first();

				if (!(this.dbManager instanceof SqlServerDBManager) || rowCount != 0) {
					// Moving two rows back from the first row puts the cursor before the first
					// row, so the caller's next() still starts at row one; this step is skipped
					// for SQL Server when there are no rows.
					rs.relative(-2);
				}
			}
			StringBuilder sb = new StringBuilder();
			String printSql = Performance.getPrintCompleteSql(args);
			sb.append("\n").append("SQL执行信息:").append("影响行数:").append("[").append(rowCount).append(" rows").append("] ").append("     ")
					.append("执行时间:").append("[").append(end - start).append(" ms").append("] ").append("\t  dbManager：").append("[")
					.append(this.dbManager).append("] ").append("\n").append("SQL语句:").append("[").append(this.sql).append("] ").append(printSql);
			logger.info(sb.toString());
			Performance.endActive(handle, args);
			if (this.cacheRequest != null) {
				// The cache request may hand back a different ResultSet, and that one is what the
				// caller gets.
				rs = this.cacheRequest.appendQuery(this.dbManager, this.sql, parameters, rs);
			}
			// Cleared so that the next setter call starts a fresh Parameters list sized by
			// getJdbcParameterCount.
			this.parameters = null;
		}
		return rs;
	}

	@Override
	public int executeUpdate() throws SQLException {
		try {
			SqlParametricCheck.checkSelectSQL(this.sql);
		} catch (Throwable e) {
			throw new RuntimeException(e.getMessage());
		}
		// The cache request sets this flag to true when it has handled the update itself; rows
		// then holds its count and the database is not called.
		RefObject<Boolean> cache = new RefObject<Boolean>(false);
		int rows = -1;
		if (this.cacheRequest != null) {
			rows = this.cacheRequest.executeUpdate(this.sql, parameters, cache);
		}
		if (!cache.getValue()) {
			PreparedStatement stmt = this.getPreparedStatement();
			if (this.parameters != null) {
				int paraSize = parameters.size();
				for (int i = 0; i < paraSize; i++) {
					stmt.setObject(i + 1, this.parameters.get(i));
				}
			}
			// Here the converted SQL stays in a local variable; the field keeps the original text,
			// which is what the timer, CheckSplitSql and the log receive.
			String sql = ConvertSqlByDBType.convertSql(this.sql, this.dbManager.getDBType(), parameters);
			// The same args array is used to start, print and end the Performance action, so the
			// three calls refer to one record.
			Object[] args = new Object[] { sql, parameters };
			int handle = Performance.startAction(args);
			this.applySlowSqlTimeout(sql); // 如果是慢SQL,使用设置中的超时时间
			CheckSplitSql.logActualSql(stmt, this.sql);
			this.sqlTimer.start(timeout -> stmt.setQueryTimeout(Math.min(stmt.getQueryTimeout(), timeout)));
			long start = System.currentTimeMillis();
			rows = stmt.executeUpdate();
			long end = System.currentTimeMillis();
			this.sqlTimer.end(this.sql);
			StringBuilder sb = new StringBuilder();
			String printSql = Performance.getPrintCompleteSql(args);
			sb.append("\n").append("SQL执行信息:").append("影响行数:").append("[").append(rows).append(" rows").append("] ").append("     ")
					.append("执行时间:").append("[").append(end - start).append(" ms").append("] ").append("\t  dbManager：").append("[")
					.append(this.dbManager).append("] ").append("\n").append("SQL语句:").append("[").append(this.sql).append("] ").append(printSql);
			logger.info(sb.toString());
			Performance.endActive(handle, args);
			this.parameters = null;
		}
		return rows;
	}

	/**
	 * The list is sized once per round, from setParameterCount if it was called, otherwise from
	 * SqlInfos' count for the SQL.
	 */
	private Parameters getParameters() {
		if (this.parameters == null) {
			int count = this.getJdbcParameterCount();
			this.parameters = new Parameters(count);
		}
		return this.parameters;
	}

	@Override
	public void setNull(int parameterIndex, int sqlType) throws SQLException {
		// JDBC indexes start at 1 and the list at 0, so index 1 is stored in slot 0; every setter
		// below follows this rule.
		getParameters().set(parameterIndex - 1, null);
	}

	@Override
	public void setBoolean(int parameterIndex, boolean x) throws SQLException {
		getParameters().set(parameterIndex - 1, x);
	}

	@Override
	public void setByte(int parameterIndex, byte x) throws SQLException {
		getParameters().set(parameterIndex - 1, x);
	}

	@Override
	public void setShort(int parameterIndex, short x) throws SQLException {
		getParameters().set(parameterIndex - 1, x);
	}

	@Override
	public void setInt(int parameterIndex, int x) throws SQLException {
		getParameters().set(parameterIndex - 1, x);
	}

	@Override
	public void setLong(int parameterIndex, long x) throws SQLException {
		getParameters().set(parameterIndex - 1, x);
	}

	@Override
	public void setFloat(int parameterIndex, float x) throws SQLException {
		getParameters().set(parameterIndex - 1, x);
	}

	@Override
	public void setDouble(int parameterIndex, double x) throws SQLException {
		getParameters().set(parameterIndex - 1, x);
	}

	@Override
	public void setBigDecimal(int parameterIndex, BigDecimal x) throws SQLException {
		getParameters().set(parameterIndex - 1, x);
	}

	@Override
	public void setString(int parameterIndex, String x) throws SQLException {
		getParameters().set(parameterIndex - 1, x);
	}

	@Override
	public void setBytes(int parameterIndex, byte[] x) throws SQLException {
		getParameters().set(parameterIndex - 1, x);
	}

	@Override
	public void setDate(int parameterIndex, Date x) throws SQLException {
		getParameters().set(parameterIndex - 1, x);
	}

	@Override
	public void setTime(int parameterIndex, Time x) throws SQLException {
		getParameters().set(parameterIndex - 1, x);
	}

	@Override
	public void setTimestamp(int parameterIndex, Timestamp x) throws SQLException {
		getParameters().set(parameterIndex - 1, x);
	}

	@Override
	public void setAsciiStream(int parameterIndex, InputStream x, int length) throws SQLException {
		throw new NotImplemented();
	}

	@SuppressWarnings("deprecation")
	@Override
	public void setUnicodeStream(int parameterIndex, InputStream x, int length) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public void setBinaryStream(int parameterIndex, InputStream x, int length) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public void clearParameters() throws SQLException {
		// This clears the JDBC statement, creating it if needed; values already stored by the
		// setters remain until an execute or addBatch.
		this.getPreparedStatement().clearParameters();
	}

	@Override
	public void setObject(int parameterIndex, Object x, int targetSqlType) throws SQLException {
		getParameters().set(parameterIndex - 1, x);
	}

	@Override
	public void setObject(int parameterIndex, Object x) throws SQLException {
		getParameters().set(parameterIndex - 1, x);
	}

	@Override
	public boolean execute() throws SQLException {
		try {
			SqlParametricCheck.checkSelectSQL(this.sql);
		} catch (Throwable e) {
			throw new RuntimeException(e.getMessage());
		}
		RefObject<Boolean> cache = new RefObject<Boolean>(false);
		boolean ret = false;
		if (this.cacheRequest != null) {
			int rows = this.cacheRequest.executeUpdate(this.sql, parameters, cache);
			// A cache-handled statement reports true only when the cache affected at least one
			// row.
			ret = rows > 0 ? true : false;
		}
		if (!cache.getValue()) {
			PreparedStatement stmt = this.getPreparedStatement();
			if (this.parameters != null) {
				int paraSize = parameters.size();
				for (int i = 0; i < paraSize; i++) {
					stmt.setObject(i + 1, this.parameters.get(i));
				}
				// In this method the stored values are cleared as soon as they are bound, before
				// the statement runs.
				this.parameters = null;
			}
			// No arguments are passed, so the empty-string positions play no part in this
			// conversion or its cache key.
			String sql = ConvertSqlByDBType.convertSql(this.sql, this.dbManager.getDBType());
			int handle = Performance.startAction(new Object[] { sql });
			this.applySlowSqlTimeout(sql); // 如果是慢SQL,使用设置中的超时时间
			CheckSplitSql.logActualSql(stmt, this.sql);
			this.sqlTimer.start(timeout -> stmt.setQueryTimeout(Math.min(stmt.getQueryTimeout(), timeout)));
			long start = System.currentTimeMillis();
			ret = stmt.execute();
			long end = System.currentTimeMillis();
			this.sqlTimer.end(sql);
			StringBuilder sb = new StringBuilder();
			String printSql = Performance.getPrintCompleteSql(new Object[] { this.sql });
			// The count logged is 1 when execute returned true and 0 otherwise; it is not a row
			// count.
			sb.append("\n").append("SQL执行信息:").append("影响行数:").append("[").append(ret ? 1 : 0).append(" rows").append("] ").append("     ")
					.append("执行时间:").append("[").append(end - start).append(" ms").append("] ").append("\t  dbManager：").append("[")
					.append(this.dbManager).append("] ").append("\n").append("SQL语句:").append("[").append(this.sql).append("] ").append(printSql);
			logger.info(sb.toString());
			Performance.endActive(handle, new Object[] { sql });
		}
		return ret;
	}

	@Override
	public void addBatch() throws SQLException {
		// Calling addBatch with nothing stored adds no entry; otherwise the current values move
		// into batchArguments, created on first use.
		if (this.parameters != null) {
			if (this.batchArguments == null) {
				this.batchArguments = new ArrayList<QueryArguments>();
			}
			this.batchArguments.add(this.parameters);
			this.parameters = null;
		}
	}

	@Override
	public void setCharacterStream(int parameterIndex, Reader reader, int length) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public void setRef(int parameterIndex, Ref x) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public void setBlob(int parameterIndex, Blob x) throws SQLException {
		getParameters().set(parameterIndex - 1, x);
	}

	@Override
	public void setClob(int parameterIndex, Clob x) throws SQLException {
		getParameters().set(parameterIndex - 1, x);
	}

	@Override
	public void setArray(int parameterIndex, Array x) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public ResultSetMetaData getMetaData() throws SQLException {
		return this.getPreparedStatement().getMetaData();
	}

	@Override
	public void setDate(int parameterIndex, Date x, Calendar cal) throws SQLException {
		getParameters().set(parameterIndex - 1, x);
	}

	@Override
	public void setTime(int parameterIndex, Time x, Calendar cal) throws SQLException {
		getParameters().set(parameterIndex - 1, x);
	}

	@Override
	public void setTimestamp(int parameterIndex, Timestamp x, Calendar cal) throws SQLException {
		getParameters().set(parameterIndex - 1, x);
	}

	@Override
	public void setNull(int parameterIndex, int sqlType, String typeName) throws SQLException {
		getParameters().set(parameterIndex - 1, null);
	}

	@Override
	public void setURL(int parameterIndex, URL x) throws SQLException {
		getParameters().set(parameterIndex - 1, x);
	}

	@Override
	public ParameterMetaData getParameterMetaData() throws SQLException {
		return this.getPreparedStatement().getParameterMetaData();
	}

	@Override
	public void setRowId(int parameterIndex, RowId x) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public void setNString(int parameterIndex, String value) throws SQLException {
		getParameters().set(parameterIndex - 1, value);

	}

	@Override
	public void setNCharacterStream(int parameterIndex, Reader value, long length) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public void setNClob(int parameterIndex, NClob value) throws SQLException {
		getParameters().set(parameterIndex - 1, value);
	}

	@Override
	public void setClob(int parameterIndex, Reader reader, long length) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public void setBlob(int parameterIndex, InputStream inputStream, long length) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public void setNClob(int parameterIndex, Reader reader, long length) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public void setSQLXML(int parameterIndex, SQLXML xmlObject) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public void setObject(int parameterIndex, Object x, int targetSqlType, int scaleOrLength) throws SQLException {
	}

	@Override
	public void setAsciiStream(int parameterIndex, InputStream x, long length) throws SQLException {
		throw new NotImplemented();

	}

	@Override
	public void setBinaryStream(int parameterIndex, InputStream x, long length) throws SQLException {
		throw new NotImplemented();

	}

	@Override
	public void setCharacterStream(int parameterIndex, Reader reader, long length) throws SQLException {
		throw new NotImplemented();

	}

	@Override
	public void setAsciiStream(int parameterIndex, InputStream x) throws SQLException {
		throw new NotImplemented();

	}

	@Override
	public void setBinaryStream(int parameterIndex, InputStream x) throws SQLException {
		throw new NotImplemented();

	}

	@Override
	public void setCharacterStream(int parameterIndex, Reader reader) throws SQLException {
		throw new NotImplemented();

	}

	@Override
	public void setNCharacterStream(int parameterIndex, Reader value) throws SQLException {
		throw new NotImplemented();

	}

	@Override
	public void setClob(int parameterIndex, Reader reader) throws SQLException {
		throw new NotImplemented();

	}

	@Override
	public void setBlob(int parameterIndex, InputStream inputStream) throws SQLException {
		throw new NotImplemented();

	}

	@Override
	public void setNClob(int parameterIndex, Reader reader) throws SQLException {
		throw new NotImplemented();

	}

	/**
	 * -1 means the count is not yet known; setParameterCount or the first getJdbcParameterCount
	 * call fills it.
	 */
	private int paramCount = -1;

	private int getJdbcParameterCount() {
		if (this.paramCount < 0) {
			// Counted once per statement from the SQL text and then reused by every later
			// getParameters call.
			this.paramCount = SqlInfos.instance.getJDBCParameterCount(this.sql);
		}
		return this.paramCount;
	}

	@Override
	public void setParameterCount(int parameterCount) {
		this.paramCount = parameterCount;
	}
}
