/*
 * Adapts impl_TimerDialog, which is built from the tag name of the edited object's meta object
 * rather than from the object itself, to the property-dialog contract. Pressing OK copies the
 * dialog content into value, shows it in the inherited editor and flushes it. showInDialog seeds
 * the dialog and blocks until it closes, and getResult returns value. getDialog must be called
 * first.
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

public class TimerItemCollectionDialog extends AbstractPropDialog{

	/**
	 * Stays as the showInDialog argument when the dialog closes without OK.
	 */
	private Object value = null;
	private impl_TimerDialog impl = null;

	@Override
	public Dialog<ButtonType> getDialog(IPropContext context, final IPropertyObject obj, final Property prop) {
		impl = new impl_TimerDialog(obj.getMetaObject().getTagName());
		impl.getOKBtn().setOnAction(new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent event) {
				value = impl.getContent();
				editor.showInEditor(value);
				editor.flush();
			}
		});
		return impl;
	}

	@Override
	public void showInDialog(Object value) {
		this.value = value;
		impl.showContent(value);
		impl.showAndWait();
	}

	@Override
	public Object getResult() {
		return this.value;
	}

	@Override
	public void updateDialogContent(IPropContext context, IPropertyObject obj, Property prop, Object value) {
		impl.updateDialogContent(context, obj, prop);
	}

}
