/*
 * Edits tab-group items in a dialog and reports the result to the property editor; the dialog is
 * built without the edited object. Calls must start with getDialog, which assigns impl. On OK the
 * content is copied into value, shown in the editor and flushed.
 */
package com.vellelia.yes.dev.prop2.editor1.dialog.formdialog;

import com.vellelia.yes.dev.prop2.IPropertyObject;
import com.vellelia.yes.dev.prop2.base.IPropContext;
import com.vellelia.yes.dev.prop2.base.Property;
import com.vellelia.yes.dev.prop2.editor1.dialog.AbstractPropDialog;
import com.vellelia.yes.dev.prop2.editor1.dialog.formdialog.impl.impl_TabGroupItemsDialog;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;

public class TabGroupItemsDialog extends AbstractPropDialog {

	private Object value = null;
	private impl_TabGroupItemsDialog impl = null;

	@Override
	public Dialog<ButtonType> getDialog(IPropContext context, IPropertyObject obj, Property prop) {
		impl = new impl_TabGroupItemsDialog();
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
		// Keeping the input here makes a close without OK return it unchanged from getResult. For
		// example, showInDialog(v) followed by a cancel yields v.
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
