/*
 * Connects the property editor to an impl_PermCollectionDialog in the same way as the other bpm
 * dialogs. getDialog creates the impl, and the show, result and update calls forward to it
 * afterwards. getInstance hands out one shared object. Any non-null value is shown as the fixed
 * text "PermCollection".
 */
package com.vellelia.yes.dev.prop.editor.dialog.bpmdialog;

import com.vellelia.yes.design.basis.prop.IConfigEnv;
import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.base.Property;
import com.vellelia.yes.design.basis.prop.editor.dialog.AbstractPropDialog;
import com.vellelia.yes.dev.prop.editor.dialog.bpmdialog.impl.impl_PermCollectionDialog;

import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;

public class PermCollectionDialog extends AbstractPropDialog {

	private Object value = null;
	private impl_PermCollectionDialog impl = null;
	private static PermCollectionDialog instance = null;
	
	@Override
	public Dialog<ButtonType> getDialog(IConfigEnv env, IPropertyObject object, Property property){
		// Unlike the participator and timer dialogs, this impl receives both the config
		// environment and the edited object.
		this.impl = new impl_PermCollectionDialog(env, object);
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

	public static PermCollectionDialog getInstance() {
		if(instance == null) {
			instance = new PermCollectionDialog();
		}
		return instance;
	}
	
	@Override
	public String toString(Object value) {
		String str = "";
		// The value is only checked for null and its contents are not inspected, so an empty
		// collection still shows the fixed text.
		if(value != null) {
			str = "PermCollection";
		}
		return str;
	}

	@Override
	public Object toObject(Object strObj, String str) {
		// The text is ignored and the stored object comes back as is.
		return strObj;
	}
}
