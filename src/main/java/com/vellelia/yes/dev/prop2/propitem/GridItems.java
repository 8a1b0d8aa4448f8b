/*
 * Lists the cached components of type 217 in the form that owns the edited component, shown as key
 * then caption.
 */
package com.vellelia.yes.dev.prop2.propitem;

import com.vellelia.yes.dev.cache.Cache;
import com.vellelia.yes.dev.cache.component.CacheComponent;
import com.vellelia.yes.dev.cache.component.CacheForm;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.prop2.IPropertyObject;
import com.vellelia.yes.dev.prop2.base.KeyCaptionPair;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

public class GridItems extends IPropertyItem {

	private ObservableList<KeyCaptionPair> items = FXCollections.observableArrayList();
	
	public GridItems() {
    }
	
	@Override
	public ObservableList<KeyCaptionPair> getItemList(IPropertyObject propertyObject) {
		// The shared list is cleared first, so each call reflects the cache as it stands; the
		// edited object must be a BaseDesignComponent2 with a site.
		items.clear();
		
		BaseDesignComponent2 component = (BaseDesignComponent2) propertyObject;
		
		Cache cache = Cache.getInstance();
		CacheForm cacheForm = cache.getFormList().getBy(component.getSite().getFormKey());
		for (int i = 0; i < cacheForm.getComponentCount(); i++) {
            CacheComponent CacheComp = cacheForm.getComponentAt(i);
            
            if (CacheComp.getType() == 217) {
            	// For example, key Grid1 with caption Lines gives the entry "Grid1 Lines".
            	items.add(new KeyCaptionPair(CacheComp.getKey(), CacheComp.getKey() + " " + CacheComp.getCaption()));
            }
        }
		
		return items;
	}
}
