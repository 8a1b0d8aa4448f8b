/*
 * Implements a view-expression function that sets a value on the current form by key. An optional
 * third argument is passed to setValue as its commit flag and defaults to false.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.view.ViewException;
import com.vellelia.yigo.view.expr.BaseViewFunctionImpl;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.model.IForm;

final class SetValueFunction extends BaseViewFunctionImpl
{
	private ViewBasisFunction basisFunction;

	SetValueFunction(ViewBasisFunction basisFunction)
	{
		this.basisFunction = basisFunction;
	}

	@Override
	public final Object evalImpl(final String name, final ViewEvalContext context, final Object[] paras,
			final IExecutor executor) throws Throwable
	{
		IForm formContext = context.getForm();
		if (paras.length < 2)
		{
			throw new ViewException(117,
					ViewException.formatMessage(formContext, 117, new Object[] { name }));
		}
		String key = TypeConvertor.toString(paras[0]);
		// The value is passed without conversion; only the key and the flag go through
		// TypeConvertor. For example, ("Amount", 10, true) calls setValue("Amount", 10, true).
		Object val = paras[1];
		boolean isCommited = false;
		if (paras.length > 2)
		{
			isCommited = TypeConvertor.toBoolean(paras[2]);
		}
		formContext.setValue(key, val, isCommited);
		return Boolean.TRUE;
	}
}
