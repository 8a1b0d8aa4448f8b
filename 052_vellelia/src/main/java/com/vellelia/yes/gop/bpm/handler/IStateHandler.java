/*
 * State node: after the precondition and pre-visit, stateChange runs in place of the base state
 * update, then outIfNecessary decides whether to leave.
 */
package com.vellelia.yes.gop.bpm.handler;

import com.vellelia.yes.gop.bpm.IExecutionContext;

public interface IStateHandler extends IBaseHandler {
	default void visit(IExecutionContext context)throws Throwable{
		if (!checkPreCondition(context)){
			cleanContext(context);
			leave(context);
			return;
		}
		preVist(context);
		stateChange(context);
		outIfNecessary(context);
		
	}
	void outIfNecessary(IExecutionContext context)throws Throwable;
	void stateChange(IExecutionContext context)throws Throwable;

}
