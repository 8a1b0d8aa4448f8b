/*
 * Anchor node: visit skips the precondition check, runs pre-visit and anchorProcess, and does not
 * call leave itself.
 */
package com.vellelia.yes.gop.bpm.handler;

import com.vellelia.yes.gop.bpm.IExecutionContext;

public interface IAnchorHandler extends IBaseHandler {
	
	@Override
	default void visit(IExecutionContext context)throws Throwable{
		preVist(context);
		anchorProcess(context);
	}
	void anchorProcess(IExecutionContext context)throws Throwable;
}
