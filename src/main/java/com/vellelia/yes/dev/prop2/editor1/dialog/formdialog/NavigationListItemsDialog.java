/*
 * Edits navigation list items in a dialog and feeds the result back to the property editor;
 * sourceObj is not passed to the dialog. impl is set in getDialog, which therefore comes before
 * every other call. OK takes the dialog content, shows it in the editor and flushes.
 */
package com.vellelia.yes.dev.prop2.editor1.dialog.formdialog;

import com.vellelia.yes.dev.prop2.IPropertyObject;
import com.vellelia.yes.dev.prop2.base.IPropContext;
import com.vellelia.yes.dev.prop2.base.Property;
import com.vellelia.yes.dev.prop2.editor1.dialog.AbstractPropDialog;
import com.vellelia.yes.dev.prop2.editor1.dialog.formdialog.impl.impl_NavigationListItemsDialog;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;

public class NavigationListItemsDialog extends AbstractPropDialog {

	private Object value = null;
	private impl_NavigationListItemsDialog impl = null;

	@Override
	public Dialog<ButtonType> getDialog(IPropContext context, IPropertyObject sourceObj, Property prop) {
		impl = new impl_NavigationListItemsDialog();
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
		// Blocks until the dialog closes. OK runs inside this call, so the result is settled once
		// it returns.
		impl.showAndWait();
	}

	@Override
	public Object getResult() {
		return this.value;
	}

	@Override
	public void updateDialogContent(IPropContext context, IPropertyObject source, Property prop, Object value) {
		impl.updateDialogContent(context, source, prop);
	}
}
