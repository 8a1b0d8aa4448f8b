/*
 * Implements a view-expression function that calls the service proxy's unlockOperator with a long
 * taken from the first argument and an integer from the second. It returns the proxy's result
 * rather than a fixed true.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.view.ViewException;
import com.vellelia.yigo.view.expr.BaseViewFunctionImpl;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.proxy.IServiceProxy;
import com.vellelia.yigo.view.proxy.ServiceProxyFactory;

final class UnlockOperatorFunction extends BaseViewFunctionImpl
{
	private ViewBasisFunction basisFunction;

	UnlockOperatorFunction(ViewBasisFunction basisFunction)
	{
		this.basisFunction = basisFunction;
	}

	@Override
	public final Object evalImpl(final String name, final ViewEvalContext context, final Object[] paras,
			final IExecutor executor) throws Throwable
	{
		IForm formContext = context.getForm();
		// Both arguments are required, and ViewException 117 is raised with the function name when
		// either is missing; extra arguments are ignored.
		if (paras.length < 2)
		{
			throw new ViewException(117,
					ViewException.formatMessage(formContext, 117, new Object[] { name }));
		}
		IServiceProxy proxy = ServiceProxyFactory.getInstance().newProxy(formContext.getVE());
		return proxy.unlockOperator(TypeConvertor.toLong(paras[0]), TypeConvertor.toInteger(paras[1]));
	}
}
