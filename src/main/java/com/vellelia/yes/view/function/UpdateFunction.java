/*
 * Executes an SQL update statement given as the first argument, binding the other arguments as
 * parameters in order, and returns whatever the service proxy's dbUpdate reports.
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

final class UpdateFunction extends BaseViewFunctionImpl {
	private ViewQueryFunction queryFunction;

	UpdateFunction(ViewQueryFunction queryFunction) {
		this.queryFunction = queryFunction;
	}

	@Override
	public final Object evalImpl(String name, ViewEvalContext context, Object[] args, IExecutor executor)
			throws Throwable {
		IForm form = context.getForm();
		int count = args.length;
		// The statement is required; an empty argument list raises ViewException 117 naming the
		// function.
		if (count <= 0) {
			throw new ViewException(117,
					ViewException.formatMessage(form, 117, new Object[] { name }));
		}
		// toString() accepts any non-null first argument as the statement text, unlike the named
		// update, which casts to String.
		String key = args[0].toString(); // Sql语句
		IServiceProxy proxy = ServiceProxyFactory.getInstance().newProxy(form.getVE());
		List<Object> paraList = new ArrayList<Object>();
		for (int i = 1; i < count; i++)
			paraList.add(args[i]);
		return proxy.dbUpdate(key, paraList);
	}

}
