package com.vellelia.yigo.mid.parser;

import com.vellelia.yes.parser.BaseFunImpl;
import com.vellelia.yigo.mid.base.BaseContext;
import com.vellelia.yigo.parser.IEvalContext;
import com.vellelia.yigo.parser.IExecutor;

/**
 * Base of the server functions that need only the general context (any BaseContext, not only a
 * DefaultContext).
 */
public abstract class BaseGeneralMidFunctionImpl extends BaseFunImpl {

	@Override
	public Object eval(String name, IEvalContext context, Object[] args, IExecutor executor) throws Throwable {
		// Throws ClassCastException when the parser's context is not a BaseContext.
		return evalImpl(name, (BaseContext) context, args, executor);
	}

	public abstract Object evalImpl(String name, BaseContext context, Object[] args, IExecutor executor) throws Throwable;
}
