/*
 * Lists every form in the shared Cache for a key and caption picker, with an entry for the current
 * form first. For a chosen form it hands out a FieldKeyAndCaptionInfo over that form's components.
 * The form list is built once per instance and reused.
 */
package com.vellelia.yes.design.basis.prop.editor.exp;

import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.design.basis.cache.component.CacheForm;
import com.vellelia.yes.design.basis.cache.component.CacheFormList;
import com.vellelia.yes.design.basis.i18n.StringTable;
import com.vellelia.yes.dev.editor.grid.DataKeyAndCaption;
import com.vellelia.yes.dev.editor.grid.IDataKeyAndCaption;
import com.vellelia.yes.dev.editor.grid.IKeyAndCaptionInfo;

import java.util.ArrayList;
import java.util.List;

public class FormKeyAndCaptionInfo implements IKeyAndCaptionInfo {
    
    private String curFormKey = null;
    
    private ArrayList<IDataKeyAndCaption> dataList = null;
    
    public FormKeyAndCaptionInfo(String curFormKey) {
        this.curFormKey = curFormKey;
    }
    
    @Override
    public IDataKeyAndCaption getKeyColumnInfo() {
        return new DataKeyAndCaption("Key", StringTable.getString("Common","FormKey"));
    }
    
    @Override
    public IDataKeyAndCaption getCaptionColumnInfo() {
        return new DataKeyAndCaption("Caption", StringTable.getString("Common","FormCaption"));
    }
    
    @Override
    public List<IDataKeyAndCaption> getDataList() {
        if (dataList == null) {
            dataList = new ArrayList<IDataKeyAndCaption>();
            String currentStr = StringTable.getString("Common","Current");
            // The first row pairs the current form's key with the localized word for current
            // wrapped in asterisks, so a lookup returning Current gives *Current*. Because the
            // loop below adds every cached form, the current form can appear a second time with
            // its real caption.
            DataKeyAndCaption curData = new DataKeyAndCaption(this.curFormKey, "*" + currentStr + "*");
            dataList.add(curData);
            Cache cache = Cache.getInstance();
            CacheFormList cacheFormList = cache.getFormList();
            int size = cacheFormList.size();
            for (int i = 0; i < size; i++) {
                CacheForm cacheForm = cacheFormList.get(i);
                dataList.add(new DataKeyAndCaption(cacheForm.getKey(), cacheForm.getCaption()));
            }
        }
        return dataList;
    }
    
    @Override
    public boolean isForExp() {
        return false;
    }
    
    @Override
    public String getCurKey() {
        // Returns the key given to the constructor unchanged, which may be null.
        return curFormKey;
    }
    
    /**
     * Returns a field list for the given form key when that form is in the cache; a null, empty or
     * unknown key gives null.
     */
    @Override
    public IKeyAndCaptionInfo getRelationKeyAndCaptionInfo(String formKey) {
        if (formKey == null || formKey.length() == 0) {
            return null;
        }
        Cache cache = Cache.getInstance();
        CacheFormList cacheFormList = cache.getFormList();
        CacheForm cacheForm = cacheFormList.getBy(formKey);
        if (cacheForm != null) {
            // The field list is keyed by the cached form's own key rather than by the argument.
            IKeyAndCaptionInfo fieldInfo = new FieldKeyAndCaptionInfo(cacheForm.getKey());
            return fieldInfo;
        }
        return null;
    }
}
