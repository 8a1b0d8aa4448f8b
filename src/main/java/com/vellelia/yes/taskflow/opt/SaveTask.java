/*
 * Persists a task through a context-specific IO object obtained from the shared factory; nothing
 * is returned or kept here.
 */
package com.vellelia.yes.taskflow.opt;

import com.vellelia.yes.taskflow.io.TaskFlowIOFactory;
import com.vellelia.yigo.taskflow.context.TaskFlowContext;
import com.vellelia.yigo.taskflow.task.ITask;

public class SaveTask {
	public void save(TaskFlowContext context, ITask task) throws Throwable {
		TaskFlowIOFactory.getInstance().createTaskFlowIO(context).saveTask(context, task);
	}
}
