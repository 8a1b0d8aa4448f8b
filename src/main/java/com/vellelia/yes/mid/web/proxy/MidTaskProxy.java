/*
 * Implements the timer-task proxy with no effect: start and stop do nothing, and every task is
 * reported as not started.
 */
package com.vellelia.yes.mid.web.proxy;

import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.proxy.ITaskProxy;

public class MidTaskProxy implements ITaskProxy {
	@Override
	public void startTimerTask(IForm form, String key) {
		
	}

	@Override
	public void stopTimerTask(IForm form, String key) {
		
	}

	@Override
	public boolean isTimerTaskStarted(IForm form, String key) {
		return false;
	}
}
