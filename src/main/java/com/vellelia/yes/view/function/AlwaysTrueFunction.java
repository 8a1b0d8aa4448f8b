/*
 * Expression function that ignores its name, context and arguments and always evaluates to true,
 * keeping the ViewSessionFunction it was built with.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.view.expr.BaseViewFunctionImpl;
import com.vellelia.yigo.view.expr.ViewEvalContext;

final class AlwaysTrueFunction extends BaseViewFunctionImpl {

	@Override
	public Object evalImpl(String name, ViewEvalContext context, Object[] paras, IExecutor executor) throws Throwable {
		return true;
	}

	private ViewSessionFunction sessionFunction;

	AlwaysTrueFunction(ViewSessionFunction sessionFunction) {
		super();
		this.sessionFunction = sessionFunction;
	}
}
