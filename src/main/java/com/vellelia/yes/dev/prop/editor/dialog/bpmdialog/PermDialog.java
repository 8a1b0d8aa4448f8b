/*
 * Connects the property editor to an impl_PermDialog. getDialog creates the impl, and
 * showInDialog, getResult and updateDialogContent depend on that call having run first.
 * getInstance returns one shared object, and toString shows "Perm" for any non-null value.
 */
package com.vellelia.yes.dev.prop.editor.dialog.bpmdialog;

import com.vellelia.yes.design.basis.prop.IConfigEnv;
import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.base.Property;
import com.vellelia.yes.design.basis.prop.editor.dialog.AbstractPropDialog;
import com.vellelia.yes.dev.prop.editor.dialog.bpmdialog.impl.impl_PermDialog;

import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;

public class PermDialog extends AbstractPropDialog {

	private Object value = null;
	private impl_PermDialog impl = null;
	private static PermDialog instance = null;
	
	@Override
	public Dialog<ButtonType> getDialog(IConfigEnv env, IPropertyObject object, Property property){
		// Only the edited property object goes to the impl; the environment and property are not
		// used here.
		this.impl = new impl_PermDialog(object);
		return this.impl;
	}

	@Override
	public void showInDialog(Object value) {
		this.value = value;
		this.impl.showContent(value);
	}

	@Override
	public Object getResult() {
		this.value = this.impl.getContent();
		return this.value;
	}

	@Override
	public void updateDialogContent(IConfigEnv context, IPropertyObject object,	Property propertyEx) {
		this.impl.updateDialogContent(context, object, propertyEx);
	}

	public static PermDialog getInstance() {
		if(instance == null) {
			instance = new PermDialog();
		}
		return instance;
	}
	
	@Override
	public String toString(Object value) {
		String str = "";
		// Shows a constant marker rather than a summary of the value, with no check of its
		// contents.
		if(value != null) {
			str = "Perm";
		}
		return str;
	}

	@Override
	public Object toObject(Object strObj, String str) {
		return strObj;
	}
}
