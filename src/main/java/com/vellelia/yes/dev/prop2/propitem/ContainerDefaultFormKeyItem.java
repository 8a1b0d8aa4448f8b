/*
 * Builds the choice list of default form keys for a container from every form in the shared cache,
 * rebuilding it on each getItemList call so it follows forms added or removed since the last call.
 */
package com.vellelia.yes.dev.prop2.propitem;

import com.vellelia.yes.dev.cache.Cache;
import com.vellelia.yes.dev.cache.component.CacheForm;
import com.vellelia.yes.dev.cache.component.CacheFormList;
import com.vellelia.yes.dev.prop2.IPropertyObject;
import com.vellelia.yes.dev.prop2.base.KeyCaptionPair;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

public class ContainerDefaultFormKeyItem extends IPropertyItem {
    private ObservableList<KeyCaptionPair> items = FXCollections.observableArrayList();

    public ContainerDefaultFormKeyItem() {
    }

    @Override
    public ObservableList<KeyCaptionPair> getItemList(IPropertyObject propertyObject) {
        getFormKeyItems();
        return items;
    }
    
    private void getFormKeyItems() {
        // Clearing first stops entries from an earlier call piling up, since the same list object
        // is reused.
        items.clear();

        Cache cache = Cache.getInstance();
        CacheFormList cacheFormList = cache.getFormList();
        int size = cacheFormList.size();
        for (int i = 0; i < size; i++) {
            CacheForm cacheForm = cacheFormList.get(i);
            // The caption joins key and form caption with a comma, so key Sales with caption Order
            // gives Sales,Order.
            items.add(new KeyCaptionPair(cacheForm.getKey(), cacheForm.getKey() + "," + cacheForm.getCaption()));
        }
    }
}
