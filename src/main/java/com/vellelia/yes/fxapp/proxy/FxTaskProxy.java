/*
 * Starts, stops and checks timer tasks, by key, in the UI timer manager of a JavaFX form. Each
 * method casts the form to Form. When the form has no timer manager, each method does nothing, and
 * isTimerTaskStarted returns false.
 */
package com.vellelia.yes.fxapp.proxy;

import com.vellelia.yes.fxapp.Form;
import com.vellelia.yes.fxapp.timer.UITimerMgr;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.proxy.ITaskProxy;

public class FxTaskProxy implements ITaskProxy {

	@Override
	public void startTimerTask(IForm form, String key) {
		// Passing an IForm that is not a Form fails here with a ClassCastException.
		Form formImpl = (Form) form;
		UITimerMgr uiTimerMgr = formImpl.getUITimerMgr();
		
		if (uiTimerMgr != null) {
			uiTimerMgr.startTimerTask(key);
		}
	}

	@Override
	public void stopTimerTask(IForm form, String key) {
		Form formImpl = (Form) form;
		UITimerMgr uiTimerMgr = formImpl.getUITimerMgr();
		
		if (uiTimerMgr != null) {
			uiTimerMgr.stopTimerTask(key);
		}
	}

	@Override
	public boolean isTimerTaskStarted(IForm form, String key) {
		boolean started = false;
		
		Form formImpl = (Form) form;
		UITimerMgr uiTimerMgr = formImpl.getUITimerMgr();
		
		if (uiTimerMgr != null) {
			started = uiTimerMgr.isTimerTaskStarted(key);
		}
		
		return started;
	}

}
