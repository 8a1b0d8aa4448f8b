package com.vellelia.yes.mid.dict;

import com.vellelia.yes.struct.dict.ItemTableMetaDatas;
import com.vellelia.yes.tools.preparesql.PrepareSQL;
import com.vellelia.yigo.struct.dict.ItemData;

import java.util.List;
import java.util.Map;

/**
 * Supplies the SQL a dictionary uses to load, navigate and locate items.
 */
public interface IDictPolicy {

    /**
     * Get the sql and parameterValue of cache by id of the data.
     * 
     * @param ids
     *            item ids
     * @return sql and parameterValues
     */
    public Map<String, PrepareSQL> getItemSQL(List<Long> ids);

    /**
     * Get item tablemetadatas by item key.
     * 
     * @param itemKey
     *            item key
     * @return item table meta datas
     */
    public ItemTableMetaDatas getItemTableMetaDatas(String itemKey);

    /**
     * Returns the sql that adjusts the parent ID relation.
     * 
     * @param childData
     *            The data need adjust correct.
     * @param coorectlyItemData
     *            The correct data.
     * @return sql
     */
    public PrepareSQL getAdjustChildrenSQL(ItemData childData, ItemData coorectlyItemData);

    /**
     * Get the sql for get parent id of the item.
     * 
     * @param itemData
     *            item data
     * @return sql
     */
    public PrepareSQL getParentIDSQL(ItemData itemData) throws Throwable;

    /**
     * Get the sql for get children.
     * 
     * @param data
     *            Parent item data
     * @param sqlWhere
     *            sql where
     * @param level
     *            enable type
     * @param ignoreRights
     *            ignoreRights or no
     * @return sql
     */
    public PrepareSQL getChildrenSQL(ItemData data, PrepareSQL sqlWhere, int level, boolean ignoreRights) throws Throwable;

    /**
     * Get the sql for get children.
     * 
     * @param data
     *            Parent item data
     * @param sqlWhere
     *            sql where
     * @param level
     *            enable type
     * @return sql
     */
    public PrepareSQL getChildrenSQL(ItemData data, PrepareSQL sqlWhere, int level) throws Throwable;

    /**
     * Get the sql for get all children.
     * 
     * @param data
     *            Parent item data
     * @param enableType
     *            enable data or no
     * @return sql
     */
    public PrepareSQL getAllChildrenSQL(ItemData data, int enableType);

    /**
     * Get the sql for get all children.
     * 
     * @param itemDatas
     *            Parent item datas
     * @param enableType
     *            enable data or no
     * @return sql
     */
    public PrepareSQL getAllChildrenSQL(List<ItemData> itemDatas, int enableType);

    /**
     * Get the sql for locating.
     * 
     * @param colKeys
     *            Column key list
     * @param value
     *            Column value
     * @param SQLWhere
     *            SQL where
     * @param parentData
     *            parent data
     * @param enableType
     *            enable type
     * @param fuzzy
     *            Is fuzzy query or not
     * @return sql
     */
    public PrepareSQL getQuerySQL(String colKeys, Object value, PrepareSQL SQLWhere, ItemData parentData, int enableType, boolean fuzzy);

    /**
     * Get the sql of Dict caching.
     * 
     * @param conditionSQL
     *            sql where
     * @param enableType
     *            enable type
     * @return sql
     */
    public Map<String, PrepareSQL> getAllItemSQL(PrepareSQL conditionSQL, int enableType);
    
    /**
     * The callback, when set, is applied to column names in the generated select lists and key
     * columns.
     */
    public void setEscapeCallback(IEscapeCallback cb);
    
}
