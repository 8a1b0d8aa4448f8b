/*
 * Runs one foreground form task synchronously on the calling thread: addTask stores the task and
 * start invokes it, printing anything it throws instead of rethrowing.
 */
package com.vellelia.yes.mid.mobile.web.form.task;

import com.vellelia.yes.view.task.IFormForegroundTask;
import com.vellelia.yes.view.task.IFormForegroundTaskWorker;

public class MidFormForeTaskWorker implements IFormForegroundTaskWorker {
	
	private IFormForegroundTask task = null;

	@Override
	public void addTask(IFormForegroundTask task) {
		// Only one task is held; a later call replaces the earlier one.
		this.task = task;
	}
	
	@Override
	public void start() {
		// 直接执行任务
		try {
			this.task.call();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
}
