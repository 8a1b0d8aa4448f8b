/*
 * Reloads the entry of the window that contains the current form, ignores its arguments and
 * returns TRUE.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.view.expr.BaseViewFunctionImpl;
import com.vellelia.yigo.view.expr.ViewEvalContext;

final class EntryReloadFunction extends BaseViewFunctionImpl {

	private ViewGlobalFunction globalFunction;

	EntryReloadFunction(ViewGlobalFunction globalFunction) {
		this.globalFunction = globalFunction;
	}

	@Override
	public final Object evalImpl(String funcKey, ViewEvalContext context, Object[] args, IExecutor executor) throws Throwable {
		context.getForm().getContainer().getWindow().reloadEntry();
		return Boolean.TRUE;
	}
}
