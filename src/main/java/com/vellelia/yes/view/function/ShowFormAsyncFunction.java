/*
 * Marks the current form as about to be shown and loads its document on a background task worker.
 * It returns true at once instead of waiting for the load. isAsync reports true, marking this
 * evaluation as asynchronous.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yes.view.base.IImplForm;
import com.vellelia.yes.view.task.FormTaskWorkerFactory;
import com.vellelia.yes.view.task.IFormTaskWorker;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.view.expr.BaseViewFunctionImpl;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.model.IForm;

final class ShowFormAsyncFunction extends BaseViewFunctionImpl {
	private ViewBasisFunction viewBasisFunction = null;

	ShowFormAsyncFunction(ViewBasisFunction viewBasisFunction) {
		this.viewBasisFunction = viewBasisFunction;
	}

	@Override
	public Object evalImpl(String key, ViewEvalContext viewEvalContext, Object[] parameters, IExecutor executor) throws Throwable {
		IForm form = viewEvalContext.getForm();
		// A new worker is created on each call. The form is flagged with setWillShow before the
		// load task is queued and the worker is started.
		IFormTaskWorker backTaskWorker = FormTaskWorkerFactory.getInstance().createBackTaskWorker(true, null);
		((IImplForm) form).getImplParas().setWillShow(true);
		backTaskWorker.addTask(new LoadDocumentTask(this, form, executor, form));
		backTaskWorker.start();
		return Boolean.valueOf(true);
	}

	@Override
	public boolean isAsync() {
		return true;
	}
}
