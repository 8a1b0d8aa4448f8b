/*
 * Supplies the keys of every data object in the Cache singleton as choices, preceded by a blank
 * entry. Each call rebuilds one shared observable list.
 */
package com.vellelia.yes.dev.prop2.propitem;

import com.vellelia.yes.dev.cache.Cache;
import com.vellelia.yes.dev.cache.dataobject.CacheDataObject;
import com.vellelia.yes.dev.cache.dataobject.CacheDataObjectList;
import com.vellelia.yes.dev.prop2.IPropertyObject;
import com.vellelia.yes.dev.prop2.base.KeyCaptionPair;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

public class RefObjectKeyItem extends IPropertyItem {
	private ObservableList<KeyCaptionPair> items = FXCollections.observableArrayList();

	public RefObjectKeyItem() {
		
	}
	
	public ObservableList<KeyCaptionPair> getItemList(IPropertyObject propObj) {
		getRefObjectKeyList();
		return items;
	}

	private void getRefObjectKeyList() {	
		items.clear();		
		// The empty first pair lets the user pick no referenced object. It is added right after
		// clearing, so it always sits at index zero.
		items.add(new KeyCaptionPair("", ""));
		
		Cache cache = Cache.getInstance();
		CacheDataObjectList cacheDataObjectList = cache.getDataObjectList();
		int size = cacheDataObjectList.size();
		for(int i = 0; i < size; i++) {
			CacheDataObject cacheDataObject = cacheDataObjectList.get(i);
			String key = cacheDataObject.getKey();
			// The key serves as the caption too, so the list shows raw keys.
			items.add(new KeyCaptionPair(key, key));
		}
	}

}
