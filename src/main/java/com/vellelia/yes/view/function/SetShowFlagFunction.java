/*
 * Script function that sets the current form's show flag to 1 and returns true. It reads none of
 * its arguments.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.view.expr.BaseViewFunctionImpl;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.model.IForm;

final class SetShowFlagFunction extends BaseViewFunctionImpl {
	
	private ViewBasisFunction basisFunction;

	SetShowFlagFunction(ViewBasisFunction fun) {
		this.basisFunction = fun;
	}

    public Object evalImpl(String name, ViewEvalContext context, Object[] args, IExecutor oper) throws Throwable {
		IForm form = context.getForm();
		form.setShowFlag(1);
		return true;
	}

}
