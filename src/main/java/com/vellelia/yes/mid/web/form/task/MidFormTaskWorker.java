/*
 * Runs one callback synchronously on start: it passes the handle data given to the constructor,
 * then calls success. Without a task, start does nothing.
 */
package com.vellelia.yes.mid.web.form.task;

import com.vellelia.yes.view.task.IFormTaskCallback;
import com.vellelia.yes.view.task.IFormTaskWorker;

public class MidFormTaskWorker implements IFormTaskWorker {

	private IFormTaskCallback tcb = null;
	
	private Object userData = null;
	
	public MidFormTaskWorker(Object handleData) {
		this.userData = handleData;
	}
	
	
	@Override
	public void addTask(IFormTaskCallback tcb) {
		this.tcb = tcb;
	}

	@Override
	public void start() {
		try {
			if(this.tcb != null) {
				this.tcb.call(this.userData);
				
				// success is reached only if call returned normally. A Throwable from either call
				// is rethrown wrapped in a RuntimeException.
				this.tcb.success();
			}
		} catch (Throwable e) {
			throw new RuntimeException(e);
		}
	}
}
