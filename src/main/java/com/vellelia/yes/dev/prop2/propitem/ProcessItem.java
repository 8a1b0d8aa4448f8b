/*
 * Supplies the choices for a property whose value is a process key. Each call rebuilds one shared
 * observable list of key and caption pairs from the process list held by the Cache singleton.
 */
package com.vellelia.yes.dev.prop2.propitem;

import com.vellelia.yes.dev.cache.Cache;
import com.vellelia.yes.dev.cache.bpm.CacheProcess;
import com.vellelia.yes.dev.cache.bpm.CacheProcessList;
import com.vellelia.yes.dev.prop2.IPropertyObject;
import com.vellelia.yes.dev.prop2.base.KeyCaptionPair;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

public class ProcessItem extends IPropertyItem {
	private ObservableList<KeyCaptionPair> items = FXCollections.observableArrayList();

	public ProcessItem() {
		
	}
	
	public ObservableList<KeyCaptionPair> getItemList(IPropertyObject propObj) {
		// The list is rebuilt on every call, so it reflects the cache at the moment the choices
		// are requested. The propObj argument is not consulted.
		getDictList();
		return items;
	}

	private void getDictList() {	
		items.clear();		

		Cache cache = Cache.getInstance();
		CacheProcessList list = cache.getProcessList();
		for(int i = 0;i < list.size();i++) {
			CacheProcess process = list.get(i);
			items.add(new KeyCaptionPair(process.getKey(), process.getCaption()));
		}
	}

}
