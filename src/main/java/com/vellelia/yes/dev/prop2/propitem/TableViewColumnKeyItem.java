/*
 * Builds the column choices for a component placed inside a table view row. Each call resets the
 * list to a blank no-field entry, finds the enclosing row root, reads that row's table key from
 * the table view, then appends that table's columns from the cached data object of the form named
 * by formKey. A ref key on the form's data source picks the data object from the cache's global
 * list; without one, the data source's own data object is used.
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
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.tableview.DesignTableView2;
import com.vellelia.yes.dev.prop2.IPropertyObject;
import com.vellelia.yes.dev.prop2.base.KeyCaptionPair;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

public class TableViewColumnKeyItem extends IPropertyItem {
    private ObservableList<KeyCaptionPair> items = FXCollections.observableArrayList();
    /**
     * Key of the form whose data source supplies the columns; set once in the constructor.
     */
    private String formKey = null;
    
    public TableViewColumnKeyItem(String formKey) {
    	 
        this.formKey = formKey;
        
    }

    @Override
    public ObservableList<KeyCaptionPair> getItemList(IPropertyObject propertyObject) {
    	
        // Clearing first keeps repeated calls from stacking entries; the blank-key entry is always
        // first and stays even when every later lookup fails.
        this.items.clear();
        this.items.add(new KeyCaptionPair("", DataObjectDesignerUtil.getString("NoField")));
        // 获得tableRow的组件
        BaseDesignComponent2 component = (BaseDesignComponent2) propertyObject;
        // Null when the component has no table view row above it; the list then holds only the
        // blank entry.
        BaseDesignComponent2 tableRowRoot = component.getTableViewAncestorRowRoot();
        if (tableRowRoot != null) {
        	DesignTableView2 tableView = (DesignTableView2) tableRowRoot.getParent();
        	// The row root's location is used as its row index in the table view and is unboxed
        	// here, so a null location would throw.
        	int rowIndex = (Integer) tableRowRoot.getLocation();
            this.addItems(tableView.getTableRow(rowIndex).getTableKey());
        }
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
    	// The ref key names a data object in the global list, which is used in place of the data
    	// source's own one.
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
    				// The column key is what gets stored, while the caption shows both, e.g. key
    				// Amount with caption Total gives Amount Total.
    				items.add(new KeyCaptionPair(key, key + " " + caption));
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
