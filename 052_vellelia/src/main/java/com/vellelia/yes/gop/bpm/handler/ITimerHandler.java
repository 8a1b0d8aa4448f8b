/*
 * Timer node: after the precondition and pre-visit it only schedules a timer task and does not
 * leave.
 */
package com.vellelia.yes.gop.bpm.handler;

import com.vellelia.yes.gop.bpm.IExecutionContext;

public interface ITimerHandler extends IBaseHandler {
	default void visit(IExecutionContext context)throws Throwable{
		if (!checkPreCondition(context)){
			cleanContext(context);
			leave(context);
			return;
		}
		preVist(context);
		addTimerTask(context);
	}
	void addTimerTask(IExecutionContext context)throws Throwable;
}
