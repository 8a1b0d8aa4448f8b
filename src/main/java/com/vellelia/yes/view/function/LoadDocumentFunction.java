/*
 * Expression function that queues a LoadDocumentCallback for the current form on a back task
 * worker, marks the form as about to be shown, starts the worker and returns TRUE without waiting
 * for the load.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yes.view.base.IImplForm;
import com.vellelia.yes.view.task.FormTaskWorkerFactory;
import com.vellelia.yes.view.task.IFormTaskWorker;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.view.expr.BaseViewFunctionImpl;
import com.vellelia.yigo.view.expr.ViewEvalContext;

final class LoadDocumentFunction extends BaseViewFunctionImpl {

	private ViewBasisFunction basisFunction;

	LoadDocumentFunction(ViewBasisFunction function) {
		this.basisFunction = function;
	}

	public final Object evalImpl(String functionName, ViewEvalContext context, Object[] args, IExecutor exec) throws Throwable {
		IImplForm form = (IImplForm) context.getForm();
		// The optional first argument can only switch asynchronous loading off: it is read only
		// when the form already loads asynchronously, so a form with isAsyncLoad false stays
		// synchronous even for an argument of true.
		boolean async = form.isAsyncLoad();
		if (args.length > 0 && async) {
			async = TypeConvertor.toBoolean(args[0]);
		}
		IFormTaskWorker worker = FormTaskWorkerFactory.getInstance().createBackTaskWorker(async, null);
		form.getImplParas().setWillShow(true);
		worker.addTask(new LoadDocumentCallback(this, form));
		worker.start();
		return Boolean.TRUE;
	}

}
