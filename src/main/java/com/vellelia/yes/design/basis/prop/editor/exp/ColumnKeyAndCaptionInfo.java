/*
 * Supplies the key and caption of each column of one data table in one form to a key and caption
 * picker, reading them from the shared Cache. The list is built on the first request and kept, so
 * this instance does not see later cache changes.
 */
package com.vellelia.yes.design.basis.prop.editor.exp;

import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.design.basis.cache.dataobject.CacheColumn;
import com.vellelia.yes.design.basis.cache.dataobject.CacheTable;
import com.vellelia.yes.design.basis.i18n.StringTable;
import com.vellelia.yes.dev.editor.grid.DataKeyAndCaption;
import com.vellelia.yes.dev.editor.grid.IDataKeyAndCaption;
import com.vellelia.yes.dev.editor.grid.IKeyAndCaptionInfo;

import java.util.ArrayList;
import java.util.List;

public class ColumnKeyAndCaptionInfo implements IKeyAndCaptionInfo {
    
    private String tableKey = null;
    
    private String formKey = null;
    
    private ArrayList<IDataKeyAndCaption> dataList = null;
    
    public ColumnKeyAndCaptionInfo(String formKey, String tableKey) {
        this.formKey = formKey;
        this.tableKey = tableKey;
    }
    
    @Override
    public IDataKeyAndCaption getKeyColumnInfo() {
        // Header for the key column, with its caption localized through StringTable.
        return new DataKeyAndCaption("Key", StringTable.getString("Common","FieldKey"));
    }
    
    @Override
    public IDataKeyAndCaption getCaptionColumnInfo() {
        return new DataKeyAndCaption("Caption", StringTable.getString("Common","FieldCaption"));
    }
    
    @Override
    public List<IDataKeyAndCaption> getDataList() {
        if (this.dataList == null) {
            this.dataList = new ArrayList<IDataKeyAndCaption>();
            // Resolves the form by formKey, then its data source's data object, then the table by
            // tableKey; each column adds one key and caption pair in table order.
            CacheTable table = Cache.getInstance().getFormList().getBy(this.formKey).getDataSource().getDataObject().getBy(this.tableKey);
            for (int i = 0; i < table.size(); ++i) {
                CacheColumn column = table.get(i);
                this.dataList.add(new DataKeyAndCaption(column.getKey(), column.getCaption()));
            }
        }
        return this.dataList;
    }
    
    @Override
    public IKeyAndCaptionInfo getRelationKeyAndCaptionInfo(String relationKey) {
        // Always null: nothing deeper is offered beneath a column.
        return null;
    }
    
    @Override
    public boolean isForExp() {
        return false;
    }
    
    @Override
    public String getCurKey() {
        return null;
    }
    
}
