/*
 * Builds the column choices for a wizard item: the list is reset to a blank no-field entry, the
 * table key is read from the wizard item's item list, and the columns of that table are appended
 * from the cached data object of the form named by formKey. When the form's data source has a ref
 * key, the data object is looked up by that key in the cache's global list; otherwise the data
 * source's own data object is used. The list is refilled in place on each call.
 */
package com.vellelia.yes.dev.prop2.propitem;

import com.vellelia.yes.dev.cache.Cache;
import com.vellelia.yes.dev.cache.CacheDataSource;
import com.vellelia.yes.dev.cache.component.CacheForm;
import com.vellelia.yes.dev.cache.dataobject.CacheColumn;
import com.vellelia.yes.dev.cache.dataobject.CacheDataObject;
import com.vellelia.yes.dev.cache.dataobject.CacheDataObjectList;
import com.vellelia.yes.dev.cache.dataobject.CacheTable;
import com.vellelia.yes.dev.dataobject.DataObjectDesignerUtil;
import com.vellelia.yes.dev.prop2.IPropertyObject;
import com.vellelia.yes.dev.prop2.base.KeyCaptionPair;
import com.vellelia.yigo.meta.form.component.control.wizardlist.MetaWizardItem;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

public class WizardItemColumnKeyItem extends IPropertyItem {
    private ObservableList<KeyCaptionPair> items = FXCollections.observableArrayList();
    /**
     * Key of the form whose data source supplies the columns; set once in the constructor.
     */
    private String formKey = null;
    
    public WizardItemColumnKeyItem(String formKey) {
        this.formKey = formKey;
    }

    @Override
    public ObservableList<KeyCaptionPair> getItemList(IPropertyObject propertyObject) {
        // Clearing first keeps repeated calls from stacking entries; the blank-key entry then
        // always stays at the top, even when no columns are found.
        this.items.clear();
        this.items.add(new KeyCaptionPair("", DataObjectDesignerUtil.getString("NoField")));
        
        // The property object's meta object must be a MetaWizardItem, else the cast throws.
        MetaWizardItem metaItem = (MetaWizardItem) propertyObject.getMetaObject();
        // Stays empty when the item has no item list, which later makes addItems stop before
        // adding any columns.
        String tableKey = "";
        if (metaItem.getItemList() != null) {
        	tableKey = metaItem.getItemList().getTableKey();
        }
        
        this.addItems(tableKey);
        return items;
    }
    
    private void addItems(String tableKey) {
    	Cache cache = Cache.getInstance();
    	CacheDataObjectList cacheDataObjectList = cache.getDataObjectList();
    	CacheForm cacheForm = cache.getFormList().getBy(this.formKey);
    	if (cacheForm == null) {
    		return;
    	}
    	if (cacheForm.getDataSource() == null) {
    		return;
    	}
    	
    	CacheDataSource cahceDataSource = cacheForm.getDataSource();
    	
    	if (tableKey == null || tableKey.isEmpty()) {
    		return;
    	}
    	
    	String refObjectKey = cahceDataSource.getRefKey();
    	if (refObjectKey != null && !refObjectKey.isEmpty()) { // 有关联的dataObject;
    		CacheDataObject cacheDataObject = cacheDataObjectList.getBy(refObjectKey);
    		if (cacheDataObject == null) {
    			return;
    		}
			CacheTable cacheTable = cacheDataObject.getBy(tableKey);
			if (cacheTable != null) {
    			int size = cacheTable.size();
    			for (int i = 0; i < size; i ++) {
    				CacheColumn cacheColumn = cacheTable.get(i);
    				String key = cacheColumn.getKey();
        			String caption = cacheColumn.getCaption();
    				items.add(new KeyCaptionPair(key,  key + " " + caption));
    			}
    		}
    	
    	} else {
    		CacheDataObject cacheDataObject = cahceDataSource.getDataObject();
    		if (cacheDataObject == null) {
    			return;
    		}
			CacheTable cacheTable = cacheDataObject.getBy(tableKey);
			if (cacheTable != null) {
				for (int i = 0; i < cacheTable.size(); i ++) {
    				CacheColumn cacheColumn = cacheTable.get(i);
    				String key = cacheColumn.getKey();
        			String caption = cacheColumn.getCaption();
    				items.add(new KeyCaptionPair(key, key + " " + caption));
    			}
			}
    	}
    }
}
