/*
 * Handles a drop-down menu item's action the same way as a tool bar button does. The item's
 * MetaOperation and tag go to OperationRunner.run on the form, and a failure is printed and shown
 * in an exception dialog owned by the form.
 */
package com.vellelia.yes.fxapp.ui.handle;

import com.vellelia.yes.fxapp.Form;
import com.vellelia.yes.fxapp.form.bar.widget.ToolBarDropMenuItem;
import com.vellelia.yes.fxapp.ui.dialog.ExceptionDialog;
import com.vellelia.yigo.meta.commondef.MetaOperation;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

/**
 * Runs the operation of a menu item of a tool bar's drop-down, with the item's tag.
 */
public class DefaultToolBarMenuItemHandler implements EventHandler<ActionEvent> {
	private Form form;

	public DefaultToolBarMenuItemHandler(Form form) {
		this.form = form;
	}

	@Override
	public void handle(ActionEvent event) {
		// The event source must be a ToolBarDropMenuItem whose meta object is a MetaOperation.
		ToolBarDropMenuItem item = (ToolBarDropMenuItem) event.getSource();
		try {
			OperationRunner.run(form, (MetaOperation) item.getMetaObject(), item.getTag());
		} catch (Throwable e) {
			e.printStackTrace();
			ExceptionDialog.showException(form, e);
		}
	}
}
