/*
 * Expression function that returns the environment value stored under the name given as the first
 * argument, without conversion or default.
 */
package com.vellelia.yes.fxapp.function;

import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.view.expr.AppEvalContext;
import com.vellelia.yigo.view.expr.BaseAppFunctionImpl;

final class SessionParaFunction extends BaseAppFunctionImpl {
	private AppFunction appFunction;

	SessionParaFunction(AppFunction strFunction) {
		this.appFunction = strFunction;
	}

	public final Object evalImpl(String key, AppEvalContext context, Object[] para, IExecutor exec) throws Throwable {
		return context.getVE().getEnv().get((String) para[0]);
	}
}
