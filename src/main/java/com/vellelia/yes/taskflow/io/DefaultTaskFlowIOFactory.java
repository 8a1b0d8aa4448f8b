/*
 * Chooses the storage for task flow state; each call returns a new database-backed TaskFlowDBIO,
 * whatever the context.
 */
package com.vellelia.yes.taskflow.io;

import com.vellelia.yigo.taskflow.context.TaskFlowContext;
import com.vellelia.yigo.taskflow.io.ITaskFlowIO;
import com.vellelia.yigo.taskflow.io.ITaskFlowIOFactory;

public class DefaultTaskFlowIOFactory implements ITaskFlowIOFactory
{
	@Override
	public ITaskFlowIO createTaskFlowIO(TaskFlowContext context) throws Throwable
	{
		return new TaskFlowDBIO();
	}
}
