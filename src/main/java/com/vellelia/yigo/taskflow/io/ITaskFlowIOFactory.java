/*
 * Gives the store of paused flows for the given flow context.
 */
package com.vellelia.yigo.taskflow.io;

import com.vellelia.yigo.taskflow.context.TaskFlowContext;

public interface ITaskFlowIOFactory {

	public ITaskFlowIO createTaskFlowIO(TaskFlowContext context) throws Throwable;
}
