/*
 * Closes the form the expression runs in by calling fireClose on it. Any arguments are ignored,
 * and true is returned once fireClose returns.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.view.expr.BaseViewFunctionImpl;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.model.IForm;

final class CloseFormFunction extends BaseViewFunctionImpl {
	/**
	 * Holds the ViewBasisFunction passed in at construction; evalImpl does not read it.
	 */
	private ViewBasisFunction viewBasisFunction;

	CloseFormFunction(ViewBasisFunction viewBasisFunction) {
		super();
		this.viewBasisFunction = viewBasisFunction;
	}

	@Override
	public final Object evalImpl(String funcName, ViewEvalContext context, Object[] args, IExecutor executor)
			throws Throwable {
		IForm form = context.getForm();
		form.fireClose();
		return true;
	}
}
