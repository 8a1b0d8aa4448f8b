/*
 * Holds one foreground task and runs it synchronously on start. Each addTask call replaces the
 * previous task, and any Throwable, including the one start throws when no task was added, is
 * printed and not rethrown.
 */
package com.vellelia.yes.mid.web.form.task;

import com.vellelia.yes.view.task.IFormForegroundTask;
import com.vellelia.yes.view.task.IFormForegroundTaskWorker;

public class MidFormForeTaskWorker implements IFormForegroundTaskWorker {

	private IFormForegroundTask task = null;
	
	@Override
	public void addTask(IFormForegroundTask task) {
		this.task = task;
	}

	@Override
	public void start() {
		try {
			this.task.call();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

}
