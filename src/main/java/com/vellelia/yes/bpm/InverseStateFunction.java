/*
 * Sets a workflow instance to a given state through the form's BPM service proxy and returns
 * Boolean.TRUE once that call completes.
 */
package com.vellelia.yes.bpm;

import com.vellelia.yes.bpm.serviceproxy.BPMServiceProxyFactory;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.view.expr.ViewEvalContext;

final class InverseStateFunction extends BPMFunctionBase
{
	private BPMFunction func;

	InverseStateFunction(BPMFunction function)
	{
		super(function);
		this.func = function;
	}

	@Override
	public final String getFunctionName()
	{
		return "InverseState";
	}

	public final Object evalImpl(String funcName, ViewEvalContext context, Object[] args, IExecutor executor) throws Throwable
	{
		Long instanceID = TypeConvertor.toLong(args[0]);
		// Requires at least two arguments and a non-null second one, since toString is called on
		// it before the conversion to Integer.
		Integer state = TypeConvertor.toInteger(args[1].toString());
		BPMServiceProxyFactory.getInstance().newServiceProxy(context.getForm()).inverseState(instanceID, state);
		return Boolean.TRUE;
	}
}
