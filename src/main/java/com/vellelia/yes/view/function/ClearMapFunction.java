/*
 * Clears the contents of a map control on the current form, found by the key in the first
 * argument, and fails with error 29 when the key matches no component.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.view.ViewException;
import com.vellelia.yigo.view.expr.BaseViewFunctionImpl;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.model.component.control.IMap;

final class ClearMapFunction extends BaseViewFunctionImpl {
	private ViewBasisFunction viewBasisFunction;

	ClearMapFunction(ViewBasisFunction viewBasisFunction) {
		super();
		this.viewBasisFunction = viewBasisFunction;
	}

	@Override
	public final Object evalImpl(String funcName, ViewEvalContext context, Object[] args, IExecutor executor)
			throws Throwable {
		IForm form = context.getForm();
		if (args.length <= 0)
			throw new ViewException(117, ViewException.formatMessage(form, 117, funcName));
		String strKey = (String) args[0];
		// The cast assumes the key names an IMap: another component type throws ClassCastException
		// here, while a missing one yields null and is reported below.
		IMap map = (IMap) form.findComponent(strKey);
		if (map == null) {
			throw new ViewException(29, ViewException.formatMessage(form, 29, strKey));
		}
		map.clearMap();
		return true;
	}
}
