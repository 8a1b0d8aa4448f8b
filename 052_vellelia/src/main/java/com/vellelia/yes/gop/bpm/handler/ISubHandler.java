/*
 * Sub-process node on top of the user task: a repeat stops, an auto-start trigger runs autoStart,
 * and otherwise it becomes a manual task; leave runs subLeave first.
 */
package com.vellelia.yes.gop.bpm.handler;

import com.vellelia.yes.gop.bpm.IExecutionContext;

public interface ISubHandler extends IUserTaskHandler{

	default void visit(IExecutionContext context)throws Throwable{
		if (!checkPreCondition(context)){
			cleanContext(context);
			// Skipping uses the plain base leave, so neither subLeave nor the workitem unbinding
			// runs.
			IUserTaskHandler.super.leaveInReturnBack(context);
			return;
		}
		preVist(context);
		if(repeatInput(context)){
			return;
		}
		//自动处理
		if (hasAutoStartTrigger(context)){
			autoStart(context);
			return;
		}
		//人工处理
		IUserTaskHandler.super.visit(context);
	}
	
	default void leave(IExecutionContext context)throws Throwable{
		
		subLeave(context);
		
		IUserTaskHandler.super.leave(context);
	}
	void subLeave(IExecutionContext context)throws Throwable;
	
	
	boolean hasAutoStartTrigger(IExecutionContext context);
	void autoStart(IExecutionContext context)throws Throwable ;
	
}
