package com.vellelia.yigo.view.expr;

import com.vellelia.yes.parser.BaseFunImpl;
import com.vellelia.yigo.parser.IEvalContext;
import com.vellelia.yigo.parser.IExecutor;

/**
 * Base of the formula functions of the application: the parser's context is an AppEvalContext.
 */
public abstract class BaseAppFunctionImpl extends BaseFunImpl {

	@Override
	public Object eval(String name, IEvalContext context, Object[] args, IExecutor executor) throws Throwable {
		// Throws ClassCastException if the parser passes any other context, such as a
		// ViewEvalContext.
		return evalImpl(name, (AppEvalContext) context, args, executor);
	}

	public abstract Object evalImpl(String name, AppEvalContext context, Object[] args, IExecutor executor) throws Throwable;
}
