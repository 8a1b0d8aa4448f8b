/*
 * Lists the tables of the data object behind a named form as key/caption choices, either every
 * table or, when onlyDetail is set, only tables whose mode is not 0. getItemList rebuilds the list
 * with a leading empty-key no-table entry, while getBaseItemList rebuilds it without that entry;
 * both clear and reuse the same list.
 */
package com.vellelia.yes.dev.prop2.propitem;

import com.vellelia.yes.dev.cache.Cache;
import com.vellelia.yes.dev.cache.CacheDataSource;
import com.vellelia.yes.dev.cache.component.CacheForm;
import com.vellelia.yes.dev.cache.dataobject.CacheDataObject;
import com.vellelia.yes.dev.cache.dataobject.CacheDataObjectList;
import com.vellelia.yes.dev.cache.dataobject.CacheTable;
import com.vellelia.yes.dev.dataobject.DataObjectDesignerUtil;
import com.vellelia.yes.dev.prop2.IPropertyObject;
import com.vellelia.yes.dev.prop2.base.KeyCaptionPair;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

public class DBTableKeyItem extends IPropertyItem {
    private ObservableList<KeyCaptionPair> items = FXCollections.observableArrayList();
    private String formKey = null;
    /**
     * Defaults to false through the one-argument constructor, which gives all tables.
     */
    private boolean onlyDetail = false;

    public DBTableKeyItem(String formKey) {
        this(formKey, false);
    }

    public DBTableKeyItem(String formKey, boolean onlyDetail) {
        this.formKey = formKey;
        this.onlyDetail = onlyDetail;
    }

    @Override
    public ObservableList<KeyCaptionPair> getItemList(IPropertyObject propertyObject) {
        getItems();
        return items;
    }

    /**
     * Returns the tables without the empty no-table entry; it shares the list with getItemList, so
     * a later call to either replaces the other's contents.
     */
    public ObservableList<KeyCaptionPair> getBaseItemList() {
        items.clear();
        createBaseItems();
        return items;
    }

    private void getItems() {
        items.clear();
        items.add(new KeyCaptionPair("", DataObjectDesignerUtil.getString("NoTable")));
        createBaseItems();
    }

    /**
     * Assumes formKey names a cached form that has a data source. Unlike DBColumnKeyItem, nothing
     * here checks for null, so a missing form throws.
     */
    private void createBaseItems() {
        Cache cache = Cache.getInstance();
        CacheForm cacheForm = cache.getFormList().getBy(formKey);
        CacheDataSource cacheDataSource = cacheForm.getDataSource();
        CacheDataObjectList cacheDataObjectList = cache.getDataObjectList();
        String refObjectKey = cacheDataSource.getRefKey();
        // A non-empty ref key selects the data object from the cache list by that key; otherwise
        // the data source's own data object is used, the same rule DBColumnKeyItem follows.
        boolean isRefObject = refObjectKey != null && !refObjectKey.isEmpty();
        CacheDataObject cacheDataObject = null;
        if (isRefObject) {
            cacheDataObject = cacheDataObjectList.getBy(refObjectKey);
        } else {
            cacheDataObject = cacheDataSource.getDataObject();
        }
        // If no data object is found the list keeps only what was added before, such as the
        // no-table entry.
        if (cacheDataObject != null) {
            int size = cacheDataObject.size();
            for (int i = 0; i < size; i++) {
                CacheTable cacheTable = cacheDataObject.get(i);
                // onlyDetail 时跳过 Mode 为 0 的表
                if (onlyDetail && (cacheTable.getMode() == 0)) {
                    continue;
                }
                String key = cacheTable.getKey();
                String caption = cacheTable.getCaption();
                // The caption is key, a space, then the table caption, as in the column list.
                KeyCaptionPair pair = new KeyCaptionPair(key, key + " " + caption);
                items.add(pair);
            }
        }
    }
}
