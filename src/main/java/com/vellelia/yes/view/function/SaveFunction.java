/*
 * Script function that saves the current form by running a SaveOpt on it. It ignores any arguments
 * and returns true once doOpt completes without throwing.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yes.view.opt.SaveOpt;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.view.expr.BaseViewFunctionImpl;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.model.IForm;

final class SaveFunction extends BaseViewFunctionImpl {
	
	private ViewBasisFunction basisFunction;
	
	SaveFunction(ViewBasisFunction fun) {
		this.basisFunction = fun;
	}

	@Override
	public Object evalImpl(String name, ViewEvalContext context, Object[] args, IExecutor oper) throws Throwable {
		IForm form = context.getForm();
		new SaveOpt(form).doOpt();
		return true;
	}
	
}
