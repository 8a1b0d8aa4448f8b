/*
 * Edits split sizes through a dialog created without reference to the edited object and returns
 * the outcome to the property editor. getDialog sets impl, which all later calls need. On OK the
 * content becomes value, is shown in the editor and is flushed.
 */
package com.vellelia.yes.dev.prop2.editor1.dialog.formdialog;

import com.vellelia.yes.dev.prop2.IPropertyObject;
import com.vellelia.yes.dev.prop2.base.IPropContext;
import com.vellelia.yes.dev.prop2.base.Property;
import com.vellelia.yes.dev.prop2.editor1.dialog.AbstractPropDialog;
import com.vellelia.yes.dev.prop2.editor1.dialog.formdialog.impl.impl_SplitSizeDialog;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;

public class SplitSizeDialog extends AbstractPropDialog {

	private Object value = null;
	private impl_SplitSizeDialog impl = null;

	@Override
	public Dialog<ButtonType> getDialog(IPropContext context, IPropertyObject obj, Property prop) {
		impl = new impl_SplitSizeDialog();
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
		// Assigned before display so that, without OK, getResult hands back this same value.
		this.value = value;
		impl.showContent(value);
		impl.showAndWait();
	}

	@Override
	public Object getResult() {
		return this.value;
	}

	@Override
	public void updateDialogContent(IPropContext context, IPropertyObject source, Property prop, Object value) {
		// The value parameter is dropped; the dialog is refreshed from context, source and prop
		// only.
		impl.updateDialogContent(context, source, prop);
	}
}
