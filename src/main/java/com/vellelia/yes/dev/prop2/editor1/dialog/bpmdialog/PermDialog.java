/*
 * Adapts the JavaFX dialog built by impl_PermDialog to the property-dialog contract. getDialog
 * creates impl and wires its OK button to copy the dialog content into value, show it in the
 * inherited editor and flush it. showInDialog seeds impl and blocks until it closes, and getResult
 * then returns value. getDialog must run before showInDialog or updateDialogContent, which both
 * use impl.
 */
package com.vellelia.yes.dev.prop2.editor1.dialog.bpmdialog;

import com.vellelia.yes.dev.prop2.IPropertyObject;
import com.vellelia.yes.dev.prop2.base.IPropContext;
import com.vellelia.yes.dev.prop2.base.Property;
import com.vellelia.yes.dev.prop2.editor1.dialog.AbstractPropDialog;
import com.vellelia.yes.dev.prop2.editor1.dialog.bpmdialog.impl.impl_PermDialog;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;

public class PermDialog extends AbstractPropDialog{

	private Object value = null;
	private impl_PermDialog impl = null;

	@Override
	public Dialog<ButtonType> getDialog(IPropContext context, final IPropertyObject obj, final Property prop) {
		impl = new impl_PermDialog(obj);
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
		// showAndWait blocks, so when this returns, value holds either the seed or the content
		// taken on OK.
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
