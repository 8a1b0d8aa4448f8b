/*
 * Always evaluates to Boolean.TRUE and ignores its name, context, arguments and executor.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.view.expr.BaseViewFunctionImpl;
import com.vellelia.yigo.view.expr.ViewEvalContext;

final class TrueFunction extends BaseViewFunctionImpl {

	private ViewGridFunction owner;

	TrueFunction(ViewGridFunction owner) {
		this.owner = owner;
	}

	public final Object evalImpl(String name, ViewEvalContext context, Object[] args, IExecutor executor) throws Throwable {
		return Boolean.TRUE;
	}
}
