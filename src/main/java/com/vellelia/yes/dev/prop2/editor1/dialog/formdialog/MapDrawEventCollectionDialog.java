/*
 * Presents a map draw-event collection dialog, built from the edited property object, and returns
 * its content to the property editor. Calls run getDialog, then showInDialog, then getResult; impl
 * is null before getDialog. OK writes the content to value, shows it in the editor and flushes.
 */
package com.vellelia.yes.dev.prop2.editor1.dialog.formdialog;

import com.vellelia.yes.dev.prop2.IPropertyObject;
import com.vellelia.yes.dev.prop2.base.IPropContext;
import com.vellelia.yes.dev.prop2.base.Property;
import com.vellelia.yes.dev.prop2.editor1.dialog.AbstractPropDialog;
import com.vellelia.yes.dev.prop2.editor1.dialog.formdialog.impl.impl_MapDrawEventCollectionDialog;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;

public class MapDrawEventCollectionDialog extends AbstractPropDialog {

	private Object value = null;
	private impl_MapDrawEventCollectionDialog impl = null;

	@Override
	public Dialog<ButtonType> getDialog(IPropContext context, IPropertyObject obj, Property prop) {
		impl = new impl_MapDrawEventCollectionDialog(obj);
		impl.getOKBtn().setOnAction(new EventHandler<ActionEvent>() {

			@Override
			public void handle(ActionEvent event) {
				// The content is read while the dialog is still open, before showAndWait returns
				// in showInDialog.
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
	public void updateDialogContent(IPropContext context, IPropertyObject source, Property prop, Object value) {
		// Only context, source and prop are forwarded; the value argument is not passed on.
		impl.updateDialogContent(context, source, prop);
	}
}
