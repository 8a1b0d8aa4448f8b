/*
 * Asks a service proxy created for the form's VE to apply a new sequence from two or three string
 * arguments, and returns the proxy's result. A missing third argument is passed as an empty
 * string.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.view.ViewException;
import com.vellelia.yigo.view.expr.BaseViewFunctionImpl;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.proxy.ServiceProxyFactory;

final class NewSequenceFunction extends BaseViewFunctionImpl {

	private ViewBasisFunction owner;

	NewSequenceFunction(ViewBasisFunction owner) {
		this.owner = owner;
	}

	public final Object evalImpl(String name, ViewEvalContext context, Object[] args, IExecutor executor) throws Throwable {
		IForm form = context.getForm();
		if (args.length < 2) {
			throw new ViewException(117, ViewException.formatMessage(form, 117, new Object[] { name }));
		} else {
			// The arguments are cast directly, so a non-null value that is not a String raises a
			// ClassCastException.
			String first = (String)args[0];
			String second = (String)args[1];
			String third = "";
			if (args.length > 2) {
				third = (String)args[2];
			}

			return ServiceProxyFactory.getInstance().newProxy(form.getVE()).applyNewSequence(first, second, third);
		}
	}
}
