package com.vellelia.yigo.taskflow;

/**
 * Holds the flow factory in use; the task flow module plugin sets it at start-up.
 */
public class TaskFlowFactory {

	private static ITaskFlowFactory factory = null;

	private TaskFlowFactory() {
	}

	/**
	 * Null until setInstance is called; TaskFlowContextFactory.create then fails with
	 * NullPointerException.
	 */
	public static ITaskFlowFactory getInstance() {
		return factory;
	}

	public static void setInstance(ITaskFlowFactory factory) {
		TaskFlowFactory.factory = factory;
	}
}
