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
	public Object evalImpl(String arg0, ViewEvalContext ctx, Object[] args,	IExecutor arg3) throws Throwable {
		WorkitemInfo info = this.bpmFunction.getGetActiveWorkitem(ctx, args);
		return info.getNodeID();
	}

	@Override
	final String getFunctionName() {
		return "GetActiveNodeID";
	}
}
