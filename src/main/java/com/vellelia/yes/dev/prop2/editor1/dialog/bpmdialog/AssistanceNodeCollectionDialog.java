/*
 * Shows a node collection dialog built for the edited object and keeps the confirmed content as
 * its result. getDialog must precede the other calls, since they all use the impl it creates.
 * Pressing OK copies the content into value and into the editor.
 */
package com.vellelia.yes.dev.prop2.editor1.dialog.bpmdialog;

import com.vellelia.yes.dev.prop2.IPropertyObject;
import com.vellelia.yes.dev.prop2.base.IPropContext;
import com.vellelia.yes.dev.prop2.base.Property;
import com.vellelia.yes.dev.prop2.editor1.dialog.AbstractPropDialog;
import com.vellelia.yes.dev.prop2.editor1.dialog.bpmdialog.impl.impl_AssistanceNodeCollectionDialog;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;

public class AssistanceNodeCollectionDialog extends AbstractPropDialog {
	
	private Object value = null;
	private impl_AssistanceNodeCollectionDialog impl = null;

	@Override
	public Dialog<ButtonType> getDialog(IPropContext context, IPropertyObject object, Property property) {
		impl = new impl_AssistanceNodeCollectionDialog(object);
		impl.getOKBtn().setOnAction(new EventHandler<ActionEvent>() {

			@Override
			public void handle(ActionEvent event) {
				value = impl.getContent();
				// The editor is shown the value before flush runs. The TextButtonEditor's stored
				// value, which its getResult returns, is therefore already the new content when
				// flushing.
				editor.showInEditor(value);
				editor.flush();
			}
		});
		
		return impl;
	}

	@Override
	public void showInDialog(Object value) {
		this.value = value;
		this.impl.showContent(value);
		// showAndWait blocks until the dialog closes. Without OK, getResult still returns the
		// value passed in here.
		this.impl.showAndWait();
		
		
	}

	@Override
	public Object getResult() {
		return value;
	}

	@Override
	public void updateDialogContent(IPropContext context, IPropertyObject object, Property property, Object value) {
		impl.updateDialogContent(context, object, property);
	}

}
