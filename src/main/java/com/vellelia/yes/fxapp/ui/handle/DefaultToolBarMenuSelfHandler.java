/*
 * Handles a press on the main part of a split button. The action script is read from the button's
 * MetaOperationCollection and evaluated on the form, and then the form's operations are refreshed.
 * Unlike OperationRunner, no pre-action, tag or exception handler is involved.
 */
package com.vellelia.yes.fxapp.ui.handle;

import com.vellelia.yes.fxapp.Form;
import com.vellelia.yes.fxapp.form.bar.widget.ToolBarSplitButton;
import com.vellelia.yes.fxapp.ui.dialog.ExceptionDialog;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.commondef.MetaOperationCollection;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

/**
 * Runs the action of an operation collection when the main part of its split button is pressed.
 */
public class DefaultToolBarMenuSelfHandler implements EventHandler<ActionEvent> {
	private Form form;

	public DefaultToolBarMenuSelfHandler(Form form) {
		this.form = form;
	}

	@Override
	public void handle(ActionEvent event) {
		ToolBarSplitButton button = (ToolBarSplitButton) event.getSource();
		MetaOperationCollection collection = (MetaOperationCollection) button.getMetaObject();
		MetaBaseScript action = collection.getAction();
		// With no action the press does nothing, and addOperation is not called either.
		if (action == null || action.isEmpty()) {
			return;
		}
		try {
			form.eval(action.getType(), action.getContent());
			// addOperation runs only after the action returns normally; a throwing action skips it
			// and goes to the dialog.
			form.addOperation();
		} catch (Throwable e) {
			e.printStackTrace();
			ExceptionDialog.showException(form, e);
		}
	}
}
