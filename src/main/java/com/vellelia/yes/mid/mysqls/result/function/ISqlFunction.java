/*
 * One SQL function: takes its argument values as objects plus the evaluation context and returns
 * the result.
 */
package com.vellelia.yes.mid.mysqls.result.function;

import com.vellelia.yes.mid.mysqls.result.eval.context.ISQLEvalContext;

import java.sql.SQLException;

/**
 * 表达式计算结果接口
 */
public interface ISqlFunction {
	public Object eval(Object[] paras,ISQLEvalContext context) throws SQLException;
}
