/*
 * Gives the two navigation list sources, Self and Entry, as combo choices with captions from the
 * Form string table. One instance can be shared through getInstance, which creates it on first
 * use.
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

public class NavigationListSourceItem implements IComboItemsProvider<String> {
	
	private List<BaseComboItem<String>> items = new ArrayList<BaseComboItem<String>>(); 
	
	private static NavigationListSourceItem instance = null;
	
    public NavigationListSourceItem(){
    	items.add(new BaseComboItem<String>("Self", StringTable.getString("Form", "NavigationListSourceSelf")));	
    	items.add(new BaseComboItem<String>("Entry", StringTable.getString("Form", "NavigationListSourceEntry")));
    }

	/**
	 * Ignores both arguments and returns the list the constructor built, not a copy.
	 */
	public List<BaseComboItem<String>> getItemList(IConfigEnv env, IPropertyObject object) {
		return items;
	}

	@Override
	public boolean isEquals(Object value1, Object value2) {
		return TypeConvertor.toString(value1).equals(TypeConvertor.toString(value2));
	}
	
	/**
	 * Creates the shared instance on the first call; later calls return that same object.
	 */
	public static NavigationListSourceItem getInstance(){
		if(instance == null){
			instance = new NavigationListSourceItem();
		}

		return instance;
	}
}
