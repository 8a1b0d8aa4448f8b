/*
 * Builds the drop-down choices for picking a table of one cached data object. The list is rebuilt
 * from the Cache singleton on each getItemList call, but only when a data object key was given. An
 * empty-key entry is placed first, followed by the object's tables in cache order.
 */
package com.vellelia.yes.dev.flatcanvas.prop.item;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.design.basis.cache.dataobject.CacheDataObject;
import com.vellelia.yes.design.basis.cache.dataobject.CacheDataObjectList;
import com.vellelia.yes.design.basis.cache.dataobject.CacheTable;
import com.vellelia.yes.design.basis.prop.IConfigEnv;
import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.base.IComboItemsProvider;
import com.vellelia.yes.design.basis.struct.BaseComboItem;
import com.vellelia.yes.dev.dataobject.DataObjectDesignerUtil;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.util.ArrayList;
import java.util.List;

public class TableKeyItem implements IComboItemsProvider<String> {
	private List<BaseComboItem<String>> items = new ArrayList<BaseComboItem<String>>();
	private String dataObjectKey = null;

	public TableKeyItem(String dataObjectKey) {
		this.dataObjectKey = dataObjectKey;
	}
	
	@Override
	public List<BaseComboItem<String>> getItemList(IConfigEnv env, IPropertyObject object) {
		// With a blank or null key nothing is rebuilt and the list is returned as is; it then
		// stays empty, because only getItems fills it and the key is set once in the constructor.
		if (!StringUtil.isBlankOrNull(dataObjectKey)) {
			getItems();
		}
		return items;
	}

	@Override
	public boolean isEquals(Object newValue, Object oldValue) {
		return TypeConvertor.toString(newValue).equals(TypeConvertor.toString(oldValue));
	}
	
	/**
	 * Clearing before adding keeps repeated calls from piling up duplicates; the empty-key "no
	 * table" entry goes first.
	 */
	private void getItems() {
		this.items.clear();
		this.items.add(new BaseComboItem<String>("", DataObjectDesignerUtil.getString("NoTable")));
		createBaseItems();
	}
	
	/**
	 * If the data object is not cached, only the empty entry is left. Each label is key and
	 * caption joined by a space, e.g. key "Head" with caption "Header" gives "Head Header".
	 */
	private void createBaseItems() {
		Cache cache = Cache.getInstance();
		CacheDataObjectList cacheDataObjectList = cache.getDataObjectList();
		CacheDataObject cacheDataObject = cacheDataObjectList.getBy(dataObjectKey);
		if (cacheDataObject != null) {
			int size = cacheDataObject.size();
			for (int i = 0; i < size; i++) {
				CacheTable cacheTable = cacheDataObject.get(i);
				String key = cacheTable.getKey();
				String caption = cacheTable.getCaption();
				BaseComboItem<String> pair = new BaseComboItem<String>(key, key + " " + caption);
				items.add(pair);
			}
		}
	}
}
