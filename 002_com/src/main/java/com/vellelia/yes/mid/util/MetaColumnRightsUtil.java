/*
 * Resolves which dictionary keys a data-object column is bound to, and from them decides whether
 * reading that column needs dictionary rights. getItemKey looks for the key on the column itself
 * first. It then searches a form control, a grid cell and list-view columns bound to the same
 * table and column, and memoizes the answer in a static map shared by every caller. isNeedRight
 * builds on getItemKey and checks the keys against the global dictionary-rights definition. The
 * remaining methods answer related questions about dynamic-dictionary bindings (241) using the
 * same control, grid cell, list-view lookup order.
 */
package com.vellelia.yes.mid.util;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.factory.MetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.MetaDict;
import com.vellelia.yigo.meta.form.component.control.MetaDynamicDict;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListViewColumn;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDictProperties;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.meta.rights.MetaDictRightsCollection;
import com.vellelia.yigo.meta.util.MetaUtil;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MetaColumnRightsUtil {

    /**
     * 存放 字段与所绑定的字典key的映射
     */
    private static ConcurrentHashMap<String, List<String>> columnKeyToItemkeysMap = null;

    /**
     * Returns whether reading the column needs rights: needRights 1 always does, 0 depends on the
     * bound dictionaries, and any other value does not.
     */
    public static boolean isNeedRight(MetaColumn column, String formKey, String tableKey, DataTable resultTable) throws Throwable {
        int needRights = column.getNeedRights();
        if (needRights == 0) { // 需要检查字典
            List<String> crRights = getItemKey(column, formKey, tableKey, resultTable);
            // A column with no resolvable dictionary needs no check, and returning here also skips
            // loading the form.
            if (crRights.isEmpty()) {
                return false;
            }
            
            MetaForm metaForm = MetaFactory.getGlobalInstance().getMetaForm(formKey);
            MetaDataObject metaDataObject = MetaUtil.getDataObject(MetaFactory.getGlobalInstance(), metaForm);

            // For a ParentID column whose data object has secondary type 3, the check is skipped
            // only when exactly one dictionary key is bound and it equals the data object's key,
            // ignoring case; with two or more keys the normal check below runs.
            if (column.getKey().equalsIgnoreCase("ParentID") && metaDataObject != null) {
                String itemKey = metaDataObject.getKey();
                // 自引用表需检查字典权限，且字典id和表单对象id相同时忽略字典权限
                if (metaDataObject.getSecondaryType() == 3 && crRights.size() == 1
                        && crRights.get(0).equalsIgnoreCase(itemKey)) {
                    return false;
                }
            }

            // 只按第一个字典判断
            MetaDictRightsCollection dicts = MetaFactory.getGlobalInstance().getRightsDefinition().getDictRightsCollection();
            // crRights is known to be non-empty here, so this loop always returns and the final
            // false is reached only when needRights is neither 0 nor 1.
            for (String itemKey : crRights) {
                return dicts.contains(itemKey);
            }
        
        } else if (needRights == 1) {
            return true;
        }

        return false;
    }

    /**
     * 获取字段所绑定的字典key
     * <br><br/>
     * 1. 从MetaColumn 中读取字典key <br><br/>
     * 2. 从控件中读取字典key <br><br/>
     * 3. 从字典控件的数据绑定中读取字典key <br><br/>
     * @throws Throwable 
     */
    public static List<String> getItemKey(MetaColumn column, String formKey, String tableKey, DataTable resultTable) throws Throwable {
        // The call that creates the map skips the lookup. Later calls return the cached list
        // itself, which is the same List instance handed to earlier callers, so changing a
        // returned list changes the cache.
        if (columnKeyToItemkeysMap == null)
            columnKeyToItemkeysMap = new ConcurrentHashMap<>();
        else {
            List<String> cacheKeys = columnKeyToItemkeysMap.get(formKey + "_" + tableKey + "_" + column.getKey());
            if (cacheKeys != null)
                return cacheKeys;
        }

        List<String> keys = new ArrayList<String>();
        boolean dynamicDict = false;


        // An item key set directly on the column wins over any form binding and is cached at once.
        String itemKey = column.getItemKey();
        if (!StringUtil.isBlankOrNull(itemKey)) {
            keys.add(itemKey);
            columnKeyToItemkeysMap.put(formKey + "_" + tableKey + "_" + column.getKey(), keys);
            return keys;
        }
        
        int needRights = column.getNeedRights();
        // Only needRights 0 or 1 search the form; for any other value, or for a blank formKey, the
        // result is an empty list that is then cached.
        if (needRights == 0 || needRights == 1) {
            if (StringUtil.isBlankOrNull(formKey)) {
                columnKeyToItemkeysMap.put(formKey + "_" + tableKey + "_" + column.getKey(), keys);
                return keys;
            }
            
            MetaForm metaForm = MetaFactory.getGlobalInstance().getMetaForm(formKey);
            MetaComponent component;
            
            // 控件类型 206: 字典, 241: 动态字典
            if ((component = metaForm.getComponentByDataBinding(tableKey, column.getKey())) != null) {
                if (component.getControlType() == 206) {
                    keys.add(((MetaDict) component).getItemKey());
                } else if (component.getControlType() == 241 && (dynamicDict = true) && resultTable != null) {
                    MetaComponent dictKeyComp = metaForm.componentByKey(((MetaDynamicDict) component).getRefKey());
                    for (int i = 0; i < resultTable.size(); i++)
                        keys.add(resultTable.getString(i, dictKeyComp.getColumnKey()));
                }
            }
            
            MetaGridCell cell;
            // Grid cells are searched only when no control produced a key, with the same 206 and
            // 241 handling; here the ref key names another grid cell.
            if (keys.isEmpty() && (cell = metaForm.getCellByDataBinding(tableKey, column.getKey())) != null) {
                if (cell.getCellType() == 206) {
                    keys.add(((MetaDictProperties) cell.getProperties()).getItemKey());
                } else if (cell.getCellType() == 241 && (dynamicDict = true) && resultTable != null) {
                    MetaGridCell dictKeyCell = metaForm.metaGridCellByKey(((MetaDictProperties) cell.getProperties()).getRefKey());
                    for (int i = 0; i < resultTable.size(); i++)
                        keys.add(resultTable.getString(i, dictKeyCell.getColumnKey()));
                }
            }
            
            StringHashMap<MetaListViewColumn> listViewColMap = metaForm.getListViewColumnMap(); 
            // List-view columns are matched on their data column key, ignoring case and tableKey.
            // The loop does not stop at a match, so every matching list-view column adds its keys.
            if (keys.isEmpty() && listViewColMap != null) {
                for (Map.Entry<String, MetaListViewColumn> entry : listViewColMap.entrySet()) {
                    MetaListViewColumn listViewColumn = entry.getValue();
                    String listViewBinding = listViewColumn.getDataColumnKey();
                    if (listViewColumn.getColumnType() == 206 && listViewBinding.equalsIgnoreCase(column.getKey())) {
                        keys.add(((MetaDictProperties) listViewColumn.getProperties()).getItemKey());
                    } else if (listViewColumn.getColumnType() == 241 &&
                            listViewBinding.equalsIgnoreCase(column.getKey()) && (dynamicDict = true) && resultTable != null) {
                        MetaListViewColumn refListViewColumn = listViewColMap.get(((MetaDictProperties) listViewColumn.getProperties()).getRefKey());
                        for (int i = 0; i < resultTable.size(); i++)
                            keys.add(resultTable.getString(i, refListViewColumn.getDataColumnKey()));
                    }
                }
            }
        }

        // An empty result is cached too, so a column with no dictionary is not resolved again.
        // Keys of a dynamic dictionary depend on the result rows and are not cached.
        if (!dynamicDict)
            columnKeyToItemkeysMap.put(formKey + "_" + tableKey + "_" + column.getKey(), keys);
        return keys;
    }
    
    /**
     * 判断是否是动态字典
     * @param formKey
     * @param tableKey
     * @param key
     * @return
     * @throws Throwable 
     */
    public static boolean isDynamicComponent(String formKey, String tableKey, String key) throws Throwable {
        MetaForm metaForm = MetaFactory.getGlobalInstance().getMetaForm(formKey);
        MetaComponent component;
        if ((component = metaForm.getComponentByDataBinding(tableKey, key)) != null) {
            if (component.getControlType() == 241)
                return true;
            else
                return false;
        }
        
        MetaGridCell cell;
        if ((cell = metaForm.getCellByDataBinding(tableKey, key)) != null) {
            if (cell.getCellType() == 241)
                return true;
            else
                return false;
        }
        
        StringHashMap<MetaListViewColumn> listViewColMap = metaForm.getListViewColumnMap(); 
        if (listViewColMap != null) {
            for (Map.Entry<String, MetaListViewColumn> entry : listViewColMap.entrySet()) {
                MetaListViewColumn listViewColumn = entry.getValue();
                // List-view columns match on data column key alone, ignoring case, and the first
                // match decides.
                if (listViewColumn.getDataColumnKey().equalsIgnoreCase(key)) {
                    if (listViewColumn.getColumnType() == 241)
                        return true;
                    else
                        return false;
                }
            }
        }
        
        return false;
    }
    
    /**
     * 获取动态字典的绑定字典的控件
     * @param formKey
     * @param tableKey
     * @param key
     * @return
     * @throws Throwable
     */
    public static String getDynamicComponentRefKey(String formKey, String tableKey, String key) throws Throwable {
        MetaForm metaForm = MetaFactory.getGlobalInstance().getMetaForm(formKey);
        MetaComponent component;
        if ((component = metaForm.getComponentByDataBinding(tableKey, key)) != null) {
            if (component.getControlType() == 241)
                return ((MetaDynamicDict) component).getRefKey();
        }
        
        MetaGridCell cell;
        if ((cell = metaForm.getCellByDataBinding(tableKey, key)) != null) {
            if (cell.getCellType() == 241)
                return ((MetaDictProperties) cell.getProperties()).getRefKey();
        }
        
        StringHashMap<MetaListViewColumn> listViewColMap = metaForm.getListViewColumnMap();
        if (listViewColMap != null) {
            for (Map.Entry<String, MetaListViewColumn> entry : listViewColMap.entrySet()) {
                MetaListViewColumn listViewColumn = entry.getValue();
                if (listViewColumn.getColumnType() == 241 &&
                    listViewColumn.getDataColumnKey().equalsIgnoreCase(key)) {
                    return ((MetaDictProperties) listViewColumn.getProperties()).getRefKey();
                }
            }
        }
        
        return "";
    }
    
    /**
     * 找出控件所绑定的字段
     * @param formKey
     * @param componentKey
     * @return
     * @throws Throwable
     */
    public static String getColumnKeyOfDynamicComponent(String formKey, String componentKey) throws Throwable {
        MetaForm metaForm = MetaFactory.getGlobalInstance().getMetaForm(formKey);
        
        MetaComponent component = metaForm.componentByKey(componentKey);
        if (component != null) {
            return component.getDataBinding().getColumnKey();
        }
        
        MetaGridCell cell = metaForm.metaGridCellByKey(componentKey);
        if (cell != null) {
            return cell.getDataBinding().getColumnKey();
        }
        
        MetaListViewColumn listViewColumn = metaForm.metaListViewColumnByKey(componentKey);
        if (listViewColumn != null) {
            return listViewColumn.getDataColumnKey();
        }
        
        return "";
    }
}
