/*
 * Lists the data objects that belong to the project open in the relation path designer. Each call
 * clears one shared observable list and refills it from the Cache singleton's data object list,
 * with the data object key as the key and the key plus a space plus the caption as the shown text.
 */
package com.vellelia.yes.dev.prop2.propitem;

import com.vellelia.yes.dev.cache.Cache;
import com.vellelia.yes.dev.cache.dataobject.CacheDataObject;
import com.vellelia.yes.dev.cache.dataobject.CacheDataObjectList;
import com.vellelia.yes.dev.prop2.IPropertyObject;
import com.vellelia.yes.dev.prop2.base.KeyCaptionPair;
import com.vellelia.yes.dev.relation.pane.RelationPathDesignCanvas;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

public class ProjectDataObjectItem extends IPropertyItem {
	private ObservableList<KeyCaptionPair> items = FXCollections.observableArrayList();

	public ProjectDataObjectItem() {
		
	}
	
	public ObservableList<KeyCaptionPair> getItemList(IPropertyObject propObj) {
		items.clear();
		
		// The property object must be a RelationPathDesignCanvas, and any other type makes this
		// cast throw ClassCastException. The canvas's editor supplies the project key used as the
		// filter.
		RelationPathDesignCanvas canvas = (RelationPathDesignCanvas)propObj;
		String projectKey = canvas.getAspect().getEditor().getProject();
		
		Cache cache = Cache.getInstance();
		CacheDataObjectList cacheDataObjectList = cache.getDataObjectList();
		for(int i = 0; i < cacheDataObjectList.size(); i++) {
			CacheDataObject cacheDataObject = cacheDataObjectList.get(i);
			// Only exact, case-sensitive key matches are kept. For example, key Order with caption
			// Sales Order shows as 'Order Sales Order'.
			if(cacheDataObject.getProject().getKey().equals(projectKey)) {
				String key = cacheDataObject.getKey();
				String caption = cacheDataObject.getCaption();
				items.add(new KeyCaptionPair(key, key +" " + caption));
			}
		}
		
		return items;
	}

}
