package com.vellelia.yigo.view.proxy;

import com.vellelia.yigo.view.model.IForm;

/**
 * Runs tasks of the client (in the background, later, on the ui thread).
 */
public interface ITaskProxy {
	/**
	 * A timer task is known by its form and key together.
	 */
	public boolean isTimerTaskStarted(IForm form, String key);
	public void startTimerTask(IForm form, String key);
	public void stopTimerTask(IForm form, String key);
}
