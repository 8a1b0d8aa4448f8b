/*
 * Runs one foreground form task later on the JavaFX application thread. addTask keeps the task and
 * its form, replacing any earlier one, and start queues task.call() there, showing any throwable
 * in an exception dialog over the form's window.
 */
package com.vellelia.yes.fxapp.ui.task;

import com.vellelia.yes.fxapp.ui.dialog.ExceptionDialog;
import com.vellelia.yes.view.task.IFormForegroundTask;
import com.vellelia.yes.view.task.IFormForegroundTaskWorker;
import com.vellelia.yigo.view.model.IForm;

import javafx.application.Platform;

public class FxFormForeTaskWorker implements IFormForegroundTaskWorker {
	private IForm form = null;
	private IFormForegroundTask task = null;
	
	public void addTask(IFormForegroundTask task) {
		this.task = task;
		this.form = task.getForm();
	}
	
	public void start() {
		Platform.runLater(new Runnable() {
			@Override
			public void run() {
				try {
					task.call();
				}
				catch (Throwable e) {
					ExceptionDialog.showException(form.getContainer().getWindow(), e);
				}
			}
		});
	}
}
