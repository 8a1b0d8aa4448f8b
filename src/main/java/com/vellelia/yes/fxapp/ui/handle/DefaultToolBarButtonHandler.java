/*
 * Handles a tool bar button's action. It takes the MetaOperation and the tag from the event's
 * source button and passes them to OperationRunner.run on this form. Any failure from the run is
 * printed and shown in an exception dialog.
 */
package com.vellelia.yes.fxapp.ui.handle;

import com.vellelia.yes.fxapp.Form;
import com.vellelia.yes.fxapp.form.bar.widget.ToolBarButton;
import com.vellelia.yes.fxapp.ui.dialog.ExceptionDialog;
import com.vellelia.yigo.meta.commondef.MetaOperation;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

/**
 * Runs the operation of a tool bar button on the form.
 */
public class DefaultToolBarButtonHandler implements EventHandler<ActionEvent> {
	private Form form;

	public DefaultToolBarButtonHandler(Form form) {
		this.form = form;
	}

	@Override
	public void handle(ActionEvent event) {
		// The event source must be a ToolBarButton whose meta object is a MetaOperation.
		ToolBarButton button = (ToolBarButton) event.getSource();
		try {
			// The button's tag is set on the evaluation context of the operation's scripts.
			OperationRunner.run(form, (MetaOperation) button.getMetaObject(), button.getTag());
		} catch (Throwable e) {
			e.printStackTrace();
			ExceptionDialog.showException(form, e);
		}
	}
}
