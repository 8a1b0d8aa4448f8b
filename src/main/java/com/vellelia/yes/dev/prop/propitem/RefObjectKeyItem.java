/*
 * Offers every data object key in the global cache as a combo choice, with no filtering by project
 * or by the property object passed in.
 */
package com.vellelia.yes.dev.prop.propitem;

import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.design.basis.cache.dataobject.CacheDataObjectList;
import com.vellelia.yes.design.basis.prop.IConfigEnv;
import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.base.IComboItemsProvider;
import com.vellelia.yes.design.basis.struct.BaseComboItem;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.util.ArrayList;
import java.util.List;

public class RefObjectKeyItem implements IComboItemsProvider<String> {

	private List<BaseComboItem<String>> items = new ArrayList<BaseComboItem<String>>();
	
	@Override
	public List<BaseComboItem<String>> getItemList(IConfigEnv env, IPropertyObject obj) {
		this.items.clear();
		// The first choice has an empty key and label and comes ahead of the cached keys; for
		// three cached objects the list holds four entries.
		this.items.add(new BaseComboItem<String>("", ""));
		CacheDataObjectList list = Cache.getInstance().getDataObjectList();
		for (int i = 0; i < list.size(); i++) {
			String key = list.get(i).getKey();
			this.items.add(new BaseComboItem<String>(key, key));
		}
		return this.items;
	}
	
	@Override
	public boolean isEquals(Object value, Object other) {
		return TypeConvertor.toString(value).equals(TypeConvertor.toString(other));
	}
	
}
