/*
 * Begins a process run: start points the context at this node, installs a new token, logs, updates
 * state and leaves, while a later visit runs visitAction instead of leaving.
 */
package com.vellelia.yes.gop.bpm.handler;

import com.vellelia.yes.gop.bpm.IExecutionContext;

public interface IBeginHandler extends IBaseHandler {
	
	default void start(IExecutionContext context) throws Throwable{
		context.setActiveExecutionNode(this.getExecutionNode());
		createAndInstallToken(context);
		addLogIfNecessary(context);
		nodeBPMStateChange(context);
		
		
		leave(context);
	};
	
	void addLogIfNecessary(IExecutionContext context)throws Throwable;
	
	
	

	default void visit(IExecutionContext context)throws Throwable{
		if (!checkPreCondition(context)){
			cleanContext(context);
			leave(context);
			return;
		}
		
		preVist(context);
		
		nodeBPMStateChange(context);
		
		
		// Unlike the base visit, there is no leave here, so visitAction decides what follows.
		visitAction(context);
	}
	void visitAction(IExecutionContext context)throws Throwable;
}
