/*
 * Lists every cached form except the one whose key was passed to the constructor, shown as key
 * then caption. Each getItemList call ignores its argument, clears the shared list and rebuilds it
 * from the cache.
 */
package com.vellelia.yes.dev.prop2.propitem;

import com.vellelia.yes.dev.cache.Cache;
import com.vellelia.yes.dev.cache.component.CacheForm;
import com.vellelia.yes.dev.cache.component.CacheFormList;
import com.vellelia.yes.dev.prop2.IPropertyObject;
import com.vellelia.yes.dev.prop2.base.KeyCaptionPair;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

public class FormKeyItem extends IPropertyItem {

	private ObservableList<KeyCaptionPair> items = FXCollections.observableArrayList();
	/**
	 * Key to leave out; a key that matches no cached form excludes nothing.
	 */
	private String formKey = "";
	
	public FormKeyItem(String formKey) {
		this.formKey = formKey;
	}
	
	@Override
	public ObservableList<KeyCaptionPair> getItemList(IPropertyObject propertyObject) {
		getFormKeyItems();
		return items;
	}
	
	private void getFormKeyItems() {
		items.clear();
		try {
			Cache cache = Cache.getInstance();
			CacheFormList cacheFormList = cache.getFormList();
			int size = cacheFormList.size();
			for (int i = 0; i < size; i++) {
				CacheForm cacheForm = cacheFormList.get(i);
				String key = cacheForm.getKey();
				String caption = cacheForm.getCaption();
				if (!this.formKey.equals(key)) {
					items.add(new KeyCaptionPair(key, key + " " + caption));
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

}
