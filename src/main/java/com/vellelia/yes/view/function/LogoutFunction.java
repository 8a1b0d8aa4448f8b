/*
 * Logs out the session of the context's VE through a proxy from ServiceProxyFactory and returns
 * true; the expression arguments are not read.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.tools.ve.VE;
import com.vellelia.yigo.view.expr.BaseViewFunctionImpl;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.proxy.ServiceProxyFactory;

final class LogoutFunction extends BaseViewFunctionImpl {

	private ViewSessionFunction sessionFunction;

	LogoutFunction(ViewSessionFunction sessionFunction) {
		this.sessionFunction = sessionFunction;
	}

	@Override
	public final Object evalImpl(String name, ViewEvalContext context, Object[] args, IExecutor executor) throws Throwable {
		VE ve = context.getVE();

		ServiceProxyFactory.getInstance().newProxy(ve).logout();

		return true;
	}
}
