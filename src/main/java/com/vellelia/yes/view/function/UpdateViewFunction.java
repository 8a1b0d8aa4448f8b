/*
 * Implements a view-expression function that refreshes the current form's view through
 * ViewUtil.updateView, passing an optional integer argument.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yes.view.util.ViewUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.view.expr.BaseViewFunctionImpl;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.model.IForm;

final class UpdateViewFunction extends BaseViewFunctionImpl
{
	private ViewBasisFunction basisFunction;

	UpdateViewFunction(ViewBasisFunction basisFunction)
	{
		this.basisFunction = basisFunction;
	}

	@Override
	public final Object evalImpl(final String name, final ViewEvalContext context, final Object[] paras,
			final IExecutor executor) throws Throwable
	{
		IForm formContext = context.getForm();
		// With no argument, -1 is passed; otherwise the first argument is converted to an integer,
		// and any further arguments are ignored.
		int controlGroupOperation = -1;
		if (paras.length > 0)
		{
			controlGroupOperation = TypeConvertor.toInteger(paras[0]);
		}
		ViewUtil.updateView(formContext, controlGroupOperation);
		return Boolean.TRUE;
	}
}
