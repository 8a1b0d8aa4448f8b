/*
 * Builds the choice list of data columns that a wizard list item can bind to. getItemList resets
 * one shared list, puts a blank "no field" entry first and reads the table key from the item's
 * data binding. It then calls addItems, which walks the global Cache from the form given at
 * construction to its data object and table, adding one entry per column. Any missing link ends
 * the walk and leaves just the blank entry.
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

/**
 * 向导列表(MetaWizardItem)选取数据字段的属性
 * 依赖于MetaWizardItem 的DataBinding.TableKey
 *
 */
public class WizardItemDataColumnKeyItem extends IPropertyItem {

    /**
     * The same list is reused and returned, so each getItemList call rewrites a list a caller may
     * already hold.
     */
    private ObservableList<KeyCaptionPair> items = FXCollections.observableArrayList();
    private String formKey = null;
    
    public WizardItemDataColumnKeyItem(String formKey) {
        this.formKey = formKey;
    }

    @Override
    public ObservableList<KeyCaptionPair> getItemList(IPropertyObject propertyObject) {
        items.clear();
        // The empty key lets the user leave the item unbound, and it always sits at index 0.
        items.add(new KeyCaptionPair("", DataObjectDesignerUtil.getString("NoField")));//加一个空项目
        // The cast throws ClassCastException unless the edited object's meta object is a
        // MetaWizardItem.
        MetaWizardItem metaItem = (MetaWizardItem)propertyObject.getMetaObject();
        // This stays empty when there is no data binding, and addItems then adds nothing.
        String tableKey ="";
        if(metaItem.getDataBinding()!=null) {
            tableKey = metaItem.getDataBinding().getTableKey();
        }
        addItems(tableKey);
        return items;
    }
    
    /**
     * Returns early with no change when tableKey is null or empty, or when the form, its data
     * source, the data object or the table is not found.
     */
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
        if (tableKey != null && !tableKey.isEmpty()) {
            // With a non-empty ref key, the data object is resolved from the global data object
            // list; otherwise the data source's own data object is used.
            String refObjectKey = cahceDataSource.getRefKey();
            if (refObjectKey != null && !refObjectKey.isEmpty()) {
                CacheDataObject cacheDataObject = cacheDataObjectList.getBy(refObjectKey);
                if (cacheDataObject == null) {
                    return;
                }
                else{
                     CacheTable cacheTable = cacheDataObject.getBy(tableKey);  
                     if(cacheTable == null) {
                         return;
                     }
                     int size = cacheTable.size();
                     for (int i = 0; i < size; i++) {
                          CacheColumn cacheColumn = cacheTable.get(i);
                          String key = cacheColumn.getKey();
                          String caption = cacheColumn.getCaption();
                          // Key and caption are joined with a space for display. For example, key
                          // "Qty" with caption "Quantity" shows as "Qty Quantity", while the
                          // stored value is "Qty".
                          items.add(new KeyCaptionPair(key, key+" "+caption));
                      }  
                }             
            } else {
                CacheDataObject cacheDataObject = cahceDataSource.getDataObject();
                if (cacheDataObject == null) {
                    return;
                }
                CacheTable cacheTable = cacheDataObject.getBy(tableKey);                
                if (cacheTable != null) {
                    for (int i = 0; i < cacheTable.size(); i++) {
                        CacheColumn cacheColumn = cacheTable.get(i);
                        String key = cacheColumn.getKey();
                        String caption = cacheColumn.getCaption();
                        items.add(new KeyCaptionPair(key, key+" "+caption));
                    }
                }
            }
        }
    }
}
