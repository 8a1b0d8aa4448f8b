/*
 * Shows an operation collection dialog, built without arguments, and keeps what is confirmed with
 * OK as its result. The dialog is created in getDialog, so that call must precede showing or
 * updating it. The OK handler writes back through the base class's editor.
 */
package com.vellelia.yes.dev.prop2.editor1.dialog.bpmdialog;

import com.vellelia.yes.dev.prop2.IPropertyObject;
import com.vellelia.yes.dev.prop2.base.IPropContext;
import com.vellelia.yes.dev.prop2.base.Property;
import com.vellelia.yes.dev.prop2.editor1.dialog.AbstractPropDialog;
import com.vellelia.yes.dev.prop2.editor1.dialog.bpmdialog.impl.impl_OperationCollectionDialog;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;

public class OperationCollectionDialog extends AbstractPropDialog {

	private Object value = null;
	private impl_OperationCollectionDialog impl = null;

	@Override
	public Dialog<ButtonType> getDialog(IPropContext context, IPropertyObject object, Property property) {
		impl = new impl_OperationCollectionDialog();
		impl.getOKBtn().setOnAction(new EventHandler<ActionEvent>() {

			@Override
			public void handle(ActionEvent event) {
				value = impl.getContent();
				// Calling showInEditor before flush ensures the editor already holds the confirmed
				// content when it flushes.
				editor.showInEditor(value);
				editor.flush();
			}
		});
		
		return impl;
	}
	
	@Override
	public void showInDialog(Object value) {
		this.value = value;
		this.impl.showContent(value);
		// Execution waits here until the dialog closes; without OK, value remains the argument.
		this.impl.showAndWait();
		
		
	}

	@Override
	public Object getResult() {
		return value;
	}

	@Override
	public void updateDialogContent(IPropContext context, IPropertyObject object, Property property, Object value) {
		// Only context, object and property are forwarded; the value parameter is dropped.
		impl.updateDialogContent(context, object, property);
	}
	
}
