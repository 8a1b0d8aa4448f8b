/*
 * Expression function that returns true when the evaluating form's operation state is 2 or 1, the
 * two values that IsEditStateFunction and IsNewStateFunction each test alone.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.view.expr.BaseViewFunctionImpl;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.model.IForm;

final class IsEditOrNewStateFunction extends BaseViewFunctionImpl {
	private ViewBasisFunction basisFunction;

	IsEditOrNewStateFunction(ViewBasisFunction function) {
		this.basisFunction = function;
	}

	public final Object evalImpl(String functionName, ViewEvalContext context, Object[] args, IExecutor exec) throws Throwable {
		IForm form = context.getForm();
		// Without a form the state stays -1, so the result is false.
		int operationState = -1;
		if (form != null) {
			operationState = form.getOperationState();
		}
		return operationState == 2 || operationState == 1;
	}

}
