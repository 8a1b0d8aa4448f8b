/*
 * Exposes a GetActiveWorkitemID expression function that asks the BPMFunction it was built with
 * for the context's active workitem and returns that workitem's ID.
 */
package com.vellelia.yes.bpm;

import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.view.expr.ViewEvalContext;

final class GetActiveWorkitemIDFunction extends BPMFunctionBase
{
	/**
	 * Holds the same BPMFunction given to the base constructor, so evalImpl can call
	 * getGetActiveWorkitem on it.
	 */
	private BPMFunction func;

	GetActiveWorkitemIDFunction(BPMFunction function)
	{
		super(function);
		this.func = function;
	}

	@Override
	public final String getFunctionName()
	{
		return "GetActiveWorkitemID";
	}

	/**
	 * Delegates to BPMFunction.getGetActiveWorkitem, and dereferences its result with no null
	 * check.
	 */
	public final Object evalImpl(String s, ViewEvalContext context, Object[] args, IExecutor executor) throws Throwable
	{
		return func.getGetActiveWorkitem(context, args).getWorkitemID();
	}
}
