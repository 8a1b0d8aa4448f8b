package com.vellelia.yigo.taskflow.model;

/**
 * A task or compensation node of the model.
 */
public class TaskNode extends AbstractTaskNode {

	/**
	 * Adds nothing to AbstractTaskNode; every field is set through its constructor.
	 */
	public TaskNode(String taskFlowKey, String key, int type, String taskName, String impl) {
		super(taskFlowKey, key, type, taskName, impl);
	}
}
