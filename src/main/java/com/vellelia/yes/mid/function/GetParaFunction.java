/*
 * Returns the context parameter named by the first argument, which must be a String or the cast
 * throws ClassCastException.
 */
package com.vellelia.yes.mid.function;

import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.parser.BaseMidFunctionImpl;
import com.vellelia.yigo.parser.IExecutor;

final class GetParaFunction extends BaseMidFunctionImpl {
	private MidUtilFunction owner;

	GetParaFunction(MidUtilFunction owner) {
		this.owner = owner;
	}

	@Override
	public final Object evalImpl(String fnObj, DefaultContext context, Object[] args, IExecutor base)
			throws Throwable {
		String key = (String) args[0];
		return context.getPara(key);
	}
}
