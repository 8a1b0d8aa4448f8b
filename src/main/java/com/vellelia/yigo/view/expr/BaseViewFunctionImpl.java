package com.vellelia.yigo.view.expr;

import com.vellelia.yes.parser.BaseFunImpl;
import com.vellelia.yigo.parser.IEvalContext;
import com.vellelia.yigo.parser.IExecutor;

/**
 * Base of the formula functions of the view: the parser's context is the form's ViewEvalContext.
 */
public abstract class BaseViewFunctionImpl extends BaseFunImpl {

	@Override
	public Object eval(String name, IEvalContext context, Object[] args, IExecutor executor) throws Throwable {
		// Throws ClassCastException if the parser passes any other context, such as an
		// AppEvalContext.
		return evalImpl(name, (ViewEvalContext) context, args, executor);
	}

	public abstract Object evalImpl(String name, ViewEvalContext context, Object[] args, IExecutor executor) throws Throwable;
}
