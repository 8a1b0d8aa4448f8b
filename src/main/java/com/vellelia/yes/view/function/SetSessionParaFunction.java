/*
 * Sets a session parameter in two places: the local evaluation environment and, through a service
 * proxy, the server session, which receives a map holding only this one entry.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.struct.env.Env;
import com.vellelia.yigo.view.ViewException;
import com.vellelia.yigo.view.expr.BaseViewFunctionImpl;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.proxy.IServiceProxy;
import com.vellelia.yigo.view.proxy.ServiceProxyFactory;

import java.util.HashMap;

final class SetSessionParaFunction extends BaseViewFunctionImpl {
	private ViewUtilFunction viewUtilFunction;

	SetSessionParaFunction(ViewUtilFunction viewUtilFunction) {
		super();
		this.viewUtilFunction = viewUtilFunction;
	}

	@Override
	public final Object evalImpl(String funcName, ViewEvalContext context, Object[] args, IExecutor executor)
			throws Throwable {
		if (args.length < 2) {
			throw new ViewException(117,
					(new StringBuilder()).append(funcName)
							.append(ViewException.formatMessage(context.getForm(), 117, new Object[0])).toString());
		}
		Env env = context.getEnv();
		// The key is cast, so the first argument must already be a String.
		String sKey = (String) args[0];
		Object obj = args[1];
		// The local environment is written before the server call, so if setSessionParas throws,
		// the local value has already changed.
		env.put(sKey, obj);
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put(sKey, obj);
		IServiceProxy proxy = ServiceProxyFactory.getInstance().newProxy(context.getVE());
		proxy.setSessionParas(map);
		return true;
	}
}
