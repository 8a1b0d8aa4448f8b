/*
 * Runs a form callback on the calling thread. start calls it with the user data and then its
 * success hook, and skips both when no callback was added. Any throwable is rethrown as a
 * RuntimeException carrying only its message.
 */
package com.vellelia.yes.fxapp.ui.task;

import com.vellelia.yes.view.task.IFormTaskCallback;
import com.vellelia.yes.view.task.IFormTaskWorker;

public class FxSyncTaskWorker implements IFormTaskWorker {
	private IFormTaskCallback tcb = null;
	private Object userData = null;
	
	public FxSyncTaskWorker(Object userData) {
		this.userData = userData;
	}

	public void addTask(IFormTaskCallback tcb) {
		this.tcb = tcb;
	}

	public void start() {
		try {
			if (tcb != null) {
				tcb.call(this.userData);
				tcb.success();
			}
		} catch (Throwable e) {
			e.printStackTrace();
			throw new RuntimeException(e.getMessage());
		}
	}
}
