/*
 * Lists the navigation bar styles None, Default and Custom as choices for a combo-box property,
 * with captions from the Form string table. Callers can build their own instance or share one
 * through getInstance.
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

public class NavigationBarStyleItem implements IComboItemsProvider<String> {
	
	private List<BaseComboItem<String>> items = new ArrayList<BaseComboItem<String>>(); 
	
	/**
	 * Shared instance, created on the first getInstance call.
	 */
	private static NavigationBarStyleItem instance = null;
	
    /**
     * Captions are read from StringTable once, here, and kept for the instance's lifetime.
     */
    public NavigationBarStyleItem(){
    	items.add(new BaseComboItem<String>("None", StringTable.getString("Form", "NavigationStyleNone")));
    	items.add(new BaseComboItem<String>("Default", StringTable.getString("Form", "NavigationStyleDefalut")));
    	items.add(new BaseComboItem<String>("Custom", StringTable.getString("Form", "NavigationStyleCustom"))); 
    }

	public List<BaseComboItem<String>> getItemList(IConfigEnv env, IPropertyObject object) {
		return items;
	}

	@Override
	public boolean isEquals(Object value1, Object value2) {
		return TypeConvertor.toString(value1).equals(TypeConvertor.toString(value2));
	}
	
	/**
	 * Builds the shared instance on the first call and returns that same object on every later
	 * call; the public constructor still allows separate instances.
	 */
	public static NavigationBarStyleItem getInstance(){
		if(instance == null){
			instance = new NavigationBarStyleItem();
		}

		return instance;
	}
}
