package com.vellelia.yes.view.task;

import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.model.IForm;

/**
 * A formula function's work wrapped as a foreground task, with the call's name, context,
 * arguments and executor kept for call.
 */
public abstract class AbstractFunctionExecutor implements IFormForegroundTask {
	protected IForm form = null;
	protected String name = null;
	protected ViewEvalContext context = null;
	protected Object[] args = null;
	protected IExecutor executor = null;

	/**
	 * All arguments are kept as given, and args is not copied. Changes to the array after
	 * construction are seen by the subclass's call().
	 */
	public AbstractFunctionExecutor(IForm form, String name, ViewEvalContext context, Object[] args, IExecutor executor) {
		this.form = form;
		this.name = name;
		this.context = context;
		this.args = args;
		this.executor = executor;
	}

	@Override
	public IForm getForm() {
		return form;
	}
}
