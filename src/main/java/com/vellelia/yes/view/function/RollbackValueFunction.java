/*
 * Expression function that rolls back the value of the component whose key is the first argument,
 * and returns true.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.view.ViewException;
import com.vellelia.yigo.view.expr.BaseViewFunctionImpl;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.model.IForm;

final class RollbackValueFunction extends BaseViewFunctionImpl {
	private ViewBasisFunction function;

	RollbackValueFunction(ViewBasisFunction function) {
		this.function = function;
	}

	public final Object evalImpl(String name, ViewEvalContext context, Object[] args, IExecutor executor) throws Throwable {
		IForm form = context.getForm();
		if (args.length <= 0) {
			throw new ViewException(117,
					ViewException.formatMessage(form, 117, new Object[] { name }));
		} else {
			// The key is cast, not converted, so a non-string argument raises ClassCastException.
			// A call with no arguments raises ViewException 117 instead.
			String key = (String) args[0];
			form.findComponent(key).rollbackValue();
			return Boolean.TRUE;
		}
	}
}
