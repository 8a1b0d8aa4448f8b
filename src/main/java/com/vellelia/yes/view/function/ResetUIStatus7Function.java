/*
 * Expression function that calls resetUIStatus(7) on the context form, ignores its arguments, and
 * returns true.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.view.expr.BaseViewFunctionImpl;
import com.vellelia.yigo.view.expr.ViewEvalContext;

final class ResetUIStatus7Function extends BaseViewFunctionImpl {
	private ViewBasisFunction function;

	private ResetUIStatus7Function(ViewBasisFunction function) {
		this.function = function;
	}

	public final Object evalImpl(String name, ViewEvalContext context, Object[] args, IExecutor executor) throws Throwable {
		context.getForm().resetUIStatus(7);
		return Boolean.TRUE;
	}

	/**
	 * Package-visible constructor that delegates to the private one; the byte argument is ignored.
	 */
	ResetUIStatus7Function(ViewBasisFunction function, byte unused) {
		this(function);
	}
}
