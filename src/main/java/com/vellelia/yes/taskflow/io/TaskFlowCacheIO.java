/*
 * Keeps saved tasks and their flows in memory instead of a database. It uses two static maps
 * shared by all instances and keyed by task id. Saving stores the task with the context's current
 * flow, and loading puts that flow back into the context.
 */
package com.vellelia.yes.taskflow.io;

import com.vellelia.yigo.taskflow.ITaskFlow;
import com.vellelia.yigo.taskflow.context.TaskFlowContext;
import com.vellelia.yigo.taskflow.io.ITaskFlowIO;
import com.vellelia.yigo.taskflow.task.ITask;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TaskFlowCacheIO implements ITaskFlowIO
{
	private static Map<String, ITask> taskCache = new ConcurrentHashMap<String, ITask>();
	private static Map<String, ITaskFlow> flowCache = new ConcurrentHashMap<String, ITaskFlow>();
	
	@Override
	public ITask loadTask(TaskFlowContext context, String taskId) throws Throwable
	{
		context.setTaskFlow(flowCache.get(taskId));
		return taskCache.get(taskId);
	}

	@Override
	public void saveTask(TaskFlowContext context, ITask task) throws Throwable
	{
		String taskId = task.getId();
		taskCache.put(taskId, task);
		ITaskFlow taskFlow = context.getTaskFlow();
		flowCache.put(taskId, taskFlow);
		
		System.out.println("taskId.................".concat(String.valueOf(taskId)));
	}
	
	@Override
	public void deleteTask(TaskFlowContext context, String taskId) throws Throwable
	{
		// Only the task entry is removed; its flow entry stays until deleteFlow is called with the
		// same task id.
		taskCache.remove(taskId);
	}
	
	@Override
	public void deleteFlow(TaskFlowContext context, String taskId) throws Throwable
	{
		flowCache.remove(taskId);
	}
}
