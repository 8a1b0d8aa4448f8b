/*
 * Returns the display text of a component on the current form, located by the key passed as the
 * first parameter.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.view.ViewException;
import com.vellelia.yigo.view.expr.BaseViewFunctionImpl;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.model.base.IComponent;

final class GetShowTextFunction extends BaseViewFunctionImpl {
	private ViewBasisFunction basisFunction;
	
	GetShowTextFunction(ViewBasisFunction basisFunction) {
		this.basisFunction = basisFunction;
	}
	
	public final Object evalImpl(String name, ViewEvalContext context, Object[] params, IExecutor executor) throws Throwable {
		IForm form = context.getForm();
		// Calling with no parameters is an error that carries the function's name, whereas an
		// unknown key below quietly yields an empty string.
		if (params.length <= 0) {
			throw new ViewException(117, ViewException.formatMessage(form, 117, name));
		}
		String key = TypeConvertor.toString(params[0]);
		IComponent component = form.findComponent(key);
		if (component == null) {
			return "";
		}
		else {
			return component.getShowText();
		}
	}
}
