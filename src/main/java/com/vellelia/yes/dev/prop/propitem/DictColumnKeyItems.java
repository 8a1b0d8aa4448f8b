/*
 * Turns the columns of a cached data object's primary table into key-and-caption choices.
 * getItemList supplies the object key and delegates to getItems, which builds a fresh list on
 * every call, so no state is kept between calls.
 */
package com.vellelia.yes.dev.prop.propitem;

import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.design.basis.cache.dataobject.CacheColumn;
import com.vellelia.yes.design.basis.cache.dataobject.CacheDataObject;
import com.vellelia.yes.design.basis.cache.dataobject.CacheDataObjectList;
import com.vellelia.yes.design.basis.cache.dataobject.CacheTable;
import com.vellelia.yes.design.basis.prop.IConfigEnv;
import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.base.IComboItemsProvider;
import com.vellelia.yes.design.basis.struct.BaseComboItem;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.util.ArrayList;
import java.util.List;

public class DictColumnKeyItems implements IComboItemsProvider<String> {


	@Override
	public List<BaseComboItem<String>> getItemList(IConfigEnv configEnv, IPropertyObject object) {
		// The key is fixed here rather than read from configEnv or object, so every call looks up
		// the same data object.
		String objKey="";
	    return getItems(objKey);
	}
	
	private List<BaseComboItem<String>> getItems(String objKey){
       List<BaseComboItem<String>> items = new ArrayList<>();
		
		CacheDataObjectList objList = Cache.getInstance().getDataObjectList();
		CacheDataObject cacheDataObject = objList.getBy(objKey);
		// An unknown data object key gives an empty list rather than an error.
		if(cacheDataObject==null) {
			return items;
		}
		// The primary table is found through the key the data object reports for it, and all its
		// columns are offered in stored order.
		CacheTable primaryTable = cacheDataObject.getBy(cacheDataObject.getPrimaryTableKey());
		int count = primaryTable.size();
		for(int i=0; i<count; i++) {
			CacheColumn column = primaryTable.get(i);
			// Labels hold the caption alone.
			items.add(new BaseComboItem<>(column.getKey(),column.getCaption()));
		}
		
		return items;
	}

	@Override
	public boolean isEquals(Object v1, Object v2) {
		String s1 = TypeConvertor.toString(v1);
		String s2 = TypeConvertor.toString(v2);
		return s1.equals(s2);
	}
}
