/*
 * Opens a RelateDataMapSetDialog and shows a MetaRelateDataMapCollection by its entry count,
 * through one lazily created shared instance.
 */
package com.vellelia.yes.dev.prop2.editor1.dialog.factory.datamap;

import com.vellelia.yes.dev.prop2.IPropertyObject;
import com.vellelia.yes.dev.prop2.base.Property;
import com.vellelia.yes.dev.prop2.editor1.dialog.AbstractPropDialog;
import com.vellelia.yes.dev.prop2.editor1.dialog.datamap.RelateDataMapSetDialog;
import com.vellelia.yes.dev.prop2.editor1.dialog.factory.IPropertyDialogFactory;
import com.vellelia.yigo.meta.datamap.relatedatamap.MetaRelateDataMapCollection;

public class RelateDataMapSetDialogFactory implements IPropertyDialogFactory{

	@Override
	public AbstractPropDialog newDialog(IPropertyObject object, Property property) {
		return new RelateDataMapSetDialog();
	}
	
	private static RelateDataMapSetDialogFactory instance = null;
	
	public static RelateDataMapSetDialogFactory getInstance(){
		if(instance == null){
			instance = new RelateDataMapSetDialogFactory();
		}
		return instance;
	}

	/**
	 * Null and empty collections both give the empty string, while a collection of three entries
	 * shows as "[MapSize:3]". The cast requires the value to be that collection type or null.
	 */
	@Override
	public String toString(Object value) {
		MetaRelateDataMapCollection collection = (MetaRelateDataMapCollection)value;
		if(collection != null && collection.size() > 0){
			return "[MapSize:" + collection.size() + "]";
		}
		return "";
	}

	/**
	 * The count text is for display only; the value is returned unchanged.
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
