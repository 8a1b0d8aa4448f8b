package com.vellelia.yigo.taskflow.context;

import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.taskflow.ITaskFlow;

/**
 * The context a flow runs in: the caller's context (its connection, document and data object)
 * together with the flow instance and whether the last task failed, which decides the way out of
 * a node (the compensation branch on failure).
 */
public class TaskFlowContext extends DefaultContext implements ITaskFlowContext {

	/**
	 * Null until setTaskFlow is called.
	 */
	private ITaskFlow taskFlow = null;

	/**
	 * Starts false and stays as last set, so it must be set after every task before the way out of
	 * a node is chosen.
	 */
	private boolean fail = false;

	public TaskFlowContext(DefaultContext context) throws Throwable {
		super(context);
	}

	@Override
	public ITaskFlow getTaskFlow() {
		return this.taskFlow;
	}

	@Override
	public void setTaskFlow(ITaskFlow taskFlow) {
		this.taskFlow = taskFlow;
	}

	public boolean isFail() {
		return this.fail;
	}

	public void setFail(boolean fail) {
		this.fail = fail;
	}
}
