/*
 * Builds the drop-down choices for picking a column of one table inside a cached data object. Each
 * getItemList call clears the shared list, puts an empty-key entry first and then appends the
 * table's columns in cache order. Lookups go through the global Cache singleton every time, so the
 * choices reflect the cache at the moment of the call.
 */
package com.vellelia.yes.dev.flatcanvas.prop.item;

import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.design.basis.cache.dataobject.CacheColumn;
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

public class ColumnKeyItem implements IComboItemsProvider<String> {

	/**
	 * The same list instance is returned on every call and refilled in place, so a caller holding
	 * it sees its contents change on the next getItemList.
	 */
	private List<BaseComboItem<String>> items = new ArrayList<BaseComboItem<String>>();;

	private String tableKey = null;
	private String refObjectKey = null;

	public ColumnKeyItem(String refObjectKey, String tableKey) {
		this.refObjectKey = refObjectKey;
		this.tableKey = tableKey;
	}

	@Override
	public List<BaseComboItem<String>> getItemList(IConfigEnv env, IPropertyObject object) {
		items.clear();
		// The empty key is the "no column" choice; it is added before addItems so it always stays
		// first.
		items.add(new BaseComboItem<String>("", DataObjectDesignerUtil.getString("NoField")));
		addItems(this.tableKey);
		return items;
	}

	@Override
	public boolean isEquals(Object newValue, Object oldValue) {
		return TypeConvertor.toString(newValue).equals(TypeConvertor.toString(oldValue));
	}

	/**
	 * Resolves the data object by refObjectKey and then the table by the given key; if either is
	 * missing, only the empty entry remains. Each label is key and caption joined by a space, e.g.
	 * key "Amount" with caption "Sum" gives "Amount Sum".
	 */
	private void addItems(String tableKey) {
		Cache cache = Cache.getInstance();
		CacheDataObjectList cacheDataObjectList = cache.getDataObjectList();
		CacheDataObject cacheDataObject = cacheDataObjectList.getBy(refObjectKey);
		if (cacheDataObject != null) {
			CacheTable cacheTable = cacheDataObject.getBy(tableKey);
			if (cacheTable != null) {
				int size = cacheTable.size();
				for (int i = 0; i < size; i++) {
					CacheColumn cacheColumn = cacheTable.get(i);
					String key = cacheColumn.getKey();
					String caption = cacheColumn.getCaption();
					items.add(new BaseComboItem<String>(key, key + " " + caption));
				}
			}
		}
	}

}
