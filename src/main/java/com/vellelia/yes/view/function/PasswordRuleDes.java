/*
 * Expression function that fetches the password rule through a service proxy for the form's VE and
 * wraps it in a PasswordRuleChecker. It returns that checker's rule description in the
 * environment's locale.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yigo.common.rule.PasswordRuleChecker;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.view.expr.BaseViewFunctionImpl;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.proxy.ServiceProxyFactory;

final class PasswordRuleDes extends BaseViewFunctionImpl {

	private ViewBasisFunction function;
	
	 PasswordRuleDes(ViewBasisFunction function)
	{
		this.function = function;
	}
	
	@Override
	public Object evalImpl(String name, ViewEvalContext ctx, Object[] args, IExecutor executor) throws Throwable {
		IForm form = ctx.getForm();
		// The second getInstance argument is false, and every evaluation calls newProxy and
		// GetPasswordRule again.
		return PasswordRuleChecker.getInstance(ServiceProxyFactory.getInstance().newProxy(form.getVE())
				.GetPasswordRule(), false).getRuleDes(ctx.getEnv().getLocale());
	}

}
