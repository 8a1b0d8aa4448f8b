/*
 * Expression function that wraps its call in a ShowFormFunction executor and runs it. The executor
 * runs directly, or through a foreground task worker when evaluation happens in a background
 * context. It returns TRUE as soon as the executor has run or been queued.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yes.view.task.AbstractFunctionExecutor;
import com.vellelia.yes.view.task.FormTaskWorkerFactory;
import com.vellelia.yes.view.task.IFormForegroundTaskWorker;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.view.ViewException;
import com.vellelia.yigo.view.expr.BaseViewFunctionImpl;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.model.IForm;

final class RunExecutorFunction extends BaseViewFunctionImpl {
	private ViewBasisFunction basisFunction;

	RunExecutorFunction(ViewBasisFunction function) {
		this.basisFunction = function;
	}

	public final Object evalImpl(String functionName, ViewEvalContext context, Object[] args, IExecutor exec) throws Throwable {
		IForm form = context.getForm();
		// At least one argument is required; an empty list raises ViewException code 117.
		if (args.length <= 0) {
			throw new ViewException(117, ViewException.formatMessage(form, 117, new Object[] { functionName }));
		}
		AbstractFunctionExecutor executor = new ShowFormFunction(this, form, functionName, context, args, exec);

		// 后台上下文中交给前台任务执行, 否则直接执行
		if (context.isBackground()) {
			// In the queued case the TRUE below does not mean the executor has finished.
			IFormForegroundTaskWorker worker = FormTaskWorkerFactory.getInstance().createForeTaskWorker();
			worker.addTask(executor);
			worker.start();
		} else {
			executor.call();
		}

		return Boolean.TRUE;
	}
}
