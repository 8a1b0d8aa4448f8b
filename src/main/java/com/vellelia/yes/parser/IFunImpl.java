/*
 * One callable function; eval receives the name it was called by, the context, the evaluated
 * arguments and the executor.
 */
package com.vellelia.yes.parser;

import com.vellelia.yigo.parser.IEvalContext;
import com.vellelia.yigo.parser.IExecutor;

public interface IFunImpl {

	Object eval(String funName, IEvalContext context, Object[] paras, IExecutor executor) throws Throwable;

	boolean isAsync();

	default boolean needFullName() {
		return false;
	}
}
