/*
 * Lists the forms of the project open in the relation path designer as key and caption pairs. Each
 * call rebuilds one shared observable list from the Cache singleton's form list, keeping only
 * forms whose project key matches.
 */
package com.vellelia.yes.dev.prop2.propitem;

import com.vellelia.yes.dev.cache.Cache;
import com.vellelia.yes.dev.cache.component.CacheForm;
import com.vellelia.yes.dev.cache.component.CacheFormList;
import com.vellelia.yes.dev.prop2.IPropertyObject;
import com.vellelia.yes.dev.prop2.base.KeyCaptionPair;
import com.vellelia.yes.dev.relation.pane.RelationPathDesignCanvas;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

public class ProjectFormKeyItem extends IPropertyItem {
	private ObservableList<KeyCaptionPair> items = FXCollections.observableArrayList();

	public ProjectFormKeyItem() {
		
	}
	
	public ObservableList<KeyCaptionPair> getItemList(IPropertyObject propObj) {
		items.clear();
		
		// Casting assumes the property object is a RelationPathDesignCanvas, and the project key
		// comes from its aspect's editor.
		RelationPathDesignCanvas canvas = (RelationPathDesignCanvas)propObj;
		String projectKey = canvas.getAspect().getEditor().getProject();

		Cache cache = Cache.getInstance();
		CacheFormList cacheFormList = cache.getFormList();
		// Size is read once before the loop, so the form list is assumed not to change while the
		// choices are built.
		int size = cacheFormList.size();
		for(int i = 0; i < size; i++) {
			CacheForm cacheForm = cacheFormList.get(i);
			if(cacheForm.getProject().getKey().equals(projectKey)) {
				String key = cacheForm.getKey();
				String caption = cacheForm.getCaption();
				// The caption joins key and caption with one space; for example, key F1 with
				// caption Invoice gives 'F1 Invoice'.
				items.add(new KeyCaptionPair(key, key +" " + caption));			
			}
		}
		
		return items;
	}

}
