/*
 * Offers the start platforms All, PC, Mobile, Android and iOS as combo choices, with captions from
 * the Solution section of the string table. The five items are added once in the constructor, and
 * getItemList returns that same list for any arguments.
 */
package com.vellelia.yes.dev.prop.propitem;

import com.vellelia.yes.design.basis.prop.IConfigEnv;
import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.base.IComboItemsProvider;
import com.vellelia.yes.design.basis.struct.BaseComboItem;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.util.List;

public class PlatformTypeItem implements IComboItemsProvider<String> {
	
	/**
	 * Holds the five choices in display order; getItemList returns this object itself, not a copy.
	 */
	private List<BaseComboItem<String>> items = new java.util.ArrayList<BaseComboItem<String>>(); 
	
    public PlatformTypeItem(){
    	items.add(new BaseComboItem<String>("All", StringTable.getString("Solution", "StartPlatFormAll")));
    	items.add(new BaseComboItem<String>("PC", StringTable.getString("Solution", "StartPlatFormDesktop")));
    	items.add(new BaseComboItem<String>("Mobile", StringTable.getString("Solution", "StartPlatFormMobile")));
    	items.add(new BaseComboItem<String>("Android", StringTable.getString("Solution", "StartPlatFormAndroid")));
    	items.add(new BaseComboItem<String>("iOS", StringTable.getString("Solution", "StartPlatFormIOS"))); 
    }

	public java.util.List<BaseComboItem<String>> getItemList(IConfigEnv env, IPropertyObject object) {
		return items;
	}

	@Override
	public boolean isEquals(Object value1, Object value2) {
		// Compares the string forms from TypeConvertor with String.equals, which is
		// case-sensitive.
		return TypeConvertor.toString(value1).equals(TypeConvertor.toString(value2));
	}

}
