/*
 * Opens a DictItemFliterDialog for dictionary item filters and summarises a
 * MetaItemFilterCollection as the localized "HasSet" text whenever it holds at least one filter.
 */
package com.vellelia.yes.dev.prop2.editor1.dialog.factory.form;

import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.prop2.IPropertyObject;
import com.vellelia.yes.dev.prop2.base.Property;
import com.vellelia.yes.dev.prop2.editor1.dialog.AbstractPropDialog;
import com.vellelia.yes.dev.prop2.editor1.dialog.factory.IPropertyDialogFactory;
import com.vellelia.yes.dev.prop2.editor1.dialog.formdialog.DictItemFliterDialog;
import com.vellelia.yigo.meta.form.component.control.properties.MetaItemFilterCollection;

public class DictItemFilterDialogFactory implements IPropertyDialogFactory{

	@Override
	public AbstractPropDialog newDialog(IPropertyObject object, Property property) {
		return new DictItemFliterDialog();
	}
	
	private static DictItemFilterDialogFactory instance = null;
	
	public static DictItemFilterDialogFactory getInstance(){
		if(instance == null){
			instance = new DictItemFilterDialogFactory();
		}
		return instance;
	}

	/**
	 * Both a null value and an empty collection show the empty string. The filters themselves are
	 * never listed, so the grid cannot tell one non-empty set from another.
	 */
	@Override
	public String toString(Object value) {
		String showText = "";
		if(null != value){
			MetaItemFilterCollection collection = (MetaItemFilterCollection)value;
			if(collection.size() > 0){
				showText = StringTable.getString("General", "HasSet");
			}
		}
		return showText;
	}

	/**
	 * Text is ignored and the value is returned as is; edits happen in the dialog.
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
