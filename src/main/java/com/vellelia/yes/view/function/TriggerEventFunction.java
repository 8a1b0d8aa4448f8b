/*
 * Runs the event callback registered on the current form under the name in the first parameter,
 * handing it the form and the whole parameter array, and returns true.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.view.ViewException;
import com.vellelia.yigo.view.expr.BaseViewFunctionImpl;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.model.IForm;

final class TriggerEventFunction extends BaseViewFunctionImpl {
	private ViewBasisFunction basisFunction;
	
	TriggerEventFunction(ViewBasisFunction basisFunction) {
		this.basisFunction = basisFunction;
	}
	
	public final Object evalImpl(String name, ViewEvalContext context, Object[] params, IExecutor executor) throws Throwable {
		IForm form = context.getForm();
		// Without a parameter there is no event name, so the call fails with an error carrying the
		// function name; an unknown name is left to getEventCallback.
		if (params.length <= 0) {
			throw new ViewException(117, ViewException.formatMessage(form, 117, name));
		}
		form.getEventCallback(TypeConvertor.toString(params[0])).doTask(form, params);
		return true;
	}
}
