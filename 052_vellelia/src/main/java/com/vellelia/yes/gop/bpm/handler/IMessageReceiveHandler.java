/*
 * Waits for a message: visit installs a token, or drops a repeated one, and updates state without
 * leaving; the later leave settles the token first.
 */
package com.vellelia.yes.gop.bpm.handler;

import com.vellelia.yes.gop.bpm.IExecutionContext;

public interface IMessageReceiveHandler extends IBaseHandler{
	default void visit(IExecutionContext context)throws Throwable{
		if (!checkPreCondition(context)){
			cleanContext(context);
			// Skipping uses the base leave, bypassing dealWithTokenInLeave.
			IBaseHandler.super.leave(context);
			return;
		}
		preVist(context);
		if(repeatInput(context)){
			removeToken(context);
		}else
			installToken(context);
		nodeBPMStateChange(context);
	}
	default void leave(IExecutionContext context)throws Throwable{
		dealWithTokenInLeave(context);
		
		IBaseHandler.super.leave(context);
	}
	
	void dealWithTokenInLeave(IExecutionContext context)throws Throwable;
}
