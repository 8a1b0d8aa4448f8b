/*
 * Creates a user task: visit locks, installs a token, updates node and document state and creates
 * a workitem, then waits; leave settles the token and unbinds the workitem before the base leave.
 */
package com.vellelia.yes.gop.bpm.handler;

import com.vellelia.yes.gop.bpm.IExecutionContext;

public interface IUserTaskHandler extends IBaseHandler{
	default void visit(IExecutionContext context)throws Throwable{
		if (!checkPreCondition(context)){
			cleanContext(context);
			IBaseHandler.super.leave(context);
			return;
		}
		preVist(context);
		if(repeatInput(context)){
			// A repeated arrival is handed to repeatVist and gets no new token or workitem.
			repeatVist(context);
			return;
		}
		
		
		checkAndLock(context);
		installToken(context);
		nodeBPMStateChange(context);
		changeDocumentStatus(context);
		createExecWorkitem(context);
	}
	default void leave(IExecutionContext context)throws Throwable{
		
		dealWithTokenInLeave(context);
		
		//解除任务绑定
		unbindWorkitem(context);
		IBaseHandler.super.leave(context);
	}
	/**
	 * Base leave without dealWithTokenInLeave or unbindWorkitem; ISubHandler uses it when its
	 * precondition fails.
	 */
	default void leaveInReturnBack(IExecutionContext context)throws Throwable{
		IBaseHandler.super.leave(context);
	}
	void unbindWorkitem(IExecutionContext context)throws Throwable;
	void dealWithTokenInLeave(IExecutionContext context)throws Throwable;
	void createExecWorkitem(IExecutionContext context)throws Throwable;
	void checkAndLock(IExecutionContext context)throws Throwable;
	void repeatVist(IExecutionContext context)throws Throwable;
	void changeDocumentStatus(IExecutionContext context)throws Throwable;
}
