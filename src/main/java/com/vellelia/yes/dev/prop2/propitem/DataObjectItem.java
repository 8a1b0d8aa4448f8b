/*
 * Lists every data object in the design cache as a choice, in cache order, with the key as value
 * and "key caption" as display text. The single list is cleared and rebuilt on each getItemList
 * call, so it follows cache changes. The property object is not used.
 */
package com.vellelia.yes.dev.prop2.propitem;

import com.vellelia.yes.dev.cache.Cache;
import com.vellelia.yes.dev.cache.dataobject.CacheDataObject;
import com.vellelia.yes.dev.cache.dataobject.CacheDataObjectList;
import com.vellelia.yes.dev.prop2.IPropertyObject;
import com.vellelia.yes.dev.prop2.base.KeyCaptionPair;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

public class DataObjectItem extends IPropertyItem {

	private ObservableList<KeyCaptionPair> items = FXCollections.observableArrayList();

	@Override
	public ObservableList<KeyCaptionPair> getItemList(IPropertyObject propertyObject) {
		items.clear();
		
		Cache cache = Cache.getInstance();
		CacheDataObjectList cacheDataObjectList = cache.getDataObjectList();
		
		for (int i = 0; i<cacheDataObjectList.size(); i++) {
			CacheDataObject cacheDataObject = cacheDataObjectList.get(i);
			
			String key = cacheDataObject.getKey();
			String caption = cacheDataObject.getCaption();
			
			items.add(new KeyCaptionPair(key, key + " "  +caption));
		}
		
		return items;
	}

}
