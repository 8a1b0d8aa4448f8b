/*
 * Service node: after the precondition and pre-visit, doService runs and leaveIfNecessary decides
 * whether the node leaves now.
 */
package com.vellelia.yes.gop.bpm.handler;

import com.vellelia.yes.gop.bpm.IExecutionContext;

public interface IServiceHandler extends IBaseHandler{

	default void visit(IExecutionContext context)throws Throwable{
		if (!checkPreCondition(context)){
			cleanContext(context);
			leave(context);
			return;
		}
		preVist(context);
		doService(context);
		// Unlike the base visit, there is no state change or repeat check.
		leaveIfNecessary(context);
	}
	void leaveIfNecessary(IExecutionContext context)throws Throwable;
	void doService(IExecutionContext context)throws Throwable;
}
