/*
 * Adapts the JavaFX dialog built by impl_PermCollectionDialog to the property-dialog contract.
 * getDialog creates impl and wires its OK button to copy the dialog content into value and push it
 * to the inherited editor. showInDialog seeds impl with the current value and blocks until it
 * closes, after which getResult returns value. getDialog must run first, because every other
 * method uses impl.
 */
package com.vellelia.yes.dev.prop2.editor1.dialog.bpmdialog;

import com.vellelia.yes.dev.prop2.IPropertyObject;
import com.vellelia.yes.dev.prop2.base.IPropContext;
import com.vellelia.yes.dev.prop2.base.Property;
import com.vellelia.yes.dev.prop2.editor1.dialog.AbstractPropDialog;
import com.vellelia.yes.dev.prop2.editor1.dialog.bpmdialog.impl.impl_PermCollectionDialog;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;

public class PermCollectionDialog extends AbstractPropDialog{

	/**
	 * Keeps the value given to showInDialog unless OK replaces it, so closing the dialog without
	 * OK leaves the original value as the result.
	 */
	private Object value = null;
	private impl_PermCollectionDialog impl = null;

	@Override
	public Dialog<ButtonType> getDialog(IPropContext context, final IPropertyObject obj, final Property prop) {
		impl = new impl_PermCollectionDialog(obj);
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
