/*
 * Calls closeAll on the window that contains the current form, ignores its arguments, and returns
 * TRUE.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.view.expr.BaseViewFunctionImpl;
import com.vellelia.yigo.view.expr.ViewEvalContext;

final class WindowCloseAllFunction extends BaseViewFunctionImpl {

	private ViewGlobalFunction globalFunction;

	WindowCloseAllFunction(ViewGlobalFunction globalFunction) {
		this.globalFunction = globalFunction;
	}

	@Override
	public final Object evalImpl(String funcKey, ViewEvalContext context, Object[] args, IExecutor executor) throws Throwable {
		// The window is reached through the form's container, so the form must sit in one.
		context.getForm().getContainer().getWindow().closeAll();
		return Boolean.TRUE;
	}

}
