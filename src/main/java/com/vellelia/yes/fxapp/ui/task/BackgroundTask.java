/*
 * Adapts a form task callback to a JavaFX Task. call() runs the callback's work with the user data
 * on the worker thread. The JavaFX scheduled, succeeded and failed hooks then update the form's
 * window on the application thread. The window gets "showpi" before the run only when the callback
 * asks for it, and gets "hidepi" after either outcome.
 */
package com.vellelia.yes.fxapp.ui.task;

import com.vellelia.yes.fxapp.ui.dialog.ExceptionDialog;
import com.vellelia.yes.view.task.IFormTaskCallback;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.model.component.container.IWindow;

import javafx.concurrent.Task;

class BackgroundTask extends Task<Boolean> {
	private IFormTaskCallback tcb = null;
	private Throwable e = null;
	private IForm form = null;
	private Object userData = null;
	
	public BackgroundTask(IFormTaskCallback tcb, Object userData) {
		this.tcb = tcb; 
		this.userData = userData;
		this.form = tcb.getForm();
	}
	
	@Override
	protected void scheduled() {
		if (tcb.needScheduler()) {
			IWindow win = this.form.getContainer().getWindow(); 
			win.fireEvent("showpi", null);
		}
	}
	
	@Override
	protected Boolean call() throws Exception {
		try {
			tcb.call(this.userData);
		}
		catch (Throwable e) {
			e.printStackTrace();
			// The error is kept so that failed() can show it in a dialog. Throwables that are not
			// Exceptions are wrapped because call() may only throw Exception.
			this.e = e;
			if (e instanceof Exception) {
				throw (Exception)e;
			}
			throw new RuntimeException(e);
		}
		return true;
	}

	@Override
	protected void succeeded() {
		try {
			tcb.success();
		}
		catch (Throwable e) {
			e.printStackTrace();
			ExceptionDialog.showException(this.form, e);
		}
		finally {
			IWindow win = this.form.getContainer().getWindow();
			win.fireEvent("hidepi", null);
		}
	}
	
	@Override
	protected void failed() {
		IWindow win = this.form.getContainer().getWindow();
		win.fireEvent("hidepi", null);
		
		tcb.failed();
		
		if (e != null) {
			ExceptionDialog.showException(this.form, e);
			e = null;
		}
	}
}
