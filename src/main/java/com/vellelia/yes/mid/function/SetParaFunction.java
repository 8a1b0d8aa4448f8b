/*
 * Stores the second argument as a context parameter under the String key in the first argument,
 * using the map returned by ensureParas, and returns TRUE.
 */
package com.vellelia.yes.mid.function;

import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.parser.BaseMidFunctionImpl;
import com.vellelia.yigo.parser.IExecutor;

final class SetParaFunction extends BaseMidFunctionImpl {
	private MidUtilFunction owner;

	SetParaFunction(MidUtilFunction owner) {
		this.owner = owner;
	}

	@Override
	public final Object evalImpl(String fnObj, DefaultContext context, Object[] args, IExecutor base)
			throws Throwable {
		String key = (String) args[0];
		Object value = args[1];
		context.ensureParas().put(key, value);
		return Boolean.TRUE;
	}
}
