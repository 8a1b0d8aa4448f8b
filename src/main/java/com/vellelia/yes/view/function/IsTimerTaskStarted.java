/*
 * Script function that asks a task proxy, built for the form's view environment, whether the timer
 * task named by the first argument has started, and returns that answer.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.view.ViewException;
import com.vellelia.yigo.view.expr.BaseViewFunctionImpl;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.proxy.TaskProxyFactory;

final class IsTimerTaskStarted extends BaseViewFunctionImpl {
	
	private ViewTaskFunction taskFunction;
	
	IsTimerTaskStarted(ViewTaskFunction caller) {
		this.taskFunction = caller;
	}
	
	@Override
	public Object evalImpl(String name, ViewEvalContext context, Object[] args, IExecutor executor) throws Throwable {
		IForm form = context.getForm();
		// At least the task key is required; otherwise code 117 naming the function is thrown.
		if (args.length <= 0) {
			throw new ViewException(117, ViewException.formatMessage(form, 117, new Object[]{name}));
		}
		// The key is cast rather than converted, so it must already be a String.
		String taskKey = (String) args[0];
		return TaskProxyFactory.getInstance().newProxy(form.getVE()).isTimerTaskStarted(form, taskKey);
	}
	
}
