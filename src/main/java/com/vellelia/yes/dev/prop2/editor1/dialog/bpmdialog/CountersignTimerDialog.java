/*
 * Opens the same kind of timer dialog, keyed by the tag name of the edited object's meta object,
 * and reports the content confirmed with OK. The dialog is created in getDialog, so that call
 * precedes showInDialog, getResult and updateDialogContent.
 */
package com.vellelia.yes.dev.prop2.editor1.dialog.bpmdialog;

import com.vellelia.yes.dev.prop2.IPropertyObject;
import com.vellelia.yes.dev.prop2.base.IPropContext;
import com.vellelia.yes.dev.prop2.base.Property;
import com.vellelia.yes.dev.prop2.editor1.dialog.AbstractPropDialog;
import com.vellelia.yes.dev.prop2.editor1.dialog.bpmdialog.impl.impl_TimerDialog;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;

public class CountersignTimerDialog extends AbstractPropDialog {
	
	private Object value = null;
	private impl_TimerDialog impl = null;

	@Override
	public Dialog<ButtonType> getDialog(IPropContext context, IPropertyObject object, Property property) {
		impl = new impl_TimerDialog(object.getMetaObject().getTagName());
		impl.getOKBtn().setOnAction(new EventHandler<ActionEvent>() {

		@Override
			public void handle(ActionEvent event) {
				value = impl.getContent();
				// The editor's value is replaced first, so the flush that follows sees the
				// confirmed content.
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
		// showAndWait blocks, so when it returns without OK, getResult reports the value passed in
		// unchanged.
		this.impl.showAndWait();
		
		
	}

	@Override
	public Object getResult() {
		return value;
	}

	@Override
	public void updateDialogContent(IPropContext context, IPropertyObject object, Property property, Object value) {
		// Only context, object and property reach the dialog; the value argument is ignored.
		impl.updateDialogContent(context, object, property);
	}

}
