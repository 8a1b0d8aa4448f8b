/*
 * Expression function that recalculates the whole context form through its UI process. An optional
 * boolean first argument, false by default, is exposed during that run as the system expand value
 * "CalcAll".
 */
package com.vellelia.yes.view.function;

import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.view.expr.BaseViewFunctionImpl;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.model.IForm;

final class CalcAllFunction extends BaseViewFunctionImpl {
	private ViewBasisFunction function;

	private CalcAllFunction(ViewBasisFunction function) {
		this.function = function;
	}

	public final Object evalImpl(String name, ViewEvalContext context, Object[] args, IExecutor executor) throws Throwable {
		IForm form = context.getForm();
		boolean calcAll = false;
		if (args.length > 0) {
			calcAll = TypeConvertor.toBoolean(args[0]);
		}

		// The flag exists only around the calcAll call and is removed right after it, so work done
		// on the form later does not see it.
		form.setSysExpandValue("CalcAll", calcAll);
		context.getForm().getUIProcess().calcAll();
		form.removeSysExpandValue("CalcAll");
		return Boolean.TRUE;
	}

	CalcAllFunction(ViewBasisFunction function, byte unused) {
		this(function);
	}
}
