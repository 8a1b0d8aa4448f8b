/*
 * Expression function that passes the context and arguments to BPMFunction.getGetActiveWorkitem
 * and returns the form key of the WorkitemInfo it gets back.
 */
package com.vellelia.yes.bpm;

import com.vellelia.yes.bpm.meta.transform.WorkitemInfo;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.view.expr.ViewEvalContext;

/**
 * Returns the form key of the active workitem resolved from the arguments.
 */
final class GetActiveWorkitemFormKeyFunction extends BPMFunctionBase{
	private BPMFunction bpmFunction;

	GetActiveWorkitemFormKeyFunction(BPMFunction f){
		super(f);
		this.bpmFunction = f;
	}
	
	@Override
	public Object evalImpl(String name, ViewEvalContext ctx, Object[] args,IExecutor executor) throws Throwable {
		// getGetActiveWorkitem handles the arguments, including which workitem is chosen, and this
		// function reads none of them itself.
		WorkitemInfo info = this.bpmFunction.getGetActiveWorkitem(ctx, args);
		return info.getFormKey();
	}

	@Override
	public String getFunctionName() {
		return "GetActiveWorkitemFormKey";
	}
}
