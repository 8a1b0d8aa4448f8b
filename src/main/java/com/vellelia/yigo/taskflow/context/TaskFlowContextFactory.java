package com.vellelia.yigo.taskflow.context;

import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.taskflow.TaskFlowFactory;

/**
 * Builds the context of a new flow instance of the given task flow key on the caller's context.
 */
public class TaskFlowContextFactory {

	private static TaskFlowContextFactory instance = null;

	protected TaskFlowContextFactory() {
	}

	public static TaskFlowContextFactory getInstance() {
		// Lazy and unsynchronized, so two threads can each build one; setInstance can put a
		// subclass in its place, since the constructor is protected.
		if (instance == null) {
			instance = new TaskFlowContextFactory();
		}
		return instance;
	}

	public static void setInstance(TaskFlowContextFactory instance) {
		TaskFlowContextFactory.instance = instance;
	}

	public TaskFlowContext create(DefaultContext context, String taskFlowKey) throws Throwable {
		TaskFlowContext flowContext = new TaskFlowContext(context);
		// The flow is built from the caller's VE, and the context is returned only once it holds
		// its flow.
		flowContext.setTaskFlow(TaskFlowFactory.getInstance().createTaskFlow(context.getVE(), taskFlowKey));
		return flowContext;
	}
}
