/*
 * Creates background workers, given a run flag and data, and foreground workers.
 */
package com.vellelia.yes.view.task;

public interface IFormTaskWorkerFactory  {
	public IFormTaskWorker createBackTaskWorker(boolean doInBackground, Object data);
	public IFormForegroundTaskWorker createForeTaskWorker();
}
