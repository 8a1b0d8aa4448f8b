/*
 * Stores a call parameter on the current form from a name and a value, then returns true; the
 * value is passed on unconverted.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.view.ViewException;
import com.vellelia.yigo.view.expr.BaseViewFunctionImpl;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.model.IForm;

/** 设置窗体输出参数 */
final class SetCallParameterFunction extends BaseViewFunctionImpl {
	private ViewUtilFunction viewUtilFunction;

	SetCallParameterFunction(ViewUtilFunction viewUtilFunction) {
		super();
		this.viewUtilFunction = viewUtilFunction;
	}

	@Override
	public final Object evalImpl(String funcName, ViewEvalContext context, Object[] args, IExecutor executor)
			throws Throwable {
		IForm form = context.getForm();
		// Both the name and the value are required; fewer than two arguments raise error 117.
		if (args.length < 2) {
			throw new ViewException(117, ViewException.formatMessage(form, 117, funcName));
		}
		String paraName = TypeConvertor.toString(args[0]);
		Object paraValue = args[1];
		// This writes through setCallParameter, unlike SetFormParameterFunction, which uses
		// setParameter.
		form.setCallParameter(paraName, paraValue);
		return true;
	}
}
