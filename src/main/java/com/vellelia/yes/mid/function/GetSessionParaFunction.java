/*
 * Returns the value stored in the context's environment under the key given as the first argument;
 * MidUtilFunction registers it as GetSessionPara and SessionPara.
 */
package com.vellelia.yes.mid.function;

import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.parser.BaseMidFunctionImpl;
import com.vellelia.yigo.parser.IExecutor;

final class GetSessionParaFunction extends BaseMidFunctionImpl {
	private MidUtilFunction owner;

	GetSessionParaFunction(MidUtilFunction owner) {
		this.owner = owner;
	}

	@Override
	public final Object evalImpl(String fnObj, DefaultContext context, Object[] args, IExecutor base)
			throws Throwable {
		String key = (String) args[0];
		return context.getEnv().get(key);
	}
}
