/*
 * Event node: after the precondition and pre-visit, doEvent runs and the node leaves at once,
 * without a repeat check or state change.
 */
package com.vellelia.yes.gop.bpm.handler;

import com.vellelia.yes.gop.bpm.IExecutionContext;

public interface IEventHandler extends IBaseHandler {
	default void visit(IExecutionContext context)throws Throwable{
		if (!checkPreCondition(context)){
			cleanContext(context);
			leave(context);
			return;
		}
		preVist(context);
		doEvent(context);
		leave(context);
	}
	void doEvent(IExecutionContext context)throws Throwable;
}
