/*
 * Expression function that reports whether the component whose key is the first argument is
 * visible, looking it up on the evaluating form.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.view.ViewException;
import com.vellelia.yigo.view.expr.BaseViewFunctionImpl;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.model.base.IComponent;

final class IsVisibleFunction extends BaseViewFunctionImpl {

	private ViewBasisFunction basisFunction;

	IsVisibleFunction(ViewBasisFunction function) {
		this.basisFunction = function;
	}

	public final Object evalImpl(String functionName, ViewEvalContext context, Object[] args, IExecutor exec) throws Throwable {
		IForm form = context.getForm();
		// An empty argument list raises ViewException code 117 naming the function.
		if (args.length <= 0) {
			throw new ViewException(117, ViewException.formatMessage(form, 117, new Object[] { functionName }));
		}
		String key = TypeConvertor.toString(args[0]);
		Object result = null;
		IComponent component = form.findComponent(key);
		// An unknown key yields FALSE instead of an error, so it reads the same as a hidden
		// component.
		if (component != null) {
			result = component.isVisible();
		} else {
			result = Boolean.FALSE;
		}
		return result;
	}
}
