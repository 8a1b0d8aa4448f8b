/*
 * Expression function that resolves the active workitem through BPMFunction.getGetActiveWorkitem
 * from the context and arguments, and returns its node ID.
 */
package com.vellelia.yes.bpm;

import com.vellelia.yes.bpm.meta.transform.WorkitemInfo;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.view.expr.ViewEvalContext;

/**
 * Returns the node ID of the active workitem resolved from the arguments.
 */
final class GetActiveNodeIDFunction extends BPMFunctionBase{
	private BPMFunction bpmFunction;

	GetActiveNodeIDFunction(BPMFunction f){
		super(f);
		this.bpmFunction = f;
	}
	
	@Override
	public Object evalImpl(String name, ViewEvalContext ctx, Object[] args,	IExecutor executor) throws Throwable {
		WorkitemInfo info = this.bpmFunction.getGetActiveWorkitem(ctx, args);
		// The node ID is returned as WorkitemInfo provides it, with no conversion.
		return info.getNodeID();
	}

	@Override
	final String getFunctionName() {
		return "GetActiveNodeID";
	}
}
