/*
 * Runs CopyNewOpt against the form the expression is evaluated in and returns true after doOpt
 * returns. Arguments are ignored, and any exception from doOpt propagates to the caller.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yes.view.opt.CopyNewOpt;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.view.expr.BaseViewFunctionImpl;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.model.IForm;

final class CopyNewFunction extends BaseViewFunctionImpl {
	private ViewBasisFunction viewBasisFunction;

	CopyNewFunction(ViewBasisFunction viewBasisFunction) {
		super();
		this.viewBasisFunction = viewBasisFunction;
	}

	@Override
	public final Object evalImpl(String funcName, ViewEvalContext context, Object[] args, IExecutor executor)
			throws Throwable {
		IForm form = context.getForm();
		new CopyNewOpt(form).doOpt();
		return true;
	}
}
