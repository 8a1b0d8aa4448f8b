/*
 * Executes a named update statement for the current form through a service proxy and returns the
 * proxy's result. The first argument is the statement key and the rest are its parameters in
 * order.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.view.ViewException;
import com.vellelia.yigo.view.expr.BaseViewFunctionImpl;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.proxy.IServiceProxy;
import com.vellelia.yigo.view.proxy.ServiceProxyFactory;

import java.util.ArrayList;
import java.util.List;

final class NamedUpdateFunction extends BaseViewFunctionImpl {
	private ViewQueryFunction queryFunction;
	
	NamedUpdateFunction(ViewQueryFunction queryFunction) {
		this.queryFunction = queryFunction;
	}

	@Override
	public final Object evalImpl(String name, ViewEvalContext context, Object[] args, IExecutor executor)
			throws Throwable {
		IForm form = context.getForm();
		int count = args.length;
		if (count <= 0) {
			throw new ViewException(117,
					ViewException.formatMessage(form, 117, new Object[] { name }));
		}
		IServiceProxy proxy = ServiceProxyFactory.getInstance().newProxy(form.getVE());
		// The key is cast rather than converted with toString(), so a first argument that is not a
		// String raises ClassCastException.
		String key = (String) args[0];
		List<Object> params = new ArrayList<Object>();
		// With only the key given, the parameter list stays empty and the statement runs unbound.
		for (int i = 1; i < count; i++)
			params.add(args[i]);
		return proxy.dbNamedUpdate(form.getKey(), key, params);
	}
}
