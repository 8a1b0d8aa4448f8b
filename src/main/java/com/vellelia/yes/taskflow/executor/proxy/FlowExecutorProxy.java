/*
 * Starts a task flow by key, or resumes one from a stored asynchronous task id. Each call builds
 * its own context and FlowExecutor. Resuming first loads the task, with its flow and document,
 * from storage, and removes the task record once the flow has advanced.
 */
package com.vellelia.yes.taskflow.executor.proxy;

import com.vellelia.yes.taskflow.executor.FlowExecutor;
import com.vellelia.yes.taskflow.opt.DeleteTask;
import com.vellelia.yes.taskflow.opt.LoadTask;
import com.vellelia.yigo.common.util.SimpleStringFormat;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.taskflow.common.exception.TaskFlowError;
import com.vellelia.yigo.taskflow.context.TaskFlowContext;
import com.vellelia.yigo.taskflow.context.TaskFlowContextFactory;
import com.vellelia.yigo.taskflow.executor.proxy.IExecutorProxy;
import com.vellelia.yigo.taskflow.i18n.StringTable;
import com.vellelia.yigo.taskflow.task.ITask;

public class FlowExecutorProxy implements IExecutorProxy
{
	@Override
	public Object exec(DefaultContext context, String taskFlowKey) throws Throwable
	{
		TaskFlowContext flowContext = TaskFlowContextFactory.getInstance().create(context, taskFlowKey);
		// The flow context takes over the caller's document and data object, so the tasks work on
		// the same data.
		flowContext.setDocument(context.getDocument());
		flowContext.setDataObject(context.getDataObject());
		FlowExecutor exec = new FlowExecutor(flowContext);
		
		return exec.exec();
	}
	
	public Object exec(DefaultContext context, String taskId, Object feedback) throws Throwable
	{
		TaskFlowContext flowContext = new TaskFlowContext(context);
		flowContext.putOption("TaskFlow", Boolean.TRUE);
		LoadTask loadTask = new LoadTask();
		ITask task = loadTask.load(flowContext, taskId);
		// An unknown id raises TaskFlowError with code 3 and the localized TaskIdNotExist message,
		// formatted with the id.
		if(task == null)
		{
			String error = SimpleStringFormat.format(StringTable.getString(null, "", "TaskIdNotExist"), new Object[]{taskId});
			throw new TaskFlowError(3, error);
		}
		// The executor is built after loading because it reads the flow key from the task flow
		// that loading put into the context.
		FlowExecutor executor = new FlowExecutor(flowContext);
		Object o = executor.resume(task, feedback);
		DeleteTask delete = new DeleteTask();
		delete.delete(flowContext, taskId);
		return o;
	}
}
