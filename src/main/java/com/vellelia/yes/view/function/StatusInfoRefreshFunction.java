/*
 * Refreshes one status information entry of the window holding the current form, and returns true.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.view.ViewException;
import com.vellelia.yigo.view.expr.BaseViewFunctionImpl;
import com.vellelia.yigo.view.expr.ViewEvalContext;

final class StatusInfoRefreshFunction extends BaseViewFunctionImpl {

	private ViewGlobalFunction globalFunction;

	StatusInfoRefreshFunction(ViewGlobalFunction globalFunction) {
		this.globalFunction = globalFunction;
	}

	@Override
	public final Object evalImpl(String funcKey, ViewEvalContext context, Object[] args, IExecutor executor) throws Throwable {
		// A missing key raises ViewException 117, with the function key put in front of the
		// formatted message.
		if (args.length <= 0) {
			throw new ViewException(117, funcKey + ViewException.formatMessage(context.getForm(), 117, new Object[0]));
		}
		// The key is cast, so it must already be a String.
		String key = (String) args[0];
		context.getForm().getContainer().getWindow().refreshStatusInfo(key);
		return true;
	}

}
