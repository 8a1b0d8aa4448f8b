/*
 * Lists cache data objects whose secondary type fits the control type given at construction, as
 * dictionary choices with "key,caption" display text. getItemList rebuilds the shared list on each
 * call by scanning the whole cache. Only control types 242 and 206 match anything; any other value
 * yields an empty list.
 */
package com.vellelia.yes.dev.prop2.propitem;

import com.vellelia.yes.dev.cache.Cache;
import com.vellelia.yes.dev.cache.dataobject.CacheDataObject;
import com.vellelia.yes.dev.cache.dataobject.CacheDataObjectList;
import com.vellelia.yes.dev.prop2.IPropertyObject;
import com.vellelia.yes.dev.prop2.base.KeyCaptionPair;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

public class DictItemKeyItem extends IPropertyItem{
	private ObservableList<KeyCaptionPair> items = FXCollections.observableArrayList();
	private int controlType = -1;
	
	public DictItemKeyItem(int controlType) {
		this.controlType = controlType;
	}
	
	@Override
	public ObservableList<KeyCaptionPair> getItemList(IPropertyObject propertyObject) {
		getDictKeyItems();
		return items;
	}
	
	private void getDictKeyItems(){
		items.clear();
		
		try {
			Cache cache = Cache.getInstance();
			
			CacheDataObjectList cacheDataObjectList = cache.getDataObjectList();
			int size = cacheDataObjectList.size();
			for(int i = 0;i < size;i++)
			{
				CacheDataObject cacheDataObject = cacheDataObjectList.get(i);
				cacheDataObject.getPrimaryType();
				int tmpSecondaryType = cacheDataObject.getSecondaryType();
				// The two tests are independent, but one control type can satisfy only one of
				// them, so an object is added at most once.
				if(controlType == 242 && tmpSecondaryType == 4)
				{
					String key = cacheDataObject.getKey();
					String caption = cacheDataObject.getCaption();
					
					items.add(new KeyCaptionPair(key, key + "," + caption));
				}
				// Secondary type 3 or 5 qualifies here, against 4 alone for the other control
				// type.
				if(controlType == 206 && (tmpSecondaryType == 3 || tmpSecondaryType == 5))
				{
					String key = cacheDataObject.getKey();
					String caption = cacheDataObject.getCaption();
					
					items.add(new KeyCaptionPair(key, key + "," + caption));
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
}
