/*
 * Supplies this layer's task workers: each background worker is a new synchronous
 * MidFormTaskWorker, and no foreground worker is provided.
 */
package com.vellelia.yes.mid.mobile.web.form.task;

import com.vellelia.yes.view.task.IFormForegroundTaskWorker;
import com.vellelia.yes.view.task.IFormTaskWorker;
import com.vellelia.yes.view.task.IFormTaskWorkerFactory;

public class MidFormTaskWorkerFactory implements IFormTaskWorkerFactory {
	
	@Override
	public IFormTaskWorker createBackTaskWorker(boolean async, Object userData) {
		// The async flag is not consulted, so even async requests run inline.
		return new MidFormTaskWorker(userData);
	}

	@Override
	public IFormForegroundTaskWorker createForeTaskWorker() {
		// Callers get null here rather than a foreground worker.
		return null;
	}
	
}
