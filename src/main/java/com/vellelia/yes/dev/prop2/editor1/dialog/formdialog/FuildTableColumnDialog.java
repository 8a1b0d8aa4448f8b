/*
 * Wraps a table-column editing dialog for the property editor. getDialog must be called first,
 * because it creates impl and the other methods dereference it. Pressing OK copies the dialog
 * content into value, shows it in the inherited editor and flushes it.
 */
package com.vellelia.yes.dev.prop2.editor1.dialog.formdialog;

import com.vellelia.yes.dev.prop2.IPropertyObject;
import com.vellelia.yes.dev.prop2.base.IPropContext;
import com.vellelia.yes.dev.prop2.base.Property;
import com.vellelia.yes.dev.prop2.editor1.dialog.AbstractPropDialog;
import com.vellelia.yes.dev.prop2.editor1.dialog.formdialog.impl.impl_FuildTableColumnDialog;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;

public class FuildTableColumnDialog extends AbstractPropDialog {

	/**
	 * Set from the input by showInDialog and overwritten only by the OK handler. Closing without
	 * OK therefore leaves getResult returning the value the dialog was shown with.
	 */
	private Object value = null;
	private impl_FuildTableColumnDialog impl = null;

	@Override
	public Dialog<ButtonType> getDialog(IPropContext context, IPropertyObject obj, Property prop) {
		impl = new impl_FuildTableColumnDialog();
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
	public void updateDialogContent(IPropContext context, IPropertyObject source, Property prop, Object value) {
		impl.updateDialogContent(context, source, prop);
	}
}
