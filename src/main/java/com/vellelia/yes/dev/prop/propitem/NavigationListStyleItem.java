/*
 * Supplies the navigation list layouts List and TileList as combo choices, with captions from the
 * Form string table. A shared instance is available through getInstance, made on the first call,
 * while the public constructor still allows separate ones.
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

public class NavigationListStyleItem implements IComboItemsProvider<String> {
	
	private List<BaseComboItem<String>> items = new ArrayList<BaseComboItem<String>>(); 
	
	private static NavigationListStyleItem instance = null;
	
    public NavigationListStyleItem(){
    	// The order of these calls is the order in which the choices are listed, because
    	// getItemList returns this list as built.
    	items.add(new BaseComboItem<String>("List", StringTable.getString("Form", "NavigationListStyleList")));	
    	items.add(new BaseComboItem<String>("TileList", StringTable.getString("Form", "NavigationListStyleTiledList")));
    }

	public List<BaseComboItem<String>> getItemList(IConfigEnv env, IPropertyObject object) {
		return items;
	}

	@Override
	public boolean isEquals(Object value1, Object value2) {
		return TypeConvertor.toString(value1).equals(TypeConvertor.toString(value2));
	}
	
	public static NavigationListStyleItem getInstance(){
		if(instance == null){
			instance = new NavigationListStyleItem();
		}

		return instance;
	}
}
