/*
 * Starts, stops and queries named timer tasks by delegating to the UI timer manager of a JavaFX
 * form.
 */
package com.vellelia.yes.fxapp.proxy;

import com.vellelia.yes.fxapp.Form;
import com.vellelia.yes.fxapp.timer.UITimerMgr;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.proxy.ITaskProxy;

/**
 * 后台定时服务
 */
public class FxTaskProxy implements ITaskProxy {

	public void startTimerTask(IForm form, String taskKey) {
		Form fxForm = (Form) form;
		UITimerMgr uiTimerMgr = fxForm.getUITimerMgr();
		// A form without a timer manager is skipped silently, so start and stop then do nothing.
		if (uiTimerMgr != null) {
			uiTimerMgr.startTimerTask(taskKey);
		}
	}

	public void stopTimerTask(IForm form, String taskKey) {
		Form fxForm = (Form) form;
		UITimerMgr uiTimerMgr = fxForm.getUITimerMgr();
		if (uiTimerMgr != null) {
			uiTimerMgr.stopTimerTask(taskKey);
		}
	}
	
	public boolean isTimerTaskStarted(IForm form, String taskKey) {
		boolean isStarted = false;
		Form fxForm = (Form) form;
		UITimerMgr uiTimerMgr = fxForm.getUITimerMgr();
		// With no timer manager the task is reported as not started.
		if (uiTimerMgr != null) {
			isStarted = uiTimerMgr.isTimerTaskStarted(taskKey);
		}
		return isStarted;
	}

}
