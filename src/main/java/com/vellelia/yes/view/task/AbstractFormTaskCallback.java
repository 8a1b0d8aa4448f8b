package com.vellelia.yes.view.task;

import com.vellelia.yigo.view.model.IForm;

/**
 * Base of the background task callbacks: keeps the form the task works on and shows the progress
 * indicator unless a subclass says otherwise.
 */
public abstract class AbstractFormTaskCallback implements IFormTaskCallback {
	protected IForm tgtForm = null;

	public AbstractFormTaskCallback(IForm form) {
		this.tgtForm = form;
	}

	@Override
	public IForm getForm() {
		return tgtForm;
	}

	@Override
	public boolean needScheduler() {
		// Subclasses return false to run without the progress indicator.
		return true;
	}
}
