/*
 * Reads a named parameter from the current form and returns it unchanged; SetFormParameterFunction
 * stores such values with setParameter.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.view.ViewException;
import com.vellelia.yigo.view.expr.BaseViewFunctionImpl;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.model.IForm;

final class GetFormParameterFunction extends BaseViewFunctionImpl {
	private ViewUtilFunction viewUtilFunction;

	GetFormParameterFunction(ViewUtilFunction viewUtilFunction) {
		super();
		this.viewUtilFunction = viewUtilFunction;
	}

	@Override
	public final Object evalImpl(String funcName, ViewEvalContext context, Object[] args, IExecutor executor)
			throws Throwable {
		IForm form = context.getForm();
		if (args.length <= 0) {
			throw new ViewException(117, ViewException.formatMessage(form, 117, funcName));
		}
		// The first argument goes through TypeConvertor.toString before the lookup, so it does not
		// have to be a String already.
		String paraName = TypeConvertor.toString(args[0]);
		return form.getParameter(paraName);
	}
}
