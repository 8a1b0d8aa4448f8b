/*
 * Expression function that reloads the evaluating form through its load method and returns TRUE.
 * It reads no arguments, and the form must be an IImplForm or the cast throws ClassCastException.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yes.view.base.IImplForm;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.view.expr.BaseViewFunctionImpl;
import com.vellelia.yigo.view.expr.ViewEvalContext;

final class ReloadFormFunction extends BaseViewFunctionImpl {
	private ViewBasisFunction basisFunction;

	ReloadFormFunction(ViewBasisFunction function) {
		this.basisFunction = function;
	}

	public final Object evalImpl(String functionName, ViewEvalContext context, Object[] args, IExecutor exec) throws Throwable {
		IImplForm form = (IImplForm) context.getForm();
		form.load();
		return Boolean.TRUE;
	}
}
