/*
 * Loads a task by key, returning whatever the context-specific IO object from the shared factory
 * reads for it.
 */
package com.vellelia.yes.taskflow.opt;

import com.vellelia.yes.taskflow.io.TaskFlowIOFactory;
import com.vellelia.yigo.taskflow.context.TaskFlowContext;
import com.vellelia.yigo.taskflow.task.ITask;

public class LoadTask {
	public ITask load(TaskFlowContext context, String taskKey) throws Throwable {
		return TaskFlowIOFactory.getInstance().createTaskFlowIO(context).loadTask(context, taskKey);
	}
}
