/*
 * Supplies DataMigrationTableDialog instances, and getInstance lazily creates a shared factory.
 * The value is never examined. Any non-null object displays the fixed text "DMTable" and null
 * displays "". toObject returns the current object unchanged regardless of the string, and
 * getParameter returns null.
 */
package com.vellelia.yes.dev.prop2.editor1.dialog.factory.BPM;

import com.vellelia.yes.dev.prop2.IPropertyObject;
import com.vellelia.yes.dev.prop2.base.Property;
import com.vellelia.yes.dev.prop2.editor1.dialog.AbstractPropDialog;
import com.vellelia.yes.dev.prop2.editor1.dialog.bpmdialog.DataMigrationTableDialog;
import com.vellelia.yes.dev.prop2.editor1.dialog.factory.IPropertyDialogFactory;

public class DataMigrationTableDialogFactory implements IPropertyDialogFactory{

	public DataMigrationTableDialogFactory(){

	}

	@Override
	public AbstractPropDialog newDialog(IPropertyObject obj, Property prop) {
		return new DataMigrationTableDialog();
	}

	private static DataMigrationTableDialogFactory instance = null;

	public static DataMigrationTableDialogFactory getInstance(){
		if(instance == null){
			instance = new DataMigrationTableDialogFactory();
		}

		return instance;
	}

	@Override
	public String toString(Object value) {
		String showText = "";
		if(value != null){
			// Shown whenever a value is present, whatever its content or type.
			showText = "DMTable";
		}
		return showText;
	}

	@Override
	public Object toObject(Object value, String strValue) {
		return value;
	}

	@Override
	public Object getParameter() {
		return null;
	}

}
