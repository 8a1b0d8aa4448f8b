package com.vellelia.yigo.taskflow;

import com.vellelia.yigo.tools.ve.VE;

/**
 * Builds a flow instance for the task flow definition of the given key.
 */
public interface ITaskFlowFactory {

	/**
	 * TaskFlowContextFactory.create calls this with the caller's VE.
	 */
	public ITaskFlow createTaskFlow(VE ve, String key) throws Throwable;
}
