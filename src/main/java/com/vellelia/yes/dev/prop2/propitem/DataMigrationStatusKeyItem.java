/*
 * Offers status choices taken from the first non-empty status list in a fallback chain. The source
 * data object's list comes first, then the project's, then the solution's. Keys passed to the
 * constructor pick the data object and project. The lookup runs against the current cache on every
 * getItemList call, clearing and refilling one shared list.
 */
package com.vellelia.yes.dev.prop2.propitem;

import com.vellelia.yes.dev.cache.Cache;
import com.vellelia.yes.dev.cache.dataobject.CacheDataObject;
import com.vellelia.yes.dev.cache.project.CacheProject;
import com.vellelia.yes.design.basis.cache.status.CacheStatus;
import com.vellelia.yes.dev.cache.status.CacheStatusList;
import com.vellelia.yes.dev.prop2.IPropertyObject;
import com.vellelia.yes.dev.prop2.base.KeyCaptionPair;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

public class DataMigrationStatusKeyItem extends IPropertyItem {
	
	private ObservableList<KeyCaptionPair> items = FXCollections.observableArrayList();
	private String srcDataObjectKey = null;
	private String projectKey = null;
	
	public DataMigrationStatusKeyItem(String srcDataObjectKey, String projectKey) {
		this.srcDataObjectKey = srcDataObjectKey;
		this.projectKey = projectKey;
	}
	
	@Override
	public ObservableList<KeyCaptionPair> getItemList(IPropertyObject propertyObject) {
		Cache cache = Cache.getInstance();
		CacheStatusList cacheStatusList = null;
		items.clear();
		//priority: DataObject.StatusList > Project.StatusList > Solution.StatusList
		CacheDataObject cacheDataObject = cache.getDataObjectList().getBy(this.srcDataObjectKey);
		// A data object that is unset or missing from the cache contributes no statuses.
		cacheStatusList = cacheDataObject == null ? null : cacheDataObject.getStatusList();
		addStatusList(cacheStatusList, items);
		// An empty list counts the same as a missing one, so a data object with zero statuses
		// falls through to the project.
		if (items.size() > 0) return items;

		CacheProject cacheProject = cache.getSolution().getBy(this.projectKey);
		cacheStatusList = cacheProject.getStatusList();
		addStatusList(cacheStatusList, items);		
		if (items.size() > 0) return items;

		// Last resort; whatever it adds, possibly nothing, is returned.
		cacheStatusList = cache.getSolution().getStatusList();
		addStatusList(cacheStatusList, items);
		return items;
	}
	
	private void addStatusList(CacheStatusList cacheStatusList, ObservableList<KeyCaptionPair> items) {
		// A null list adds nothing, which lets callers pass unresolved lists straight in.
		if (cacheStatusList == null) return;
		for (int i = 0; i<cacheStatusList.size(); i++) {
			CacheStatus cacheStatus = cacheStatusList.get(i);
			// Key Draft with caption New gives display text "Draft New".
			items.add(new KeyCaptionPair(cacheStatus.getKey(), cacheStatus.getKey() + " " + cacheStatus.getCaption()));
		}
	}

}
