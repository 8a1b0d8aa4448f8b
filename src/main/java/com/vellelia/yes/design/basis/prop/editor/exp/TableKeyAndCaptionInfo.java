/*
 * Lists the data tables of one form's data source for a key and caption picker. For a chosen table
 * it hands out a ColumnKeyAndCaptionInfo over that table's columns. getCurKey offers the first
 * table of the data object as the default selection. Every lookup goes through the shared Cache
 * using the form key given at construction.
 */
package com.vellelia.yes.design.basis.prop.editor.exp;

import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.design.basis.cache.CacheDataSource;
import com.vellelia.yes.design.basis.cache.component.CacheForm;
import com.vellelia.yes.design.basis.cache.component.CacheFormList;
import com.vellelia.yes.design.basis.cache.dataobject.CacheDataObject;
import com.vellelia.yes.design.basis.cache.dataobject.CacheTable;
import com.vellelia.yes.design.basis.i18n.StringTable;
import com.vellelia.yes.dev.editor.grid.DataKeyAndCaption;
import com.vellelia.yes.dev.editor.grid.IDataKeyAndCaption;
import com.vellelia.yes.dev.editor.grid.IKeyAndCaptionInfo;

import java.util.ArrayList;
import java.util.List;

public class TableKeyAndCaptionInfo implements IKeyAndCaptionInfo {
    
    /**
     * The form whose data source is searched; each method resolves it again through the cache.
     */
    private String formKey = null;
    
    private ArrayList<IDataKeyAndCaption> dataList = null;
    
    public TableKeyAndCaptionInfo(String formKey) {
        this.formKey = formKey;
    }
    
    @Override
    public String getCurKey() {
        // Returns null when the form, its data source, its data object or its first table is
        // missing; otherwise it returns the key of the table at index 0.
        Cache cache = Cache.getInstance();
        CacheForm form = cache.getFormList().getBy(this.formKey);
        if (form == null) {
            return null;
        }
        CacheDataSource source = form.getDataSource();
        if (source != null && source.getDataObject() != null) {
            CacheTable table = source.getDataObject().get(0);
            if (table != null) {
                return table.getKey();
            }
        }
        return null;
    }
    
    @Override
    public IDataKeyAndCaption getKeyColumnInfo() {
        return new DataKeyAndCaption("Key", StringTable.getString("Common","DataTableKey"));
    }
    
    @Override
    public IDataKeyAndCaption getCaptionColumnInfo() {
        return new DataKeyAndCaption("Caption", StringTable.getString("Common","DataTableCaption"));
    }
    
    /**
     * Built once and cached. As in getCurKey, a missing form, data source or data object gives an
     * empty list.
     */
    @Override
    public List<IDataKeyAndCaption> getDataList() {
        if (this.dataList == null) {
            this.dataList = new ArrayList<IDataKeyAndCaption>();
            Cache cache = Cache.getInstance();
            CacheForm form = cache.getFormList().getBy(this.formKey);
            CacheDataSource source = form == null ? null : form.getDataSource();
            CacheDataObject cacheDataObject = source == null ? null : source.getDataObject();
            // The null check sits in the loop condition, so a missing data object skips the loop
            // and leaves the list empty.
            for (int i = 0; cacheDataObject != null && i < cacheDataObject.size(); ++i) {
                CacheTable table = cacheDataObject.get(i);
                this.dataList.add(new DataKeyAndCaption(table.getKey(), table.getCaption()));
            }
        }
        return this.dataList;
    }
    
    @Override
    public IKeyAndCaptionInfo getRelationKeyAndCaptionInfo(String tableKey) {
        // A null or empty key returns null before the cache is touched.
        if (tableKey == null || tableKey.isEmpty()) {
            return null;
        }
        Cache cache = Cache.getInstance();
        CacheFormList cacheFormList = cache.getFormList();
        CacheForm cacheForm = cacheFormList.getBy(this.formKey);
        if (cacheForm != null) {
            // A column list is created only when the table exists in this form's data object, and
            // that list looks the table up again by key on its own first use.
            CacheTable table = cacheForm.getDataSource().getDataObject().getBy(tableKey);
            if (table != null) {
                return new ColumnKeyAndCaptionInfo(this.formKey, tableKey);
            }
        }
        return null;
    }
    
    @Override
    public boolean isForExp() {
        return false;
    }
}
