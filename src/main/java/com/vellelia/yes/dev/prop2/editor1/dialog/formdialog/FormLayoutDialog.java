/*
 * Edits a form layout in a modal window tied to the design form given at construction rather than
 * to the property object. getDialog builds the impl from that form and wires OK, so it must run
 * before showInDialog or updateDialogContent. The same form is passed again on each content
 * update.
 */
package com.vellelia.yes.dev.prop2.editor1.dialog.formdialog;

import com.vellelia.yes.dev.formdesign2.ui.form.DesignForm2;
import com.vellelia.yes.dev.prop2.IPropertyObject;
import com.vellelia.yes.dev.prop2.base.IPropContext;
import com.vellelia.yes.dev.prop2.base.Property;
import com.vellelia.yes.dev.prop2.editor1.dialog.AbstractPropDialog;
import com.vellelia.yes.dev.prop2.editor1.dialog.formdialog.impl.impl_FormLayoutDialog;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;

public class FormLayoutDialog extends AbstractPropDialog {
	private Object value = null;
	private impl_FormLayoutDialog impl = null;
	/**
	 * Set once by the constructor and shared by the window and every content update.
	 */
	private DesignForm2 mainForm = null;

	public FormLayoutDialog(DesignForm2 mainForm) {
		this.mainForm = mainForm;
	}

	@Override
	public Dialog<ButtonType> getDialog(IPropContext context, IPropertyObject object, Property property) {
		impl = new impl_FormLayoutDialog(mainForm);
		impl.getOKBtn().setOnAction(new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent event) {
				// OK takes the window content as the result, shows it in the editor and flushes
				// it.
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
		this.impl.showContent(value);
		// Blocks until the window closes, so the result is final when this returns.
		this.impl.showAndWait();
	}

	@Override
	public Object getResult() {
		return value;
	}

	@Override
	public void updateDialogContent(IPropContext context, IPropertyObject object, Property property, Object obj) {
		// Passes the design form along with the context, object and property so the window
		// refreshes against the same form.
		impl.updateDialogContent(context, object, property,mainForm);
	}
}
