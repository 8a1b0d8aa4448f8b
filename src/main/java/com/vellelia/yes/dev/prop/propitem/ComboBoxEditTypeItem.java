/*
 * Supplies the edit-type choices Pop, Dialog and Sideslip for a string combo property, with
 * captions from StringTable's Form group. The object can be built directly or shared through
 * getInstance; either way getItemList returns that object's own list.
 */
package com.vellelia.yes.dev.prop.propitem;

import com.vellelia.yes.design.basis.prop.IConfigEnv;
import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.base.IComboItemsProvider;
import com.vellelia.yes.design.basis.struct.BaseComboItem;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.util.ArrayList;
import java.util.List;

public class ComboBoxEditTypeItem implements IComboItemsProvider<String>{

	private List<BaseComboItem<String>> items = new ArrayList<BaseComboItem<String>>();
	
	/**
	 * Stays null until the first getInstance call.
	 */
	private static ComboBoxEditTypeItem instance = null;
	
	public ComboBoxEditTypeItem() {
		items.add(new BaseComboItem<String>("Pop", StringTable.getString("Form", "EditTypePop")));
		items.add(new BaseComboItem<String>("Dialog", StringTable.getString("Form", "EditTypeDialog")));
		items.add(new BaseComboItem<String>("Sideslip", StringTable.getString("Form", "EditTypeSideslip")));
	}

	@Override
	public List<BaseComboItem<String>> getItemList(IConfigEnv configEnv, IPropertyObject object) {
		return items;
	}

	@Override
	public boolean isEquals(Object comparedObject, Object exist) {
		return TypeConvertor.toString(comparedObject).equals(TypeConvertor.toString(exist));
	}
	
	/**
	 * Creates the object on the first call and returns that same object afterwards; the public
	 * constructor still lets other code make separate instances, each with its own list.
	 */
	public static ComboBoxEditTypeItem getInstance(){
		if(instance == null)
			instance = new ComboBoxEditTypeItem();
		return instance;
	}

}
