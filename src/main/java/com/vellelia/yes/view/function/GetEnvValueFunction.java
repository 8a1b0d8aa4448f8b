/*
 * Returns the value stored in the evaluation environment under the name given as the first
 * argument.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.view.expr.BaseViewFunctionImpl;
import com.vellelia.yigo.view.expr.ViewEvalContext;

final class GetEnvValueFunction extends BaseViewFunctionImpl {
	private ViewUtilFunction viewUtilFunction;

	GetEnvValueFunction(ViewUtilFunction viewUtilFunction) {
		super();
		this.viewUtilFunction = viewUtilFunction;
	}

	/**
	 * 获取环境变量的值
	 * 
	 * @param args 0：变量名
	 */
	@Override
	public final Object evalImpl(String funcName, ViewEvalContext context, Object[] args, IExecutor executor)
			throws Throwable {
		// The name is cast rather than converted, so the first argument must already be a String.
		return context.getEnv().get((String) args[0]);
	}
}
