/*
 * Deletes a flow by key through a context-specific IO object obtained fresh from the shared
 * factory.
 */
package com.vellelia.yes.taskflow.opt;

import com.vellelia.yes.taskflow.io.TaskFlowIOFactory;
import com.vellelia.yigo.taskflow.context.TaskFlowContext;

public class DeleteFlow {
	public void delete(TaskFlowContext context, String key) throws Throwable {
		TaskFlowIOFactory.getInstance().createTaskFlowIO(context).deleteFlow(context, key);
	}
}
