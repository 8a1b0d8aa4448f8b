/*
 * Returns the cluster ID currently stored in the evaluation context's environment, ignoring
 * arguments and making no server call; SetClusterIdFunction writes this same value through
 * setClusterid.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.view.expr.BaseViewFunctionImpl;
import com.vellelia.yigo.view.expr.ViewEvalContext;

final class GetClusterIdFunction extends BaseViewFunctionImpl {
	private ViewUtilFunction viewUtilFunction;

	GetClusterIdFunction(ViewUtilFunction viewUtilFunction) {
		super();
		this.viewUtilFunction = viewUtilFunction;
	}

	@Override
	public final Object evalImpl(String funcName, ViewEvalContext context, Object[] args, IExecutor executor)
			throws Throwable {
		return context.getEnv().getClusterid();
	}
}
