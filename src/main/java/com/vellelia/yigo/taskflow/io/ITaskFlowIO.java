package com.vellelia.yigo.taskflow.io;

import com.vellelia.yigo.taskflow.context.TaskFlowContext;
import com.vellelia.yigo.taskflow.task.ITask;

/**
 * Store of the flows paused on an async task: the task (with its flow) is saved before it runs
 * and loaded again by its id when its answer comes back.
 */
public interface ITaskFlowIO {

	public ITask loadTask(TaskFlowContext context, String taskId) throws Throwable;

	/**
	 * Must run before the async task starts, so its answer can find it by id.
	 */
	public void saveTask(TaskFlowContext context, ITask task) throws Throwable;

	public void deleteTask(TaskFlowContext context, String taskId) throws Throwable;

	/**
	 * Removes the saved tasks of one flow instance, by the flow's id rather than a task's.
	 */
	public void deleteFlow(TaskFlowContext context, String taskFlowId) throws Throwable;
}
