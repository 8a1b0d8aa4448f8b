/*
 * Implements a view-expression function that ignores its arguments and returns a new random
 * java.util.UUID as a string, in the standard 36-character hyphenated form.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.view.expr.BaseViewFunctionImpl;
import com.vellelia.yigo.view.expr.ViewEvalContext;

import java.util.UUID;

final class NewUUIDFunction extends BaseViewFunctionImpl
{
	private ViewBasisFunction basisFunction;

	NewUUIDFunction(ViewBasisFunction basisFunction)
	{
		this.basisFunction = basisFunction;
	}

	@Override
	public final Object evalImpl(final String name, final ViewEvalContext context, final Object[] paras,
			final IExecutor executor) throws Throwable
	{
		return UUID.randomUUID().toString();
	}

}
