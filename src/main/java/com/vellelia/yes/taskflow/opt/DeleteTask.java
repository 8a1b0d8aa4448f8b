/*
 * Deletes one task by key through a context-specific IO object obtained fresh from the shared
 * factory.
 */
package com.vellelia.yes.taskflow.opt;

import com.vellelia.yes.taskflow.io.TaskFlowIOFactory;
import com.vellelia.yigo.taskflow.context.TaskFlowContext;

public class DeleteTask {
	public void delete(TaskFlowContext context, String taskKey) throws Throwable {
		TaskFlowIOFactory.getInstance().createTaskFlowIO(context).deleteTask(context, taskKey);
	}
}
