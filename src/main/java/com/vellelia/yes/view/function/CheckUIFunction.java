/*
 * Implements a view-expression function that ignores its arguments, runs a UICheckOpt over the
 * current form and returns true.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yes.view.base.IImplForm;
import com.vellelia.yes.view.opt.UICheckOpt;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.view.expr.BaseViewFunctionImpl;
import com.vellelia.yigo.view.expr.ViewEvalContext;

final class CheckUIFunction extends BaseViewFunctionImpl
{
	private ViewBasisFunction basisFunction;

	CheckUIFunction(ViewBasisFunction basisFunction)
	{
		this.basisFunction = basisFunction;
	}

	@Override
	public final Object evalImpl(final String name, final ViewEvalContext context, final Object[] paras,
			final IExecutor executor) throws Throwable
	{
		// The cast requires the evaluating form to be an IImplForm; any other IForm fails here
		// with a ClassCastException before the check runs.
		IImplForm formContext = (IImplForm) context.getForm();
		UICheckOpt opt = new UICheckOpt(formContext);
		opt.doOpt();
		return Boolean.TRUE;
	}
}
