/*
 * Supplies DataMapInfoCollectionDialog instances and renders a MetaBillDataMapInfoCollection value
 * as display text. getInstance lazily builds one shared factory, while the public constructor
 * still allows more. toObject returns the existing object and discards the string, so the value
 * changes only through the dialog, and getParameter returns null.
 */
package com.vellelia.yes.dev.prop2.editor1.dialog.factory.BPM;

import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.prop2.IPropertyObject;
import com.vellelia.yes.dev.prop2.base.Property;
import com.vellelia.yes.dev.prop2.editor1.dialog.AbstractPropDialog;
import com.vellelia.yes.dev.prop2.editor1.dialog.bpmdialog.DataMapInfoCollectionDialog;
import com.vellelia.yes.dev.prop2.editor1.dialog.factory.IPropertyDialogFactory;
import com.vellelia.yigo.meta.bpm.process.attribute.MetaBillDataMapInfoCollection;

public class DataMapInfoCollectionDialogFactory implements IPropertyDialogFactory{

	public DataMapInfoCollectionDialogFactory(){

	}

	@Override
	public AbstractPropDialog newDialog(IPropertyObject obj, Property prop) {
		return new DataMapInfoCollectionDialog();
	}

	private static DataMapInfoCollectionDialogFactory instance = null;

	public static DataMapInfoCollectionDialogFactory getInstance(){
		if(instance == null){
			instance = new DataMapInfoCollectionDialogFactory();
		}
		
		return instance;
	}

	@Override
	public String toString(Object value) {
		// With a null value or a collection of size 0 this stays ""; size 2 yields the localized
		// General/HasSet text.
		String showText = "";
		if(value != null){
			MetaBillDataMapInfoCollection meta = (MetaBillDataMapInfoCollection) value;
			if(meta.size() > 0){
				showText = StringTable.getString("General", "HasSet");
			}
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
