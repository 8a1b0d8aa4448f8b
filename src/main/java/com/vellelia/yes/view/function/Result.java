/*
 * Expression function that ignores its arguments and returns whatever the context's form reports
 * from getResult. The form must be present.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.view.expr.BaseViewFunctionImpl;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.model.IForm;

final class Result extends BaseViewFunctionImpl {

	private ViewBasisFunction function;
	
	 Result(ViewBasisFunction function)
	{
		this.function = function;
	}
	
	@Override
	public Object evalImpl(String name, ViewEvalContext ctx, Object[] args, IExecutor executor) throws Throwable {
		IForm form = ctx.getForm();
		return form.getResult();
	}

}
