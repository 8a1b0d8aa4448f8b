package com.vellelia.yes.mid.dbmanager.interceptor;

import com.vellelia.yes.mid.connection.dbmanager.QueryArguments;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.List;

/**
 * Runs a statement through a chain of SQL processing stages before it reaches the database. The
 * stages call back into the interceptor to run statements of their own.
 * @param <T> 结果类型
 */
public interface ISqlExecuteInterceptor<T> {

	/**
	 * Runs the statement; runTaskEnabled is false for a top-level call and true when a stage calls
	 * back to go on with the remaining stages.
	 */
	public T execute(PreparedStatement stmt, String sql, QueryArguments args, boolean runTaskEnabled) throws Throwable;

	/**
	 * True while a top-level execute is running.
	 */
	public boolean isIntercepting();

	/**
	 * Runs an update with positional arguments; stages use it to run statements of their own.
	 */
	public int update(String sql, List<Object> args) throws Throwable;

	/**
	 * Runs an already prepared statement as a query and hands back the open result set.
	 */
	public ResultSet query(PreparedStatement stmt, String sql, QueryArguments args) throws Throwable;

	/**
	 * Prepares a statement that a stage can then pass to query or execute.
	 */
	public PreparedStatement prepareStatement(String sql) throws Throwable;
}
