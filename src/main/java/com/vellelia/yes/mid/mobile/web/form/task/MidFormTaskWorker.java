/*
 * Runs a background form callback inline on the calling thread, handing it the user data fixed at
 * construction and then reporting success.
 */
package com.vellelia.yes.mid.mobile.web.form.task;

import com.vellelia.yes.view.task.IFormTaskCallback;
import com.vellelia.yes.view.task.IFormTaskWorker;

public class MidFormTaskWorker implements IFormTaskWorker {
	
	private IFormTaskCallback tcb = null;
	private Object userData = null;
	
	public MidFormTaskWorker(Object userData) {
		this.userData = userData;
	}

	@Override
	public void addTask(IFormTaskCallback tcb) {
		this.tcb = tcb;
	}

	@Override
	public void start() {
		try {
			// If addTask was never called, start does nothing.
			if (this.tcb != null) {
				this.tcb.call(this.userData);
				// Reached only when call returns normally; any throwable skips success and is
				// rethrown wrapped in a RuntimeException.
				this.tcb.success();
			}
		} catch (Throwable e) {
			throw new RuntimeException(e);
		}
	}
}
