package com.vellelia.yes.view.task;

import com.vellelia.yigo.view.model.IForm;

/**
 * Work that must run in the foreground (the UI thread) for a form.
 */
public interface IFormForegroundTask {
	public IForm getForm();

	public boolean call() throws Throwable;
}
