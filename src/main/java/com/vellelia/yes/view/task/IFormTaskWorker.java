package com.vellelia.yes.view.task;

/**
 * Runs a background task callback; addTask prepares it and start runs it.
 */
public interface IFormTaskWorker {
	public void addTask(IFormTaskCallback tcb);

	public void start();
}
