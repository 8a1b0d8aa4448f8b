/*
 * Visits a data-map node as a user task, except that a repeated arrival stops at once, and a
 * mid-process data map runs dataMidMap and stops before the user-task steps.
 */
package com.vellelia.yes.gop.bpm.handler;

import com.vellelia.yes.gop.bpm.IExecutionContext;

public interface IDataMapHandler extends IUserTaskHandler{
	default void visit(IExecutionContext context)throws Throwable{
		if (!checkPreCondition(context)){
			cleanContext(context);
			leave(context);
			return;
		}
		preVist(context);
		if (repeatInput(context)){
			return;
		}
		installToken(context);
		if (isMidDataMap(context)){
			dataMidMap(context);
			return;
		}
		IUserTaskHandler.super.visit(context);
	}
	void dataMidMap(IExecutionContext context)throws Throwable;
	boolean isMidDataMap(IExecutionContext context)throws Throwable;
}
