/*
 * Expression function that returns whether the context form's operation state equals 0.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.view.expr.BaseViewFunctionImpl;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.model.IForm;

/**
 * 判断当前表单的操作状态是否为 0；没有表单时返回 false。
 */
final class IsNewStateFunction2 extends BaseViewFunctionImpl {

	private ViewBasisFunction function;

	IsNewStateFunction2(ViewBasisFunction function) {
		this.function = function;
	}

	@Override
	public final Object evalImpl(String name, final ViewEvalContext context, final Object[] args, final IExecutor executor) throws Throwable {
		IForm form = context.getForm();
		// The -1 starting value can never equal 0, which is how a missing form produces false.
		int operationState = -1;
		
		if (form != null) {
			operationState = form.getOperationState();
		}
		
		return operationState == 0;
	}
}
