package com.vellelia.yes.view.task;

/**
 * Runs a foreground task; addTask prepares it and start hands it to the foreground.
 */
public interface IFormForegroundTaskWorker {
	public void addTask(IFormForegroundTask task);

	public void start();
}
