/*
 * A process-wide holder for the task factory; a default factory is built on first request, and
 * again after setInstance(null).
 */
package com.vellelia.yes.taskflow.task;

import com.vellelia.yigo.taskflow.task.ITaskFactory;

public class TaskFactory {
	private static ITaskFactory factory = null;

	private TaskFactory() {
	}

	public static ITaskFactory getInstance() {
		if (factory == null) {
			factory = new DefaultTaskFactory();
		}

		return factory;
	}

	public static void setInstance(ITaskFactory factory) {
		TaskFactory.factory = factory;
	}
}
