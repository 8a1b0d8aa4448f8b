/*
 * Adapts the JavaFX dialog built by impl_DataMapSplitSetDialog to the property-dialog contract.
 * getDialog creates impl and wires its OK button to copy the dialog content into value and push it
 * through the inherited editor. showInDialog seeds impl and blocks until it closes, after which
 * getResult returns value. impl is created only in getDialog, so that call must come before the
 * others.
 */
package com.vellelia.yes.dev.prop2.editor1.dialog.datamap;

import com.vellelia.yes.dev.prop2.IPropertyObject;
import com.vellelia.yes.dev.prop2.base.IPropContext;
import com.vellelia.yes.dev.prop2.base.Property;
import com.vellelia.yes.dev.prop2.editor1.dialog.AbstractPropDialog;
import com.vellelia.yes.dev.prop2.editor1.dialog.datamap.impl.impl_DataMapSplitSetDialog;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;

public class DataMapSplitSetDialog extends AbstractPropDialog{
	
	/**
	 * Replaced only by the OK handler; otherwise it keeps what showInDialog received.
	 */
	private Object value = null;
	private impl_DataMapSplitSetDialog impl = null;

	@Override
	public Dialog<ButtonType> getDialog(IPropContext context, final IPropertyObject obj, final Property prop) {
		impl = new impl_DataMapSplitSetDialog(obj);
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
