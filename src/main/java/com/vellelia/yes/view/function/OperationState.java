/*
 * Expression function returning the form's current operation state from getOperationState, or -1
 * when the context carries no form.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.view.expr.BaseViewFunctionImpl;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.model.IForm;

final class OperationState extends BaseViewFunctionImpl {

	private ViewBasisFunction function;
	
	 OperationState(ViewBasisFunction function)
	{
		this.function = function;
	}
	
	@Override
	public Object evalImpl(String name, ViewEvalContext ctx, Object[] args, IExecutor executor) throws Throwable {
		IForm form = ctx.getForm();
		// The fallback -1 applies only to a null form, and the int is boxed to Integer on return.
		int ret = -1;
		if( form != null ){
			ret = form.getOperationState();
		}
		return ret;
	}

}
