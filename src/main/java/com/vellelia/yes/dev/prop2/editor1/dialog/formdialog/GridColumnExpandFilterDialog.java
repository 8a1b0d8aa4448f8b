/*
 * Connects a grid-column expand-filter dialog, built from the edited property object, to the
 * property editor. impl is created in getDialog and used by every later call, so that call comes
 * first. OK stores the dialog content, shows it in the inherited editor and flushes.
 */
package com.vellelia.yes.dev.prop2.editor1.dialog.formdialog;

import com.vellelia.yes.dev.prop2.IPropertyObject;
import com.vellelia.yes.dev.prop2.base.IPropContext;
import com.vellelia.yes.dev.prop2.base.Property;
import com.vellelia.yes.dev.prop2.editor1.dialog.AbstractPropDialog;
import com.vellelia.yes.dev.prop2.editor1.dialog.formdialog.impl.impl_GridColumnExpandFilterDialog;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;

public class GridColumnExpandFilterDialog extends AbstractPropDialog {

	private Object value = null;
	private impl_GridColumnExpandFilterDialog impl = null;

	@Override
	public Dialog<ButtonType> getDialog(IPropContext context, IPropertyObject obj, Property prop) {
		impl = new impl_GridColumnExpandFilterDialog(obj);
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
		// showAndWait blocks until the dialog closes. The OK handler runs during that wait, so
		// getResult read afterwards sees any accepted content.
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
