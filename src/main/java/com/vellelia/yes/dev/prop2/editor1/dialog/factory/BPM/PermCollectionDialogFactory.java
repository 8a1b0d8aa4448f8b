/*
 * Supplies the property editor with a PermCollectionDialog for editing a value and a fixed
 * "PermCollection" caption for showing any non-null value, all through one lazily created shared
 * instance.
 */
package com.vellelia.yes.dev.prop2.editor1.dialog.factory.BPM;

import com.vellelia.yes.dev.prop2.IPropertyObject;
import com.vellelia.yes.dev.prop2.base.Property;
import com.vellelia.yes.dev.prop2.editor1.dialog.AbstractPropDialog;
import com.vellelia.yes.dev.prop2.editor1.dialog.bpmdialog.PermCollectionDialog;
import com.vellelia.yes.dev.prop2.editor1.dialog.factory.IPropertyDialogFactory;

public class PermCollectionDialogFactory implements IPropertyDialogFactory {

	@Override
	public AbstractPropDialog newDialog(IPropertyObject object, Property property) {
		// Each call builds a fresh dialog; the object and property arguments are not used.
		return new PermCollectionDialog();
	}
	
	private static PermCollectionDialogFactory instance = null;
	
	/**
	 * Creates the shared instance on the first call and returns that same one on every later call.
	 */
	public static PermCollectionDialogFactory getInstance(){
		if(instance == null){
			instance = new PermCollectionDialogFactory();
		}
		return instance;
	}

	@Override
	public String toString(Object value) {
		String showText = "";
		if(null != value){
			showText = "PermCollection";
		}
		return showText;
	}

	@Override
	public Object toObject(Object value, String text) {
		return value;
	}

	@Override
	public Object getParameter() {
		return null;
	}
	
}
