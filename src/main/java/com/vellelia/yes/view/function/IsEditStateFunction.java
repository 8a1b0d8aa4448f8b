/*
 * Expression function that returns true only when the evaluating form's operation state equals 2.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.view.expr.BaseViewFunctionImpl;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.model.IForm;

final class IsEditStateFunction extends BaseViewFunctionImpl {
	private ViewBasisFunction basisFunction;

	IsEditStateFunction(ViewBasisFunction function) {
		this.basisFunction = function;
	}

	public final Object evalImpl(String functionName, ViewEvalContext context, Object[] args, IExecutor exec) throws Throwable {
		IForm form = context.getForm();
		// A missing form leaves the state at -1, which gives false rather than an exception.
		int operationState = -1;
		if (form != null) {
			operationState = form.getOperationState();
		}
		return operationState == 2;
	}

}
