/*
 * Expression function that asks BPMFunction.getGetActiveWorkitem for a WorkitemInfo built from the
 * context and arguments, and returns its instance ID.
 */
package com.vellelia.yes.bpm;

import com.vellelia.yes.bpm.meta.transform.WorkitemInfo;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.view.expr.ViewEvalContext;

/**
 * Returns the instance ID of the workitem that getGetActiveWorkitem resolves from the arguments.
 */
final class GetActiveInstanceIDFunction extends BPMFunctionBase{
	private BPMFunction bpmFunction;

	GetActiveInstanceIDFunction(BPMFunction f){
		super(f);
		this.bpmFunction = f;
	}
	
	@Override
	public Object evalImpl(String name, ViewEvalContext ctx, Object[] args, IExecutor executor) throws Throwable {
		WorkitemInfo info = this.bpmFunction.getGetActiveWorkitem(ctx, args);
		// If getGetActiveWorkitem returned null, this line would throw a NullPointerException.
		return info.getInstanceID();
	}

	@Override
	public String getFunctionName() {
		return "GetActiveInstanceID";
	}
}
