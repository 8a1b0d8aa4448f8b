/*
 * Runs a form callback asynchronously. addTask wraps it with the stored user data in a
 * BackgroundTask, and start runs that on a new thread, doing nothing if no task was added.
 */
package com.vellelia.yes.fxapp.ui.task;

import com.vellelia.yes.view.task.IFormTaskCallback;
import com.vellelia.yes.view.task.IFormTaskWorker;

public class FxFormTaskWorker implements IFormTaskWorker {
	private BackgroundTask task = null; 
	private Object userData = null;
	
	public FxFormTaskWorker(Object userData) {
		this.userData = userData;
	}
	
	public void addTask(IFormTaskCallback tcb) {
		this.task = new BackgroundTask(tcb, this.userData);
	}

	public void start() {
		if (this.task != null) {
			new Thread(this.task).start();
		}
	}
}
