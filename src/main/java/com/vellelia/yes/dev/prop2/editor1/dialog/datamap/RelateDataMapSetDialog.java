/*
 * Adapts impl_RelateDataMapSetDialog to the property-dialog contract. Unlike the sibling dialogs,
 * it exchanges data through showValue and getValue. Pressing OK stores the dialog's value and
 * pushes it to the inherited editor, then flushes. showInDialog seeds impl and blocks until it
 * closes, and getResult returns value. getDialog must run first, because it creates impl.
 */
package com.vellelia.yes.dev.prop2.editor1.dialog.datamap;

import com.vellelia.yes.dev.prop2.IPropertyObject;
import com.vellelia.yes.dev.prop2.base.IPropContext;
import com.vellelia.yes.dev.prop2.base.Property;
import com.vellelia.yes.dev.prop2.editor1.dialog.AbstractPropDialog;
import com.vellelia.yes.dev.prop2.editor1.dialog.datamap.impl.impl_RelateDataMapSetDialog;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;

public class RelateDataMapSetDialog extends AbstractPropDialog{
	private Object value = null;
	private impl_RelateDataMapSetDialog impl = null;
	
	@Override
	public Dialog<ButtonType> getDialog(IPropContext context, final IPropertyObject obj, final Property prop) {
		impl = new impl_RelateDataMapSetDialog(obj);
		impl.getOKBtn().setOnAction(new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent event) {
				value = impl.getValue();
				// The qualified field is the same value just assigned, so the editor receives the
				// dialog's result.
				editor.showInEditor(RelateDataMapSetDialog.this.value);
				editor.flush();
			}
		});
		return impl;
	}

	@Override
	public void showInDialog(Object value) {
		this.value = value;
		impl.showValue(value);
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
