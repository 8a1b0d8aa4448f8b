/*
 * Builds background workers that run on the calling thread, with the async flag ignored.
 * createForeTaskWorker returns null, so this factory supplies no foreground worker.
 */
package com.vellelia.yes.mid.web.form.task;

import com.vellelia.yes.view.task.IFormForegroundTaskWorker;
import com.vellelia.yes.view.task.IFormTaskWorker;
import com.vellelia.yes.view.task.IFormTaskWorkerFactory;

public class MidFormTaskWorkerFactory implements IFormTaskWorkerFactory {



	@Override
	public IFormTaskWorker createBackTaskWorker(boolean async, Object handleData) {
		return new MidFormTaskWorker(handleData);
	}

	@Override
	public IFormForegroundTaskWorker createForeTaskWorker() {
		return null;
	}

}
