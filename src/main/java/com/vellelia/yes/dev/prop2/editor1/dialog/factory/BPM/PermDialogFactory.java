/*
 * Hands the property editor a new PermDialog to edit a value and shows any non-null value as the
 * fixed text "Perm", through one lazily created shared instance.
 */
package com.vellelia.yes.dev.prop2.editor1.dialog.factory.BPM;

import com.vellelia.yes.dev.prop2.IPropertyObject;
import com.vellelia.yes.dev.prop2.base.Property;
import com.vellelia.yes.dev.prop2.editor1.dialog.AbstractPropDialog;
import com.vellelia.yes.dev.prop2.editor1.dialog.bpmdialog.PermDialog;
import com.vellelia.yes.dev.prop2.editor1.dialog.factory.IPropertyDialogFactory;

public class PermDialogFactory implements IPropertyDialogFactory{

	@Override
	public AbstractPropDialog newDialog(IPropertyObject object, Property property) {
		return new PermDialog();
	}
	
	private static PermDialogFactory instance = null;
	
	public static PermDialogFactory getInstance(){
		if(instance == null){
			instance = new PermDialogFactory();
		}
		return instance;
	}

	/**
	 * Only a null value maps to the empty string; the value's contents are never inspected.
	 */
	@Override
	public String toString(Object value) {
		String showText = "";
		if(null != value){
			showText = "Perm";
		}
		return showText;
	}

	/**
	 * Returns the value untouched, so typed text is ignored and the value changes only through the
	 * dialog.
	 */
	@Override
	public Object toObject(Object value, String text) {
		return value;
	}

	@Override
	public Object getParameter() {
		return null;
	}
	

}
