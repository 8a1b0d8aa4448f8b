/*
 * Expression function that returns the ID of the current user from the form's VE environment as a
 * long.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.view.expr.BaseViewFunctionImpl;
import com.vellelia.yigo.view.expr.ViewEvalContext;

final class UserIdFunction extends BaseViewFunctionImpl {

	@Override
	public Object evalImpl(String name, ViewEvalContext context, Object[] paras, IExecutor executor) throws Throwable {
		// longValue unboxes the ID, so a null user ID would throw NullPointerException.
		return context.getForm().getVE().getEnv().getUserID().longValue();
	}

	private ViewSessionFunction sessionFunction;

	private UserIdFunction(ViewSessionFunction sessionFunction) {
		super();
		this.sessionFunction = sessionFunction;
	}

	// 供 ViewSessionFunction 创建实例
	UserIdFunction(ViewSessionFunction sessionFunction, byte marker) {
		this(sessionFunction);
	}
}
