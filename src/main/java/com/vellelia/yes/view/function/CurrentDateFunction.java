/*
 * Expression function that ignores its arguments and returns a new java.util.Date holding the
 * system time at the moment the expression is evaluated.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.view.expr.BaseViewFunctionImpl;
import com.vellelia.yigo.view.expr.ViewEvalContext;

import java.util.Date;

final class CurrentDateFunction extends BaseViewFunctionImpl {
	private ViewBasisFunction basisFunction;

	CurrentDateFunction(ViewBasisFunction function) {
		this.basisFunction = function;
	}

	public final Object evalImpl(String functionName, ViewEvalContext context, Object[] args, IExecutor exec) throws Throwable {
		return new Date();
	}
}
