/*
 * Wraps a JDBC Statement that is created lazily from the IDBManager on first use, so a fetch size
 * can be recorded before the statement exists. executeQuery, executeUpdate and execute each run
 * SqlParametricCheck and let the cache request answer first. Only on a miss do they convert the
 * SQL for the database type, apply the slow-SQL timeout, let SqlTimePOS lower it, run the
 * statement, and log the row count and elapsed time between Performance start and end calls.
 * executeBatch takes the same path using the sql field and batchArguments. The other members
 * delegate to the underlying statement; close clears dbManager, which is what isClosed reports.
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
import com.vellelia.yes.mid.server.weight.action.SqlTimePOS;
import com.vellelia.yigo.mid.connection.IDBManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import net.dallatro.jsqlparser.expression.operators.SqlParametricCheck;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class StatementWithLog implements Statement {

	protected IDBManager dbManager;
	protected Statement statement;
	protected String sql;
	
	/**
	 * Sentinel meaning no fetch size has been requested, so none is pushed to the new statement.
	 */
	protected static final int INT_FetchSize_NoSetValue = -1;
	protected int fetchSize = INT_FetchSize_NoSetValue;
	 /**
	  * Started before and ended after each execution. The callback it receives can only lower the
	  * statement's query timeout, through Math.min with the current value.
	  */
	 protected SqlTimePOS sqlTimer = null;
	private static final Logger logger = LoggerFactory.getLogger(StatementWithLog.class);

	/**
	 * When non-null, value i is bound to placeholder i + 1, which requires the underlying
	 * statement to be a PreparedStatement. It is also passed to SQL conversion and the cache.
	 */
	Parameters parameters;
	/**
	 * One QueryArguments per batch row. executeBatch reads its size without a null check, so it
	 * must be set before that call.
	 */
	List<QueryArguments> batchArguments;
	
	/**
	 * Consulted before the database on every execution; when null, every call goes straight to the
	 * statement.
	 */
	protected ICacheDBRequest cacheRequest;

	public StatementWithLog(IDBManager dbManager, ICacheDBRequest cacheRequest) {
		this(dbManager, null, cacheRequest);
	}

	/**
	 * The sql kept here is used only by executeBatch, as the batch SQL and as the cache key.
	 */
	public StatementWithLog(IDBManager dbManager, String sql, ICacheDBRequest cacheRequest) {
		this.dbManager = dbManager;
		this.sql = sql;
		this.cacheRequest = cacheRequest;
		this.sqlTimer = new SqlTimePOS();
	}

	/**
	 * The deferred fetch size is applied once, at creation; after that setFetchSize writes
	 * straight to the statement.
	 */
	protected Statement getOrCreateStatement() throws SQLException {
		if (statement == null) {
			statement = dbManager.createJDBCStatement();
			if(this.fetchSize != INT_FetchSize_NoSetValue) {
				this.statement.setFetchSize(this.fetchSize);
			}
		}
		return statement;
	}
	
	public void noCache() {
		cacheRequest = null;
	}
	
	/**
	 * slowSqlMaxTime is used directly as seconds, so the default gives a 5-second timeout to every
	 * SQL that isLimitTime accepts.
	 */
	protected void applySlowSqlTimeout(String sql) throws SQLException {
		if(SlowSqlSetting.instance.isLimitTime(sql)) {
			getOrCreateStatement().setQueryTimeout(SlowSqlSetting.instance.slowSqlMaxTime);
		}
	}
	
	/**
	 * The limit grows with the batch; for example, 5 seconds times 200 rows gives a 1000-second
	 * timeout.
	 */
	private void applyScaledSlowSqlTimeout(String sql, int rows) throws SQLException {
		if(SlowSqlSetting.instance.isLimitTime(sql)) {
			getOrCreateStatement().setQueryTimeout(SlowSqlSetting.instance.slowSqlMaxTime * rows);
		}
	}

	@Override
	public <T> T unwrap(Class<T> iface) throws SQLException {
		return getOrCreateStatement().unwrap(iface);
	}

	@Override
	public boolean isWrapperFor(Class<?> iface) throws SQLException {
		return getOrCreateStatement().isWrapperFor(iface);
	}

	@Override
	public ResultSet executeQuery(String sql) throws SQLException {
		ResultSet rs = null;
		
		try {
			// Any check failure is rethrown unchecked, carrying only the original message.
			SqlParametricCheck.checkSelectSQL(sql);
		}
		catch(Throwable t) {
		    throw new RuntimeException(t.getMessage()); 
		}
		
		// A null result from the cache means a miss, so the query falls through to the database.
		if (cacheRequest != null) {
			rs = cacheRequest.execQuery(sql);
		}
		if (rs == null) {
			String resultSql = ConvertSqlByDBType.convertSql(sql, dbManager.getDBType(), parameters);			
			Object[] args = new Object[]{"QueryDatabase/", resultSql, this.parameters};
			int count = Performance.startAction(args);
			// The slow-SQL timeout must be set before the timer starts, because the timer callback
			// only lowers whatever timeout is already on the statement.
			this.applySlowSqlTimeout(resultSql);
			this.sqlTimer.start(timeout -> {
				int st = this.getOrCreateStatement().getQueryTimeout();
				this.getOrCreateStatement().setQueryTimeout(Math.min(st, timeout));
			});
			CheckSplitSql.logActualSql(sql, sql);			
			long beginTime = System.currentTimeMillis();
			ResultSet rs2 = getOrCreateStatement().executeQuery(resultSql);
			long endTime = System.currentTimeMillis();
			this.sqlTimer.end(resultSql);
			int size = 0;
			// The row count comes from the table size for DataTableResultSet and is logged as 0
			// for join and union sets. Any other set is scrolled to find its count. With 3 rows,
			// last() gives getRow 3, first() moves to row 1, and relative(-2) leaves the cursor
			// before the first row, so the caller's next() reads row 1. This scrolling requires a
			// scrollable result set.
			if (rs2 instanceof DataTableResultSet) {
				size = ((DataTableResultSet) rs2).getDataTable().size();
			} else if (rs2 instanceof JoinResultSet || rs2 instanceof UnionResultSet) {
				size = 0;
			} else {				
				rs2.last();
				size = rs2.getRow();
				rs2.first();
				// With SqlServerDBManager and an empty result, the cursor is left where first()
				// put it.
				if (!(this.dbManager instanceof SqlServerDBManager) || size != 0)
					rs2.relative(-2);
			}
			/*
			 * 输出执行的SQL以及时间
			 */
			StringBuilder sb = new StringBuilder();
			Object ret = Performance.getPrintCompleteSql(args);
			sb.append("\n").append("SQL执行信息:").append("影响行数:").append("[").append(size).append(" rows").append("] ")
					.append("     ").append("执行时间:").append("[").append((endTime - beginTime)).append(" ms")
					.append("] ").append("\t  dbManager：").append("[").append(this.dbManager).append("] ").append("\n")
					.append("SQL语句:").append("[").append(sql).append("] ").append(ret);
			logger.info(sb.toString());
			Performance.endActive(count, args);
			// With a cache, the result set is handed to appendQuery and its return value, not rs2,
			// goes to the caller.
			rs = cacheRequest != null ? cacheRequest.appendQuery(this.dbManager, sql, rs2) : rs2;
		}
		return rs;
	}

	@Override
	public int executeUpdate(String sql) throws SQLException {
		try {
			SqlParametricCheck.checkSelectSQL(sql);  
		}
		catch(Throwable t) {
		    throw new RuntimeException(t.getMessage());
		}

		// The cache sets this to true when it has handled the update itself; otherwise the
		// database path below runs.
		RefObject<Boolean> isSuccess = new RefObject<Boolean>(false);
		int ret = -1;
		if (this.cacheRequest != null) {
			ret = this.cacheRequest.executeUpdate(sql, this.parameters, isSuccess);
		}

		if (isSuccess.getValue() == false) {
			// Binding happens before conversion, so the values are on the prepared statement when
			// it executes.
			if (parameters != null) {
				PreparedStatement ps = (PreparedStatement) getOrCreateStatement();
				for (int i = 0, size = parameters.size(); i < size; i++) {
					Object object = parameters.get(i);
					ps.setObject(i + 1, object);
				}
			}
			String resultSql = ConvertSqlByDBType.convertSql(sql, dbManager.getDBType(), this.parameters);
			Object[] args = new Object[]{resultSql, this.parameters};
			int count = Performance.startAction(args);
			this.applySlowSqlTimeout(resultSql);
			this.sqlTimer.start(timeout -> {
				int st = this.getOrCreateStatement().getQueryTimeout();
				this.getOrCreateStatement().setQueryTimeout(Math.min(st, timeout));
			});
			long beginTime = System.currentTimeMillis();
			ret = getOrCreateStatement().executeUpdate(resultSql);
			long endTime = System.currentTimeMillis();
			this.sqlTimer.end(resultSql);
			/*
			 * 输出执行的SQL以及时间
			 */
			StringBuilder sb = new StringBuilder();
			Object obj = Performance.getPrintCompleteSql(args);
			sb.append("\n").append("SQL执行信息:").append("影响行数:").append("[").append(ret).append(" rows").append("] ")
					.append("     ").append("执行时间:").append("[").append((endTime - beginTime)).append(" ms")
					.append("] ").append("\t  dbManager：").append("[").append(this.dbManager).append("] ").append("\n")
					.append("SQL语句:").append("[").append(resultSql).append("] ").append(obj);
			logger.info(sb.toString());
			Performance.endActive(count, args);
			// Parameters are cleared only on the database path; a cache hit leaves them set for
			// the next call.
			parameters = null;
		}
		return ret;
	}

	@Override
	public void close() throws SQLException {
		// Dropping the manager is what marks this wrapper closed; the underlying statement is
		// closed only if it was ever created.
		this.dbManager = null;
		if (statement != null) {
			statement.close();
		}
	}

	@Override
	public int getMaxFieldSize() throws SQLException {
		return getOrCreateStatement().getMaxFieldSize();
	}

	@Override
	public void setMaxFieldSize(int max) throws SQLException {
		getOrCreateStatement().setMaxFieldSize(max);
	}

	@Override
	public int getMaxRows() throws SQLException {
		return getOrCreateStatement().getMaxRows();
	}

	@Override
	public void setMaxRows(int max) throws SQLException {
		getOrCreateStatement().setMaxRows(max);
	}

	@Override
	public void setEscapeProcessing(boolean enable) throws SQLException {
		getOrCreateStatement().setEscapeProcessing(enable);
	}

	@Override
	public int getQueryTimeout() throws SQLException {
		return getOrCreateStatement().getQueryTimeout();
	}

	@Override
	public void setQueryTimeout(int seconds) throws SQLException {
		getOrCreateStatement().setQueryTimeout(seconds);
	}

	@Override
	public void cancel() throws SQLException {
		getOrCreateStatement().cancel();
	}

	@Override
	public SQLWarning getWarnings() throws SQLException {
		return getOrCreateStatement().getWarnings();
	}

	@Override
	public void clearWarnings() throws SQLException {
		getOrCreateStatement().clearWarnings();
	}

	@Override
	public void setCursorName(String name) throws SQLException {
		getOrCreateStatement().setCursorName(name);
	}

	@Override
	public boolean execute(String sql) throws SQLException {
		try {
			SqlParametricCheck.checkSelectSQL(sql);  
		}
		catch(Throwable t) {
		    throw new RuntimeException(t.getMessage());
		}

		RefObject<Boolean> isSuccess = new RefObject<Boolean>(false);
		boolean ret = false;
		if (this.cacheRequest != null) {
			// A cache update count above zero is reported as true.
			ret = this.cacheRequest.executeUpdate(sql, this.parameters, isSuccess) > 0;
		}

		if (isSuccess.getValue() == false) {
			if (this.parameters != null) {
				PreparedStatement ps = (PreparedStatement) getOrCreateStatement();
				for (int i = 0, size = this.parameters.size(); i < size; i++) {
					Object object = this.parameters.get(i);
					ps.setObject(i + 1, object);
				}
				// Unlike executeUpdate, parameters are cleared here before conversion, so
				// convertSql and the log below receive null.
				parameters = null;
			}
			String resultSql = ConvertSqlByDBType.convertSql(sql, dbManager.getDBType(), this.parameters);
			Object[] args = new Object[]{resultSql};
			int count = Performance.startAction(args);
			this.applySlowSqlTimeout(resultSql);
			CheckSplitSql.logActualSql(resultSql, resultSql);
			this.sqlTimer.start(timeout -> {
				int st = this.getOrCreateStatement().getQueryTimeout();
				this.getOrCreateStatement().setQueryTimeout(Math.min(st, timeout));
			});
			long beginTime = System.currentTimeMillis();
			ret = getOrCreateStatement().execute(resultSql);
			long endTime = System.currentTimeMillis();
			sqlTimer.end(resultSql);
			/*
			 * 输出执行的SQL以及时间
			 */
			StringBuilder sb = new StringBuilder();
			Object obj = Performance.getPrintCompleteSql(new Object[]{resultSql, parameters});
			// execute returns true when the first result is a ResultSet, so the logged count is 1
			// in that case and 0 otherwise, not a real row count.
			sb.append("\n").append("SQL执行信息:").append("影响行数:").append("[").append(ret ? 1 : 0).append(" rows").append("] ")
					.append("     ").append("执行时间:").append("[").append((endTime - beginTime)).append(" ms")
					.append("] ").append("\t  dbManager：").append("[").append(this.dbManager).append("] ").append("\n")
					.append("SQL语句:").append("[").append(resultSql).append("] ").append(obj);
			logger.info(sb.toString());
			Performance.endActive(count, args);
		}
		return ret;
	}

	@Override
	public ResultSet getResultSet() throws SQLException {
		return getOrCreateStatement().getResultSet();
	}

	@Override
	public int getUpdateCount() throws SQLException {
		return getOrCreateStatement().getUpdateCount();
	}

	@Override
	public boolean getMoreResults() throws SQLException {
		return getOrCreateStatement().getMoreResults();
	}

	@Override
	public void setFetchDirection(int direction) throws SQLException {
		getOrCreateStatement().setFetchDirection(direction);
	}

	@Override
	public int getFetchDirection() throws SQLException {
		return getOrCreateStatement().getFetchDirection();
	}

	@Override
	public void setFetchSize(int rows) throws SQLException {
		// Before the statement exists, the value is only recorded; getOrCreateStatement applies it
		// later.
		if(this.statement == null) {
			this.fetchSize = rows;
		}
		else {
			this.statement.setFetchSize(rows);
		}
	}

	@Override
	public int getFetchSize() throws SQLException {
		return getOrCreateStatement().getFetchSize();
	}

	@Override
	public int getResultSetConcurrency() throws SQLException {
		return getOrCreateStatement().getResultSetConcurrency();
	}

	@Override
	public int getResultSetType() throws SQLException {
		return getOrCreateStatement().getResultSetType();
	}

	@Override
	public void addBatch(String sql) throws SQLException {
		getOrCreateStatement().addBatch(sql);
	}

	@Override
	public void clearBatch() throws SQLException {
		// Pending argument rows are dropped together with the driver's batch so the two stay in
		// step.
		if(batchArguments != null) {
			batchArguments.clear();
		}
		getOrCreateStatement().clearBatch();
	}

	@Override
	public int[] executeBatch() throws SQLException {
		// batchSize counts all original rows and drives the timeout and the log, even when the
		// cache takes some of them.
		int batchSize = this.batchArguments.size();
		List<QueryArguments> newBatchArgs = new ArrayList<>();
		// The cache may take some rows and return the rest in newBatchArgs. If it is absent or
		// returns false, every original row goes to the database. For example, with 10 rows and 3
		// returned, only 3 are bound, yet the timeout still scales by 10.
		if (this.cacheRequest == null || this.cacheRequest.executeUpdate(this.sql, this.batchArguments, newBatchArgs) == false) {
			newBatchArgs = this.batchArguments;
		}
		if (newBatchArgs.size() > 0) {
			PreparedStatement ps = (PreparedStatement) this.getOrCreateStatement();
			// The column count comes from the first row, so every remaining row must hold at least
			// that many values.
			int fieldCount = newBatchArgs.get(0).size();
			for (QueryArguments args : newBatchArgs) {
				for (int i = 0; i < fieldCount; i++) {
					ps.setObject(i + 1, args.get(i));
				}
				// This is the parameter-row addBatch of PreparedStatement; SQL text queued through
				// addBatch(String) shares the same driver batch.
				ps.addBatch();
			}
			Object[] t = new Object[]{"executeBatch:", batchSize, "\t", sql, this.batchArguments};
			int count = Performance.startAction(t);
			this.applyScaledSlowSqlTimeout(this.sql, batchSize);
			this.sqlTimer.start(timeout -> {
				int st = ps.getQueryTimeout();
				ps.setQueryTimeout(Math.min(st, timeout));
				});
			long beginTime = System.currentTimeMillis();
			int[] result = ps.executeBatch();
			long endTime = System.currentTimeMillis();
			this.sqlTimer.end(sql);
			/*
			 * 输出执行的SQL以及时间
			 */
			StringBuilder sb = new StringBuilder();
			Object ret = Performance.getPrintCompleteSql(t);
			sb.append("\n").append("SQL执行信息:").append("影响行数:").append("[").append(result.length).append(" rows")
					.append("] ").append("     ").append("执行时间:").append("[").append((endTime - beginTime))
					.append(" ms").append("] ").append("\t  dbManager：").append("[").append(this.dbManager).append("] ")
					.append("\n").append("SQL语句:").append("[").append(this.sql).append("] ").append(ret);
			logger.info(sb.toString());
			// The argument list is cleared only after a successful run; if executeBatch throws,
			// the rows remain.
			this.batchArguments.clear();
			Performance.endActive(count, t);
			return result;
		}
		else {
			this.batchArguments.clear();
		}
		// Returns null when no rows are left to run, for example when the cache took them all.
		return null;
	}

	@Override
	public Connection getConnection() throws SQLException {
		return getOrCreateStatement().getConnection();
	}

	@Override
	public boolean getMoreResults(int current) throws SQLException {
		// The current flag is ignored; the no-argument form is called instead.
		return getOrCreateStatement().getMoreResults();
	}

	@Override
	public ResultSet getGeneratedKeys() throws SQLException {
		return getOrCreateStatement().getGeneratedKeys();
	}

	@Override
	public int executeUpdate(String sql, int autoGeneratedKeys) throws SQLException {
		// None of the variants that return generated keys or select key columns are supported;
		// they throw NotImplemented.
		throw new NotImplemented();
	}

	@Override
	public int executeUpdate(String sql, int[] columnIndexes) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public int executeUpdate(String sql, String[] columnNames) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public boolean execute(String sql, int autoGeneratedKeys) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public boolean execute(String sql, int[] columnIndexes) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public boolean execute(String sql, String[] columnNames) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public int getResultSetHoldability() throws SQLException {
		return getOrCreateStatement().getResultSetHoldability();
	}

	@Override
	public boolean isClosed() throws SQLException {
		// Reports only whether close was called on this wrapper, not the state of the underlying
		// statement.
		return this.dbManager == null;
	}

	@Override
	public void setPoolable(boolean poolable) throws SQLException {
		getOrCreateStatement().setPoolable(poolable);
	}

	@Override
	public boolean isPoolable() throws SQLException {
		return getOrCreateStatement().isPoolable();
	}

	@Override
	public void closeOnCompletion() throws SQLException {
		getOrCreateStatement().closeOnCompletion();
	}

	@Override
	public boolean isCloseOnCompletion() throws SQLException {
		return getOrCreateStatement().isCloseOnCompletion();
	}
}
