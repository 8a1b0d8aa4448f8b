package com.vellelia.yigo.taskflow.model;

/**
 * A node that runs a task: the class named by impl, else the task registered under taskName.
 */
public abstract class AbstractTaskNode extends AbstractNode {

	private String taskName = null;

	private String impl = null;

	/**
	 * taskName or impl may be null; a state node passes both as null.
	 */
	public AbstractTaskNode(String taskFlowKey, String key, int type, String taskName, String impl) {
		super(taskFlowKey, key, type);
		this.taskName = taskName;
		this.impl = impl;
	}

	public String getTaskName() {
		return taskName;
	}

	public String getImpl() {
		return impl;
	}
}
