/*
 * Evaluates a logical AND over all arguments, converting each with TypeConvertor.toBoolean and
 * returning a Boolean.
 */
package com.vellelia.yes.parser;

import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.parser.IEvalContext;
import com.vellelia.yigo.parser.IExecutor;

final class AndFunImpl extends BaseFunImpl {
	@SuppressWarnings("unused")
	private InnerFunImplCluster cluster = null;

	AndFunImpl(InnerFunImplCluster cluster) {
		this.cluster = cluster;
	}

	@Override
	public final Object eval(String funName, IEvalContext context, Object[] argValues, IExecutor executor)
			throws Throwable {
		Object res = true;
		// Stops at the first false value, so later arguments are never converted; with no
		// arguments the result stays true.
		for (Object value : argValues) {
			if (!TypeConvertor.toBoolean(value)) {
				res = false;
				break;
			}
		}
		return res;
	}
}
