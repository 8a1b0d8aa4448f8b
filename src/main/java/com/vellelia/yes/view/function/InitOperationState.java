/*
 * Expression function returning the form's initial operation state from getInitOperationState. It
 * falls back to -1 when the evaluation context has no form.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.view.expr.BaseViewFunctionImpl;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.model.IForm;

final class InitOperationState extends BaseViewFunctionImpl {

	private ViewBasisFunction function;
	
	InitOperationState(ViewBasisFunction function)
	{
		this.function = function;
	}
	
	@Override
	public Object evalImpl(String name, ViewEvalContext ctx, Object[] args, IExecutor executor) throws Throwable {
		IForm form = ctx.getForm();
		// The value is -1 only for a null form, and the int is boxed on return.
		int ret = -1;
		if( form != null ){
			ret = form.getInitOperationState();
		}
		return ret;
	}

}
