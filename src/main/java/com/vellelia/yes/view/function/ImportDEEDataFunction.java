/*
 * Starts an import through the DEE service proxy, taking a code path and a pool size, and returns
 * whatever importDEEData returns.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.view.expr.BaseViewFunctionImpl;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.proxy.DEEServiceProxyFactory;

final class ImportDEEDataFunction extends BaseViewFunctionImpl {
	private ViewUtilFunction viewUtilFunction;

	ImportDEEDataFunction(ViewUtilFunction viewUtilFunction) {
		super();
		this.viewUtilFunction = viewUtilFunction;
	}

	@Override
	public final Object evalImpl(String funcName, ViewEvalContext context, Object[] args, IExecutor executor)
			throws Throwable {
		// Exactly two arguments are required; any other count returns null instead of raising an
		// error.
		if (args.length != 2) {
			return null;
		} else {
			String codePath = TypeConvertor.toString(args[0]);
			// The pool size is parsed from its string form, so a non-numeric value such as "4x"
			// throws NumberFormatException.
			int poolSize = Integer.parseInt(TypeConvertor.toString(args[1]));
			return DEEServiceProxyFactory.getInstance().newServiceProxy(context.getVE())
					.importDEEData(poolSize, null, codePath, null);
		}
	}
}
