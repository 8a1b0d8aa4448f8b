/*
 * Task proxy whose timer methods do nothing: start and stop ignore the form and task ID, and
 * isTimerTaskStarted always reports false.
 */
package com.vellelia.yes.mid.mobile.web.proxy;

import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.proxy.ITaskProxy;

public class MidTaskProxy implements ITaskProxy {

	public void startTimerTask(IForm form, String taskID) {

	}

	public void stopTimerTask(IForm form, String taskID) {

	}

	public boolean isTimerTaskStarted(IForm form, String taskID) {
		return false;
	}

}
