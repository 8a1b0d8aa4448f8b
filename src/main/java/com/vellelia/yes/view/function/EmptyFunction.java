/*
 * Implements a view-expression function that does nothing: it ignores its name, context and
 * arguments and always returns Boolean.TRUE.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.view.expr.BaseViewFunctionImpl;
import com.vellelia.yigo.view.expr.ViewEvalContext;

final class EmptyFunction extends BaseViewFunctionImpl
{
	private ViewBasisFunction basisFunction;

	EmptyFunction(ViewBasisFunction basisFunction)
	{
		this.basisFunction = basisFunction;
	}

	@Override
	public final Object evalImpl(final String name, final ViewEvalContext context, final Object[] paras,
			final IExecutor executor) throws Throwable
	{
		return Boolean.TRUE;
	}
}
