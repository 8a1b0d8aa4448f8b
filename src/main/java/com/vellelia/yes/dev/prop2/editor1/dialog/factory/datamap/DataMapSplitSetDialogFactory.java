/*
 * Opens a DataMapSplitSetDialog and renders a MetaSplit as a bracketed, localized split-type label
 * for the property grid, through one lazily created shared instance.
 */
package com.vellelia.yes.dev.prop2.editor1.dialog.factory.datamap;

import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.prop2.IPropertyObject;
import com.vellelia.yes.dev.prop2.base.Property;
import com.vellelia.yes.dev.prop2.editor1.dialog.AbstractPropDialog;
import com.vellelia.yes.dev.prop2.editor1.dialog.datamap.DataMapSplitSetDialog;
import com.vellelia.yes.dev.prop2.editor1.dialog.factory.IPropertyDialogFactory;
import com.vellelia.yigo.meta.datamap.split.MetaSplit;

public class DataMapSplitSetDialogFactory implements IPropertyDialogFactory{

	@Override
	public AbstractPropDialog newDialog(IPropertyObject object, Property property) {
		return new DataMapSplitSetDialog();
	}
	
	private static DataMapSplitSetDialogFactory instance = null;
	
	public static DataMapSplitSetDialogFactory getInstance(){
		if(instance == null){
			instance = new DataMapSplitSetDialogFactory();
		}
		return instance;
	}

	/**
	 * A null split yields null, unlike the empty string used for an unset type.
	 */
	@Override
	public String toString(Object value) {
		MetaSplit split = (MetaSplit)value;
		if(split == null){
			return null;
		}
		String showText = "[Type:";
		int splitType = split.getType();
		// Type -1 clears the prefix so no brackets are added, and types 0 and 1 append their
		// localized names. Any other type keeps the bare prefix, so type 2 shows as "[Type:]".
		if(splitType == -1){
			showText = "";
		}else if(splitType == 0){
			showText += StringTable.getString("DataMap", "DataMapSplitGroup");
		}else if(splitType == 1){
			showText += StringTable.getString("DataMap", "DataMapSplitCustom");
		}
		// The closing bracket is added only while the prefix survives.
		if(!showText.isEmpty()){
			showText += "]";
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
