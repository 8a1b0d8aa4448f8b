/*
 * Picks the worker for a form task. Async requests get a worker that runs the callback on its own
 * thread, and others get one that runs it on the caller's thread. Each foreground worker request
 * builds a new worker.
 */
package com.vellelia.yes.fxapp.ui.task;

import com.vellelia.yes.view.task.IFormForegroundTaskWorker;
import com.vellelia.yes.view.task.IFormTaskWorker;
import com.vellelia.yes.view.task.IFormTaskWorkerFactory;

public class FxFormTaskWorkerFactory implements IFormTaskWorkerFactory {

	public IFormTaskWorker createBackTaskWorker(boolean async, Object userData) {
		IFormTaskWorker worker = null;
		if (async) {
			worker = new FxFormTaskWorker(userData);
		}
		else {
			worker = new FxSyncTaskWorker(userData);
		}
		return worker;
	}

	public IFormForegroundTaskWorker createForeTaskWorker() {
		return new FxFormForeTaskWorker();
	}
}
