/*
 * Connects a table-view action collection dialog to the property editor's dialog contract.
 * getDialog must be called first, because it builds the dialog instance that showInDialog and
 * updateDialogContent use. showInDialog stores the incoming object and blocks in showAndWait. OK
 * replaces the stored value with the dialog content and pushes it to the inherited editor, so
 * getResult returns the edited value after OK and the original object otherwise.
 */
package com.vellelia.yes.dev.prop2.editor1.dialog.formdialog;

import com.vellelia.yes.dev.prop2.IPropertyObject;
import com.vellelia.yes.dev.prop2.base.IPropContext;
import com.vellelia.yes.dev.prop2.base.Property;
import com.vellelia.yes.dev.prop2.editor1.dialog.AbstractPropDialog;
import com.vellelia.yes.dev.prop2.editor1.dialog.formdialog.impl.impl_TableViewActionCollectionDialog;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;

public class TableViewActionCollectionDialog extends AbstractPropDialog{
	
	private Object value = null;
	private impl_TableViewActionCollectionDialog impl = null;
	
	@Override
	public Dialog<ButtonType> getDialog(IPropContext propContext, IPropertyObject obj, Property property) {
		impl = new impl_TableViewActionCollectionDialog();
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
	public void showInDialog(Object obj) {
		this.value = obj;
		impl.showContent(obj);
		impl.showAndWait();
	}

	@Override
	public Object getResult() {
		return value;
	}

	@Override
	public void updateDialogContent(IPropContext propContext, IPropertyObject obj, Property property, Object editValue) {
		// editValue is ignored; only the context, object and property are passed on to the dialog.
		impl.updateDialogContent(propContext, obj, property);
	}
}
