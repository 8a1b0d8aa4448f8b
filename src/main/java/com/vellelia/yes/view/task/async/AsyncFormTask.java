package com.vellelia.yes.view.task.async;

import com.vellelia.yes.view.task.IFormTaskCallback;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.view.model.IForm;

/**
 * A background task of an asynchronous formula function: it works on the target form and resumes
 * or ends the suspended executor of the formula when it is done.
 */
public abstract class AsyncFormTask implements IFormTaskCallback {
	protected IForm targetForm = null;
	protected IExecutor executor = null;

	public AsyncFormTask(IForm targetForm, IExecutor executor) {
		this.targetForm = targetForm;
		this.executor = executor;
	}

	@Override
	public IForm getForm() {
		return targetForm;
	}

	/**
	 * Always true, so every asynchronous form task asks for the scheduler unless a subclass
	 * overrides this.
	 */
	@Override
	public boolean needScheduler() {
		return true;
	}
}
