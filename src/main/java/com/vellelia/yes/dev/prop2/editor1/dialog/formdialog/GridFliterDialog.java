/*
 * Hosts a grid filter dialog, built around the edited property object, for the property editor.
 * getDialog creates impl and must come before showInDialog and updateDialogContent. Accepting with
 * OK moves the dialog content into value, displays it in the editor and flushes.
 */
package com.vellelia.yes.dev.prop2.editor1.dialog.formdialog;

import com.vellelia.yes.dev.prop2.IPropertyObject;
import com.vellelia.yes.dev.prop2.base.IPropContext;
import com.vellelia.yes.dev.prop2.base.Property;
import com.vellelia.yes.dev.prop2.editor1.dialog.AbstractPropDialog;
import com.vellelia.yes.dev.prop2.editor1.dialog.formdialog.impl.impl_GridFilterDialog;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;

public class GridFliterDialog extends AbstractPropDialog {

	private Object value = null;
	private impl_GridFilterDialog impl = null;

	@Override
	public Dialog<ButtonType> getDialog(IPropContext context, IPropertyObject obj, Property prop) {
		impl = new impl_GridFilterDialog(obj);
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
		// The input is stored before the dialog is shown, so a cancelled dialog still reports it.
		// For example, showInDialog(x) followed by a close without OK makes getResult return x.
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
