/*
 * Wraps a query-definition dialog whose dependence display is chosen by a flag. The flag is set at
 * construction and re-read on each updateDialogContent. getDialog passes the edited object,
 * property and flag to the dialog and must run before the other methods. OK stores the content,
 * shows it in the editor and flushes.
 */
package com.vellelia.yes.dev.prop2.editor1.dialog.formdialog;

import com.vellelia.yes.dev.prop2.IPropertyObject;
import com.vellelia.yes.dev.prop2.base.IPropContext;
import com.vellelia.yes.dev.prop2.base.Property;
import com.vellelia.yes.dev.prop2.editor1.dialog.AbstractPropDialog;
import com.vellelia.yes.dev.prop2.editor1.dialog.formdialog.impl.impl_QueryDefDialog;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;

public class QueryDefDialog extends AbstractPropDialog {

	private Object value = null;
	private impl_QueryDefDialog impl = null;
	private boolean showDependence = false;

	public QueryDefDialog(boolean showDependence) {
		this.showDependence = showDependence;
	}

	@Override
	public Dialog<ButtonType> getDialog(IPropContext context, IPropertyObject obj, Property prop) {
		impl = new impl_QueryDefDialog(obj, prop, this.showDependence);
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
		// Boolean.parseBoolean yields true only for "true" in any letter case, so "TRUE" gives
		// true while "yes" or "1" give false. value must be non-null because toString is called on
		// it.
		this.showDependence = Boolean.parseBoolean(value.toString());
		impl.updateDialogContent(context, obj, prop, this.showDependence);
	}
}
