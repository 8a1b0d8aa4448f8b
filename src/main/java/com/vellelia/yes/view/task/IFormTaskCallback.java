package com.vellelia.yes.view.task;

import com.vellelia.yigo.view.model.IForm;

/**
 * A piece of form work handed to a background task worker: call runs the work (off the UI thread
 * where the worker allows it), then success or failed runs with the outcome.
 */
public interface IFormTaskCallback {
	public IForm getForm();

	/**
	 * Whether the worker shows its progress indicator while the task runs.
	 */
	public boolean needScheduler();

	public boolean call(Object data) throws Throwable;

	/**
	 * success may throw. failed declares no checked exceptions, so it must handle its own.
	 */
	public void success() throws Throwable;

	public void failed();
}
