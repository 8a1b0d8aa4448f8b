package com.vellelia.yigo.taskflow.executor;

import com.vellelia.yigo.taskflow.task.ITask;

/**
 * Runs the tasks of a flow in order: exec() from the start node, exec(nodeKey) from the nodes
 * after the given one, resume(task, feedback) after an async task reported back.
 */
public interface IFlowExecutor {

	public Object exec() throws Throwable;

	/**
	 * Starts with the nodes after the given node, not with that node itself.
	 */
	public Object exec(String nodeKey) throws Throwable;

	/**
	 * feedback is what the async task reported back.
	 */
	public Object resume(ITask task, Object feedback) throws Throwable;
}
