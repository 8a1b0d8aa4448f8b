/*
 * Contract for a named function: eval runs it, checkAsync flags asynchronous calls, and
 * needFullName defaults to false.
 */
package com.vellelia.yes.parser;

import com.vellelia.yigo.parser.IEvalContext;
import com.vellelia.yigo.parser.IExecutor;

public interface IFunImpl {
    Object eval(String name, IEvalContext cxt, Object[] args, IExecutor executor) throws Throwable;

	boolean checkAsync(String name, IEvalContext context, Object[] args);
	
	default boolean needFullName() {
		return false;
	}
}
