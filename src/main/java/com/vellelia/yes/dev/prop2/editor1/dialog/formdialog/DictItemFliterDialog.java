/*
 * Edits a dictionary item filter in a modal window built from the property object. getDialog
 * creates the impl and wires OK, so it must precede showInDialog and updateDialogContent. value is
 * shared between showInDialog, the OK handler and getResult.
 */
package com.vellelia.yes.dev.prop2.editor1.dialog.formdialog;

import com.vellelia.yes.dev.prop2.IPropertyObject;
import com.vellelia.yes.dev.prop2.base.IPropContext;
import com.vellelia.yes.dev.prop2.base.Property;
import com.vellelia.yes.dev.prop2.editor1.dialog.AbstractPropDialog;
import com.vellelia.yes.dev.prop2.editor1.dialog.formdialog.impl.impl_DicItemFilterDialog;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;

public class DictItemFliterDialog extends AbstractPropDialog {
	private Object value = null;
	private impl_DicItemFilterDialog impl = null;

	@Override
	public Dialog<ButtonType> getDialog(IPropContext context, IPropertyObject object, Property property) {

		impl = new impl_DicItemFilterDialog(object);
		impl.getOKBtn().setOnAction(new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent event) {

				// OK makes the window content the result, shows it in the editor and flushes it
				// there.
				value = impl.getContent();
				editor.showInEditor(value);
				editor.flush();

			}
		});

		return impl;
	}

	@Override
	public void showInDialog(Object value) {
		// Stored first so getResult returns this value if OK is never pressed.
		this.value = value;
		this.impl.showContent(value);
		this.impl.showAndWait();
	}

	@Override
	public Object getResult() {
		return value;
	}

	@Override
	public void updateDialogContent(IPropContext context, IPropertyObject object, Property property, Object obj) {
		impl.updateDialogContent(context, object, property);
	}
}
