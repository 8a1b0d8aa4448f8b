/*
 * Sends a message from a node: visit installs a token, sends, and updates state without leaving;
 * leave settles the token before the base leave.
 */
package com.vellelia.yes.gop.bpm.handler;

import com.vellelia.yes.gop.bpm.IExecutionContext;

public interface IMessageSendHandler extends IBaseHandler {
	default void visit(IExecutionContext context)throws Throwable{
		if (!checkPreCondition(context)){
			cleanContext(context);
			// The skip path uses the base leave, so dealWithTokenInLeave does not run.
			IBaseHandler.super.leave(context);
			return;
		}
		preVist(context);
		installToken(context);
		sendMessage(context);
		nodeBPMStateChange(context);
	}
	default void leave(IExecutionContext context)throws Throwable{
		dealWithTokenInLeave(context);
		
		IBaseHandler.super.leave(context);
	}
	void sendMessage(IExecutionContext context)throws Throwable;
	void dealWithTokenInLeave(IExecutionContext context)throws Throwable;
}
