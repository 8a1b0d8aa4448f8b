package com.vellelia.yes.mid.dbmanager.interceptor.stage;

import com.vellelia.yes.mid.connection.dbmanager.QueryArguments;
import com.vellelia.yes.mid.dbmanager.interceptor.ISqlExecuteInterceptor;

import java.sql.PreparedStatement;

/**
 * One SQL processing stage of an interceptor: it may rewrite the statement, and goes on through
 * interceptor.execute(..., true).
 * @param <T> 结果类型
 */
public interface ISqlProcessStage<T> {

	/**
	 * Returns the result of the rest of the chain, which the stage reaches by calling
	 * interceptor.execute with runTaskEnabled true.
	 */
	public T execute(PreparedStatement stmt, String sql, QueryArguments args, ISqlExecuteInterceptor<T> interceptor) throws Throwable;
}
