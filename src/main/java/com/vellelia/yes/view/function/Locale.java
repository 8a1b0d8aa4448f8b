/*
 * Expression function that ignores its arguments and returns the locale held by the evaluation
 * context's environment.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.view.expr.BaseViewFunctionImpl;
import com.vellelia.yigo.view.expr.ViewEvalContext;

final class Locale extends BaseViewFunctionImpl {

	private ViewBasisFunction function;

	Locale(ViewBasisFunction function) {
		this.function = function;
	}

	@Override
	public Object evalImpl(String name, ViewEvalContext ctx, Object[] args, IExecutor executor) throws Throwable {
		return ctx.getEnv().getLocale();
	}

}
