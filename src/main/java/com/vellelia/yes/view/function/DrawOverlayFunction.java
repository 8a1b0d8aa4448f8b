/*
 * Looks up a map control on the current form by the key in the first parameter and passes the
 * second parameter, cast to a string, to its overlay drawing; a found map yields true.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.view.ViewException;
import com.vellelia.yigo.view.expr.BaseViewFunctionImpl;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.model.component.control.IMap;

final class DrawOverlayFunction extends BaseViewFunctionImpl {
	private ViewBasisFunction basisFunction;

	DrawOverlayFunction(ViewBasisFunction basisFunction) {
		this.basisFunction = basisFunction;
	}

	@Override
	public Object evalImpl(String name, ViewEvalContext context, Object[] params, IExecutor executor) throws Throwable {
		String componentKey = (String) params[0];
		IForm form = context.getForm();
		// A component under the key that is not a map fails this cast with ClassCastException, so
		// only a missing component reaches the error branch.
		IMap map = (IMap) form.findComponent(componentKey);
		if (map != null) {
			map.drawOverlay((String) params[1]);
			return true;
		}
		else {
			throw new ViewException(29,ViewException.formatMessage(form, 29, componentKey));
		}
	}
}
