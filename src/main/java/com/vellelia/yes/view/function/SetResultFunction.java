/*
 * Implements a view-expression function that stores its first argument as the current form's
 * result and returns true.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.view.ViewException;
import com.vellelia.yigo.view.expr.BaseViewFunctionImpl;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.model.IForm;

final class SetResultFunction extends BaseViewFunctionImpl
{
	private ViewBasisFunction basisFunction;

	SetResultFunction(ViewBasisFunction basisFunction)
	{
		this.basisFunction = basisFunction;
	}

	@Override
	public final Object evalImpl(final String name, final ViewEvalContext context, final Object[] paras,
			final IExecutor executor) throws Throwable
	{
		IForm formContext = context.getForm();
		if (paras.length <= 0)
		{
			throw new ViewException(117,
					ViewException.formatMessage(formContext, 117, new Object[] { name }));
		}
		// The argument is stored without conversion, so a value of any type, including null,
		// becomes the result; extra arguments are ignored.
		formContext.setResult(paras[0]);
		return Boolean.TRUE;
	}
}
