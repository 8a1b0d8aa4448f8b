package com.vellelia.yes.fxapp.ui.handle;

import com.vellelia.yes.fxapp.Form;
import com.vellelia.yes.fxapp.form.control.cx.IActionHandler;
import com.vellelia.yes.fxapp.ui.dialog.ExceptionDialog;

/**
 * Runs the action script of a split or drop-down button (or one of its items) on the form.
 */
public class ActionHandler implements IActionHandler {
	private Form form;

	public ActionHandler(Form form) {
		this.form = form;
	}

	@Override
	public void doAction(int actionType, String action) {
		// A null or empty action does nothing, so items without a script need no handler check.
		if (action == null || action.isEmpty()) {
			return;
		}
		// Script failures are printed and shown in a dialog, and never leave doAction.
		try {
			form.eval(actionType, action);
		} catch (Throwable e) {
			e.printStackTrace();
			ExceptionDialog.showException(form, e);
		}
	}
}
