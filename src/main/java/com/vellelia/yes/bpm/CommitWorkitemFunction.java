/*
 * Expression function CommitWorkitem that validates the argument count and then lets
 * BPMFunction.CommitWorkitem, which AuditWorkitem also uses, act on the context and arguments; it
 * returns true.
 */
package com.vellelia.yes.bpm;

import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.view.ViewException;
import com.vellelia.yigo.view.expr.ViewEvalContext;

/**
 * Needs at least three arguments; the commit itself is done in BPMFunction.CommitWorkitem.
 */
final class CommitWorkitemFunction extends BPMFunctionBase{
	private BPMFunction bpmFunction;

	CommitWorkitemFunction(BPMFunction f){
		super(f);
		this.bpmFunction = f;
	}
	
	@Override
	public Object evalImpl(String name, ViewEvalContext ctx, Object[] args, IExecutor executor) throws Throwable {
		// With fewer than three arguments, ViewException 117 is thrown, and the name is prepended
		// to the formatted text.
		if (args.length < 3) {
			throw new ViewException(117, 
					name + ViewException.formatMessage(ctx.getForm(), 117, new Object[0]));
		}
		this.bpmFunction.CommitWorkitem(ctx, args);
		return true;
	}

	@Override
	public String getFunctionName() {
		return "CommitWorkitem";
	}
}
