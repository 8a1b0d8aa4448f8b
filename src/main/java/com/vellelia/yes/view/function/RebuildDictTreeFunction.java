/*
 * Asks the dictionary tree service, through a proxy bound to the current form's VE, to rebuild the
 * tree for the dictionary key given as the first argument, then returns Boolean.TRUE.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yes.tools.dic.proxy.DictTreeServiceProxyFactory;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.tools.ve.VE;
import com.vellelia.yigo.view.expr.BaseViewFunctionImpl;
import com.vellelia.yigo.view.expr.ViewEvalContext;

final class RebuildDictTreeFunction extends BaseViewFunctionImpl {

	private ViewDictFunction dictFunction;

	RebuildDictTreeFunction(ViewDictFunction func) {
		dictFunction = func;
	}

	public final Object evalImpl(String key, ViewEvalContext context, Object[] params, IExecutor executor)
			throws Throwable {
		VE ve = context.getForm().getVE();
		// params[0] is indexed with no count check, so a call with no arguments ends in an
		// ArrayIndexOutOfBoundsException rather than ViewException 117.
		String dictKey = TypeConvertor.toString(params[0]);
		DictTreeServiceProxyFactory.getInstance().newProxy(ve).rebuildDictTree(dictKey);
		return Boolean.TRUE;
	}
}
