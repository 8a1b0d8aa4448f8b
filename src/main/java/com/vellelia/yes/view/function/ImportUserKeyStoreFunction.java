/*
 * Asks the server, through a service proxy bound to the current form's environment, to import the
 * user's key store. Arguments are ignored, and true is returned once the call returns.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.view.expr.BaseViewFunctionImpl;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.proxy.IServiceProxy;
import com.vellelia.yigo.view.proxy.ServiceProxyFactory;

final class ImportUserKeyStoreFunction extends BaseViewFunctionImpl {
	private ViewUtilFunction viewUtilFunction;

	ImportUserKeyStoreFunction(ViewUtilFunction viewUtilFunction) {
		super();
		this.viewUtilFunction = viewUtilFunction;
	}

	/**
	 * 导入用户密钥
	 */
	public final Object evalImpl(String funcName, ViewEvalContext context, Object[] args, IExecutor executor)
			throws Throwable {
		IForm form = context.getForm();
		// A new proxy is created from form.getVE() on every call, so the context must carry a
		// form.
		IServiceProxy proxy = ServiceProxyFactory.getInstance().newProxy(form.getVE());
		proxy.importUserKeyStore();
		return true;
	}
}
