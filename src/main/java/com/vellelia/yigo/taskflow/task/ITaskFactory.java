package com.vellelia.yigo.taskflow.task;

import com.vellelia.yigo.taskflow.ITaskFlow;
import com.vellelia.yigo.taskflow.model.AbstractTaskNode;
import com.vellelia.yigo.taskflow.task.provider.ITaskProvider;

/**
 * Builds the task of a flow node, by node or by node key; providers register task prototypes by
 * name.
 */
public interface ITaskFactory<C> {

	/**
	 * Returns AbstractTask, so the caller can set the id, keys and parameters on it.
	 */
	public AbstractTask createTask(C context, ITaskFlow taskFlow, AbstractTaskNode node) throws Throwable;

	/**
	 * Finds the node of the flow by its key first.
	 */
	public ITask createTask(C context, ITaskFlow taskFlow, String taskKey) throws Throwable;

	public void regProvider(ITaskProvider provider);
}
