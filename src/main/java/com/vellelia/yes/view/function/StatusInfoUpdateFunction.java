/*
 * Sets one status information entry of the form's window to a new value, and returns true.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.view.ViewException;
import com.vellelia.yigo.view.expr.BaseViewFunctionImpl;
import com.vellelia.yigo.view.expr.ViewEvalContext;

final class StatusInfoUpdateFunction extends BaseViewFunctionImpl {

	private ViewGlobalFunction globalFunction;

	StatusInfoUpdateFunction(ViewGlobalFunction globalFunction) {
		this.globalFunction = globalFunction;
	}

	@Override
	public final Object evalImpl(String funcKey, ViewEvalContext context, Object[] args, IExecutor executor) throws Throwable {
		// Both key and value are required; fewer than two arguments raise ViewException 117 with
		// the function key put in front of the message.
		if (args.length < 2) {
			throw new ViewException(117, funcKey + ViewException.formatMessage(context.getForm(), 117, new Object[0]));
		}
		String key = TypeConvertor.toString(args[0]);
		// Both arguments are converted to strings, so values of other types are accepted.
		String value = TypeConvertor.toString(args[1]);
		context.getForm().getContainer().getWindow().updateStatusInfo(key, value);
		return true;
	}

}
