/*
 * Expression function that asks a service proxy, created for the context form's VE, to re-migrate
 * the key given as the first argument, and then returns true.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.view.ViewException;
import com.vellelia.yigo.view.expr.BaseViewFunctionImpl;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.proxy.ServiceProxyFactory;

final class ReMigrateFunction extends BaseViewFunctionImpl {

	private ViewBasisFunction function;

	ReMigrateFunction(ViewBasisFunction function) {
		this.function = function;
	}

	public final Object evalImpl(String name, ViewEvalContext context, Object[] args, IExecutor executor) throws Throwable {
		IForm form = context.getForm();
		if (args.length <= 0) {
			// A call with no arguments raises ViewException 117 with the function name.
			throw new ViewException(117,
					ViewException.formatMessage(form, 117, new Object[] { name }));
		} else {
			String key = TypeConvertor.toString(args[0]);
			// The key is converted with TypeConvertor, so non-string arguments are accepted.
			ServiceProxyFactory.getInstance().newProxy(form.getVE()).reMigrate(key);
			return Boolean.TRUE;
		}
	}
}
