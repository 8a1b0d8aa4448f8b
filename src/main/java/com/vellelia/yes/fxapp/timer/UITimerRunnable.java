/*
 * Runs on the JavaFX thread for one UITimerTask tick. It evaluates the task's type and content on
 * its form in the prepared background context and prints any failure.
 */
package com.vellelia.yes.fxapp.timer;

import com.vellelia.yigo.view.expr.ViewEvalContext;

final class UITimerRunnable implements Runnable {
	private ViewEvalContext context;
	private UITimerTask task;

	UITimerRunnable(UITimerTask task, ViewEvalContext context) {
		this.task = task;
		this.context = context;
	}

	@Override
	public final void run() {
		try {
			task.form.eval(task.type, task.content, context, null);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
}
