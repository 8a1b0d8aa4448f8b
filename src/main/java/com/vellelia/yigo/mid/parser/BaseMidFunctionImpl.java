package com.vellelia.yigo.mid.parser;

import com.vellelia.yes.parser.BaseFunImpl;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.parser.IEvalContext;
import com.vellelia.yigo.parser.IExecutor;

/**
 * Base of the server's formula functions: the parser's context is the server's DefaultContext.
 */
public abstract class BaseMidFunctionImpl extends BaseFunImpl {

	@Override
	public Object eval(String name, IEvalContext context, Object[] args, IExecutor executor) throws Throwable {
		// Throws ClassCastException for any other context, so these functions run only with a
		// DefaultContext.
		return evalImpl(name, (DefaultContext) context, args, executor);
	}

	public abstract Object evalImpl(String name, DefaultContext context, Object[] args, IExecutor executor) throws Throwable;
}
