/*
 * Reads and updates dictionary items in the database for the IDictIO interface. Every query
 * follows one path: an IDictPolicy built for the item key supplies a PrepareSQL, ClusterUtil
 * derives a cluster condition from it that DBUtil appends as a filter, and, where rights apply, an
 * "IN (...)" subquery from OperatorRightsUtil narrows the rows, with its values added after the
 * others to match placeholder order. Full items are assembled by createItems from one DataTable
 * per table of the data object, main table first, while lookup, locate, getParentID and
 * getChildren return only item key and OID pairs. The class has no fields; each method takes its
 * database manager and metadata from the passed context.
 */
package com.vellelia.yes.mid.dict.io;

import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yes.mid.connection.DBUtil;
import com.vellelia.yes.mid.connection.dbmanager.BatchPsPara;
import com.vellelia.yes.mid.connection.dbmanager.PSArgs;
import com.vellelia.yes.mid.dict.DictPolicyFactory;
import com.vellelia.yes.mid.dict.IDictPolicy;
import com.vellelia.yes.mid.dict.ItemFilterUtil;
import com.vellelia.yes.mid.query.MetaTableColumnMetaData;
import com.vellelia.yes.mid.rights.IRightsProvider;
import com.vellelia.yes.mid.rights.OperatorRightsUtil;
import com.vellelia.yes.mid.rights.RightsProviderFactory;
import com.vellelia.yes.mid.util.ClusterUtil;
import com.vellelia.yes.struct.dict.ItemRow;
import com.vellelia.yes.struct.dict.ItemTableBase;
import com.vellelia.yes.struct.dict.ItemTableMetaData;
import com.vellelia.yes.struct.dict.ItemTableMetaDatas;
import com.vellelia.yes.tools.dic.item.DictMetaDatasFactory;
import com.vellelia.yes.tools.preparesql.PrepareSQL;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaLayer;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.mid.dict.io.IDictIO;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.dict.Item;
import com.vellelia.yigo.struct.dict.ItemData;
import com.vellelia.yigo.tools.dict.IItemFilter;
import com.vellelia.yigo.tools.ve.VE;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DictDBIO implements IDictIO {

    /**
     * Sets the main table's enable column to _enable for each listed OID in one batch update; if
     * anything throws, the dictionary cache entry for _itemKey is removed and the same throwable
     * is rethrown.
     */
    @Override
    public void enabledDict(DefaultContext _ctx, String _itemKey, List<Long> _itemOids, int _enable) throws Throwable {
        try {
            MidVE ve = _ctx.getVE();
            IDBManager dbManager = _ctx.getDBManager();
            ItemTableMetaData mainTable = DictMetaDatasFactory.getInstance().getDictMetaDatas(ve, _itemKey).getMainTable();

            String mainTableName = mainTable.getTableName();
            String mainEnableColName = mainTable.getEnableColumnName();
            String mainOidColName = mainTable.getOIDColumnName();
            // The OID placeholder comes first, so each batch row binds the OID before any cluster
            // values from the filter appended after the WHERE clause.
            String sql = "UPDATE " + mainTableName + " SET " + mainEnableColName + " = " + _enable + " WHERE " + mainOidColName + " = ?";

            PrepareSQL psql = new PrepareSQL();
            // psql is passed in so that the cluster condition's parameter values can be read from
            // it in the loop below.
            String clusterCondition = ClusterUtil.createClusterCondition(_ctx,_itemKey,psql);
            sql = DBUtil.appendSQLFilter(sql, clusterCondition);
            BatchPsPara psPara = new BatchPsPara(sql);

            // Every OID needs its own complete argument set, so the cluster values are added again
            // for each row; an empty OID list adds no argument sets.
            for(Long itemOid : _itemOids) {
                PSArgs args = new PSArgs();
                args.addLongArg(itemOid);
                if(clusterCondition != null && !clusterCondition.isEmpty()){
                    for(Object para : psql.getPrepareValues()){
                        args.addArg(1010, para);
                    }
                }
                psPara.putArgs(args);
            }
            dbManager.executeUpdate(psPara);
        } catch (Throwable e) {
            // The cache entry is removed only on this failure path; a successful update does not
            // touch it.
            if (_ctx != null) {
                _ctx.getVE().getDictCache().removeDictCache(_itemKey);
            }
            throw e;
        }
    }

    /**
     * Loads full items for the given OIDs in the order of the OID list. Returns null, not an empty
     * list, when the list is null, empty, or holds only negative OIDs.
     */
    @Override
    public List<Item> loadItems(DefaultContext _ctx, String _itemKey, List<Long> _itemOids) throws Throwable {
        if (_itemOids == null || _itemOids.size() == 0) {
            return null;
        }
        // Negative OIDs are removed from the caller's own list, so it must be modifiable and the
        // caller sees it shortened; for example [5, -1, 7] becomes [5, 7].
        Iterator<Long> iterator = _itemOids.iterator();
        while (iterator.hasNext()) {
            if (iterator.next() < 0) {
                iterator.remove();
            }
        }
        if (_itemOids.size() == 0) {
            return null;
        }
        VE ve = _ctx.getVE();
        IDBManager dbManager = _ctx.getDBManager();

        IDictPolicy policy = DictPolicyFactory.INSTANCE.createDictPolicy(_ctx, _itemKey);
        // The callback lets the policy escape keywords through this context's database manager
        // while it builds its SQL.
        policy.setEscapeCallback(new KeywordEscapeCallback(this, dbManager));
        // The policy returns one prepared query per table key, built from the remaining OIDs.
        Map<String, PrepareSQL> sqls = policy.getItemSQL(_itemOids);
        HashMap<String, DataTable> dataTables = new HashMap<String, DataTable>();
        MetaDataObject dataObject = ve.getMetaFactory().getDataObject(_itemKey);
        for (String tableKey : sqls.keySet()) {
            PrepareSQL psql = sqls.get(tableKey);
            // Each table's query gets its own cluster condition, derived from that table's
            // PrepareSQL.
            String clusterCondition = ClusterUtil.createClusterCondition(_ctx,_itemKey,psql);
            String sql = DBUtil.appendSQLFilter(psql.getSQL(),clusterCondition);
            MetaTable metaTable = dataObject.getTable(tableKey);
            DataTable dt = dbManager.execPrepareQuery(sql, new MetaTableColumnMetaData(metaTable),
                    psql.getPrepareValues());
            dataTables.put(tableKey, dt);
        }
        // createItems returns items in hash-map order, so the sort is what restores the order of
        // _itemOids.
        List<Item> items = createItems(ve, _itemKey, dataTables);
        items.sort(new ItemOrderComparator(this, _itemOids));
        return items;
    }

    /**
     * Builds items in two passes: one Item per main-table row with a positive OID, keyed by that
     * OID, then every row of each other table is attached to the Item whose OID equals the row's
     * SOID. Only columns marked for caching are copied into rows. The main table's DataTable must
     * be present in _dataTables.
     */
    private List<Item> createItems(VE _ve, String _itemKey, HashMap<String, DataTable> _dataTables) throws Throwable {
        HashMap<Long, Item> itemMap = new HashMap<Long, Item>();
        MetaDataObject dataObject = _ve.getMetaFactory().getDataObject(_itemKey);

        String mainTableKey = dataObject.getMainTableKey();
        DataTable mainDT = _dataTables.get(mainTableKey);
        MetaTable mainMetaTable = dataObject.getTable(mainTableKey);
        int mainTableMode = mainMetaTable.getTableMode();
        String oidColName = mainMetaTable.getOIDColumn().getBindingDBColumnName();
        // Resets the cursor so the whole table is read from its first row.
        mainDT.beforeFirst();
        while (mainDT.next()) {
            ItemRow row = new ItemRow();
            for (Iterator<MetaColumn> iter = mainMetaTable.iterator(); iter.hasNext();) {
                MetaColumn metaColumn = iter.next();
                if (metaColumn.getCache())
                    row.setValue(metaColumn.getKey(), mainDT.getObject(metaColumn.getBindingDBColumnName()));
            }
            long oid = TypeConvertor.toLong(mainDT.getObject(oidColName));
            // Rows whose OID is zero or less produce no item.
            if (oid > 0) {
                // main table
                ItemTableBase itemTableBase = new ItemTableBase(_itemKey);
                itemTableBase.setKey(mainTableKey);
                itemTableBase.setTableMode(mainTableMode);
                itemTableBase.addItemRow(row);

                Item item = new Item();
                // true marks this as the item's main table.
                item.addItemTableBase(itemTableBase, true);
                itemMap.put(oid, item);
            }
        }

        // Detail tables are read only after itemMap is complete, because each of their rows is
        // matched by SOID against it.
        for (String tableKey : _dataTables.keySet()) {
            boolean isCurMainTable = mainTableKey.equalsIgnoreCase(tableKey);
            if (isCurMainTable)
                continue;

            MetaTable curTable = dataObject.getTable(tableKey);
            int tableMode = curTable.getTableMode();
            MetaColumn metaColumn = curTable.getSOIDColumn();
            String colName = metaColumn.getBindingDBColumnName();
            DataTable table = _dataTables.get(tableKey);
            table.beforeFirst();
            while (table.next()) {
                ItemRow row = new ItemRow();
                for (Iterator<MetaColumn> iter = curTable.iterator(); iter.hasNext();) {
                    MetaColumn col = iter.next();
                    if (col.getCache())
                        row.setValue(col.getKey(), table.getObject(col.getBindingDBColumnName()));
                }
                long soid = TypeConvertor.toLong(table.getObject(colName));
                // Rows with an SOID of zero or less are ignored; the first row for a table creates
                // its ItemTableBase and later ones join it, so three rows with SOID 10 give item
                // 10 one table holding three rows.
                if (soid > 0) {
                    Item item = itemMap.get(soid);
                    ItemTableBase itemTableBase = item.getItemTable(tableKey);
                    if (itemTableBase == null) {
                        itemTableBase = new ItemTableBase(_itemKey);
                        itemTableBase.setKey(tableKey);
                        itemTableBase.setTableMode(tableMode);
                        // isCurMainTable is always false here, since the main table was skipped
                        // above.
                        item.addItemTableBase(itemTableBase, isCurMainTable);
                    }
                    itemTableBase.addItemRow(row);
                }
            }
        }

        ArrayList<Item> result = new ArrayList<Item>();
        // The data object's display columns decide each item's caption.
        List<MetaColumn> noteColumns = dataObject.getDisplayColumns();
        for (Iterator<Item> it = itemMap.values().iterator(); it.hasNext();) {
            // set item caption
            Item item = it.next();
            item.setCaption(getCaption(item, noteColumns));

            result.add(item);
        }
        return result;
    }

    /**
     * Joins the display column values with single spaces, e.g. "A01" and "Steel" give "A01 Steel";
     * with no display columns it joins the Code and Name values the same way. Each value goes
     * through TypeConvertor.toString.
     */
    private String getCaption(Item _item, List<MetaColumn> _displayColumns) {
        StringBuffer caption = new StringBuffer();

        if ((_displayColumns == null) || (_displayColumns.size() <= 0)) {
            caption.append(TypeConvertor.toString(_item.getValue("Code"))).append(" "); //$NON-NLS-1$ //$NON-NLS-2$
            caption.append(TypeConvertor.toString(_item.getValue("Name"))); //$NON-NLS-1$
        } else {
            for (int i = 0; i < _displayColumns.size(); ++i) {
                if (i > 0) {
                    caption.append(" "); //$NON-NLS-1$
                }
                caption.append(TypeConvertor.toString((_item.getValue(_displayColumns.get(i).getKey()))));
            }
        }
        return caption.toString();
    }

    /**
     * Loads every item of the dictionary, optionally narrowed by the filter converted to SQL, with
     * _loadAttrs passed to the policy unchanged. Rights narrow the result unless _isIgnoreRights
     * is true or the operator holds all rights for _itemKey.
     */
    @Override
    public List<Item> getAllItems(DefaultContext _ctx, String _itemKey, IItemFilter _filter, int _loadAttrs, boolean _isIgnoreRights) throws Throwable {
        MidVE ve = _ctx.getVE();
        IDBManager dbManager = _ctx.getDBManager();
        IDictPolicy policy = DictPolicyFactory.INSTANCE.createDictPolicy(_ctx, _itemKey);
        ItemTableMetaDatas dictMetaData = policy.getItemTableMetaDatas(_itemKey);

        String filterSql = _filter == null ? null : ItemFilterUtil.getFilterSQL(_ctx, _filter);

        Map<String, PrepareSQL> psqlMap = policy.getAllItemSQL(filterSql, _loadAttrs);
        HashMap<String, DataTable> dataTables = new HashMap<String, DataTable>();

        IRightsProvider rightsProvider = RightsProviderFactory.getInstance().newRightsProvider(_ctx);
        PrepareSQL rightSQL = null;
        // rightSQL stays null when rights are ignored or complete, and then no rights clause is
        // added to any table's query.
        if(!_isIgnoreRights && !rightsProvider.getDictRights(_itemKey).hasAllRights()){
            rightSQL = OperatorRightsUtil.getDictRightSQL(_ctx.getVE(),_itemKey);
        }

        ItemTableMetaData mainTable = dictMetaData.getMainTable();
        String mainTableKey = mainTable.getKey();
        for (String tableKey : psqlMap.keySet()) {
            PrepareSQL psql = psqlMap.get(tableKey);

            ItemTableMetaData itemTable = (ItemTableMetaData) dictMetaData.get(tableKey);

            // The same rights subquery is applied to every table, matched on the OID column for
            // the main table and on the SOID column for the others, so detail rows are kept only
            // for permitted items.
            String colName;
            if(tableKey.equals(mainTableKey)){
                colName = itemTable.getOIDColumnName();
            }else{
                colName = itemTable.getSOIDColumnName();
            }
            String clusterCondition = ClusterUtil.createClusterCondition(_ctx,_itemKey,psql);
            String sql = DBUtil.appendSQLFilter(psql.getSQL(),clusterCondition);
            List<Object> parameters = psql.getPrepareValues();
            if(rightSQL != null){
                // The clause goes after the cluster filter, so its values are added after the
                // query's own values to keep placeholder order.
                sql += " AND " + colName + " IN (" + rightSQL.getSQL() + ")";
                parameters.addAll(rightSQL.getPrepareValues());
            }

            DataTable dt = dbManager.execPrepareQuery(sql,parameters);
            dataTables.put(tableKey, dt);
        }
        List<Item> items = createItems(ve, _itemKey, dataTables);
        return items;
    }

    /**
     * Same as the five-argument form, with rights enforced.
     */
    @Override
    public List<Item> getAllItems(DefaultContext _ctx, String _itemKey, IItemFilter _filter, int _loadAttrs) throws Throwable {
        return getAllItems(_ctx, _itemKey, _filter, _loadAttrs, false);
    }

    /**
     * Returns one page of matching items as item key and OID pairs: the policy's query gets the
     * cluster and rights filters, is wrapped in the database's limit syntax ordered by the main
     * table's sort columns, and the OID column of each row is read. row and row + count are the
     * limit bounds, e.g. row 20 and count 10 give 20 and 30.
     */
    @Override
    public List<ItemData> lookup(DefaultContext _ctx, String _itemKey, String _queryColumns, String _queryValue,
            IItemFilter _filter, ItemData _lastItem, int _paraIndex, int row, int count, boolean _isIgnoreRights) throws Throwable {
        VE ve = _ctx.getVE();
        IDBManager dbManager = _ctx.getDBManager();

        IDictPolicy policy = DictPolicyFactory.INSTANCE.createDictPolicy(_ctx, _itemKey);

        MetaDataObject dataObject = ve.getMetaFactory().getDataObject(_itemKey);

        PrepareSQL psql = new PrepareSQL();
        // Without explicit query columns the data object's defaults are used; in the type-4 case
        // they come from the data object of the last layer in its relation.
        if (_queryColumns == null || _queryColumns.isEmpty()) {
            if (dataObject.getSecondaryType() == 4) { // 公式字典
                MetaLayer metaLayer = (MetaLayer) dataObject.getRelation().get(dataObject.getRelation().size() - 1);
                _queryColumns = ve.getMetaFactory().getDataObject(metaLayer.getItemKey()).getQueryColumnsStr();
            } else {
                _queryColumns = dataObject.getQueryColumnsStr();
            }
        }
        String mainTableSortColumn;
        // In the type-4 case dataObject is switched to the last layer's data object, so the key
        // column read below is that layer's OID column.
        if (dataObject.getSecondaryType() == 4) { // 公式字典
            // 要根据公式字典的实现为字典决定排序
            MetaLayer metaLayer = (MetaLayer) dataObject.getRelation().get(dataObject.getRelation().size() - 1);
            mainTableSortColumn = policy.getItemTableMetaDatas(metaLayer.getItemKey()).getMainTable().getSortColumns();
            dataObject = ve.getMetaFactory().getDataObject(metaLayer.getItemKey());
        } else {
            mainTableSortColumn = policy.getItemTableMetaDatas(_itemKey).getMainTable().getSortColumns();
        }

        // This column serves both the rights clause and the reading of each result row.
        String keyColName = dataObject.getMainTable().getOIDColumn().getBindingDBColumnName();

        // Both branches build the same shape, query SQL plus cluster filter and an optional rights
        // clause whose values follow the query's; they differ only in whether the query columns
        // and value or empty strings go to the policy.
        if (_queryValue != null && _queryValue.length() > 0) {
            List<Object> values = new ArrayList<Object>();
            // The last argument is true here, while locate passes false for it.
            PrepareSQL queryPsql = policy.getQuerySQL(_queryColumns, _queryValue,
                    (_filter == null ? null : ItemFilterUtil.getFilterSQL(_ctx, _filter)), _lastItem, _paraIndex, true);

            String clusterCondition = ClusterUtil.createClusterCondition(_ctx,_itemKey,queryPsql);
            String querySQL = DBUtil.appendSQLFilter(queryPsql.getSQL(),clusterCondition);

            values.addAll(queryPsql.getPrepareValues());
            IRightsProvider rightsProvider = RightsProviderFactory.getInstance().newRightsProvider(_ctx);
            if(!_isIgnoreRights && !rightsProvider.getDictRights(_itemKey).hasAllRights()){
                // add filter
                PrepareSQL rightSQL = OperatorRightsUtil.getDictRightSQL(_ctx.getVE(),_itemKey);
                // getDictRightSQL may return null, and then no rights clause is added.
                if(rightSQL != null){
                    querySQL += " AND " + keyColName + " IN (" + rightSQL.getSQL() + ")";
                    values.addAll(rightSQL.getPrepareValues());
                }
            }

            // psql is still the fresh PrepareSQL created above, so it now holds exactly the
            // filtered query and its values.
            psql.setSQL(querySQL);
            psql.addAllValue(values);
        } else {
            // 取SQL
            psql = policy.getQuerySQL("", "",
                    (_filter == null ? null : ItemFilterUtil.getFilterSQL(_ctx, _filter)), _lastItem, _paraIndex, true);
            List<Object> values = new ArrayList<Object>();
            String clusterCondition = ClusterUtil.createClusterCondition(_ctx,_itemKey,psql);
            String querySQL = DBUtil.appendSQLFilter(psql.getSQL(),clusterCondition);
            IRightsProvider rightsProvider = RightsProviderFactory.getInstance().newRightsProvider(_ctx);
            if(!_isIgnoreRights && !rightsProvider.getDictRights(_itemKey).hasAllRights()){
                // add filter
                PrepareSQL rightSQL = OperatorRightsUtil.getDictRightSQL(ve,_itemKey);
                if(rightSQL != null){
                    querySQL += " AND " + keyColName + " IN (" + rightSQL.getSQL() + ")";
                    values.addAll(rightSQL.getPrepareValues());
                }
            }

            // psql already holds the policy's values and any the cluster condition put there, so
            // only the rights values are added.
            psql.setSQL(querySQL);
            psql.addAllValue(values);
        }

        // The values are read before psql is replaced by getLimitString's result, whose own values
        // then follow them.
        List<Object> allParas = psql.getPrepareValues();
        // 取Limit
        psql = dbManager.getLimitString(psql.getSQL(), mainTableSortColumn, true, row, row + count);

        // 追加Limit使用的参数
        allParas.addAll(psql.getPrepareValues());
        DataTable dt = dbManager.execPrepareQuery(psql.getSQL(), allParas);

        dt.beforeFirst();

        List<ItemData> items = new ArrayList<ItemData>();
        String itemKey = _itemKey;
        // When the result has an ITEMKEY column each row carries its own item key; otherwise every
        // result uses _itemKey.
        boolean hasKeyCol = dt.getMetaData().findColumnIndexByKey("ITEMKEY") > 0;
        while (dt.next()) {
            if (hasKeyCol)
                itemKey = dt.getString("ITEMKEY");
            Long keyOid = TypeConvertor.toLong(dt.getObject(keyColName));
            items.add(new ItemData(itemKey, keyOid));
        }
        return items;
    }

    /**
     * Finds the single item whose query column matches _queryValue and returns it as an item key
     * and OID pair, or null when nothing matches or the operator lacks rights on the found OID.
     */
    @Override
    public ItemData locate(DefaultContext _ctx, String _itemKey, String _queryColumns, Object _queryValue,
            IItemFilter _filter, ItemData _lastItem, int _count, boolean _isIgnoreRights) throws Throwable {
        VE ve = _ctx.getVE();
        IDBManager dbManager = _ctx.getDBManager();

        IDictPolicy policy = DictPolicyFactory.INSTANCE.createDictPolicy(_ctx, _itemKey);

        MetaDataObject dataObject = ve.getMetaFactory().getDataObject(_itemKey);
        // Defaults to the database column bound to the data object's first query column.
        if (_queryColumns == null || _queryColumns.isEmpty()) {
            _queryColumns = ((MetaColumn) dataObject.getQueryColumns().get(0)).getBindingDBColumnName();
        }

        // 取SQL
        PrepareSQL psql = policy.getQuerySQL(_queryColumns, _queryValue,
                (_filter == null ? null : ItemFilterUtil.getFilterSQL(_ctx, _filter)), _lastItem, _count, false);

        String clusterCondition = ClusterUtil.createClusterCondition(_ctx,_itemKey,psql);
        String querySQL = DBUtil.appendSQLFilter(psql.getSQL(),clusterCondition);

        DataTable dt = dbManager.execPrepareQuery(querySQL, psql.getPrepareValues());

        // More than one row throws; zero rows leave item null below.
        if (dt.size() > 1) {
            throw new RuntimeException(
                    "字典" + _itemKey + "查找字段[" + _queryColumns + "=" + _queryValue + "]时发现多个值.");
        }
        String tmpItemKey = _itemKey;
        if (dataObject.getSecondaryType() == 4) { // 公式字典
            // 可能是多层，取公式字典的最后一层
            MetaLayer metaLayer = (MetaLayer) dataObject.getRelation().get(dataObject.getRelation().size() - 1);
            dataObject = ve.getMetaFactory().getDataObject(metaLayer.getItemKey());
            tmpItemKey = metaLayer.getItemKey();
        }
        ItemData item = null;
        if (dt.first()) {
            Long oid = TypeConvertor
                    .toLong(dt.getObject(dataObject.getMainTable().getOIDColumn().getBindingDBColumnName()));
            item = new ItemData(tmpItemKey, oid);
        }
        // Rights are checked on the found OID against the item key resolved above, so in the
        // type-4 case the last layer's rights apply.
        if(!_isIgnoreRights && item != null){
            IRightsProvider rightsProvider = RightsProviderFactory.getInstance().newRightsProvider(_ctx);
            if(!rightsProvider.getDictRights(item.getItemKey()).hasRights(item.getOID())){
                // 没有权限
                item = null;
            }
        }

        return item;
    }

    /**
     * Returns the rows of the policy's parent query as item key (column 0) and OID (column 1)
     * pairs; a null item or an OID of zero or less gives an empty list without a query.
     */
    @Override
    public List<ItemData> getParentID(DefaultContext _ctx, String _itemKey, ItemData _item) throws Throwable {
        List<ItemData> result = new ArrayList<ItemData>();
        if(_item == null || _item.getOID() <= 0){
            return result;
        }

        IDBManager dbManager = _ctx.getDBManager();
        IDictPolicy policy = DictPolicyFactory.INSTANCE.createDictPolicy(_ctx, _itemKey);

        PrepareSQL psql = policy.getParentIDSQL(_item);
        String clusterCondition = ClusterUtil.createClusterCondition(_ctx,_itemKey,psql);
        String querySQL = DBUtil.appendSQLFilter(psql.getSQL(),clusterCondition);

        DataTable dataTable = dbManager.execPrepareQuery(querySQL, psql.getPrepareValues());
        dataTable.beforeFirst();
        while(dataTable.next()) {
            String itemKey = TypeConvertor.toString(dataTable.getObject(0));
            Long oid = TypeConvertor.toLong(dataTable.getObject(1));

            result.add(new ItemData(itemKey,oid));
        }

        return result;
    }

    /**
     * Same as the six-argument form, with rights enforced.
     */
    @Override
    public List<ItemData> getChildren(DefaultContext _ctx, String _itemKey, ItemData _item, int _level,
            IItemFilter _filter) throws Throwable {
        return getChildren(_ctx, _itemKey, _item, _level, _filter, false);
    }

    /**
     * _item must not be null, since its item key, not _itemKey, feeds the cluster condition. The
     * rights flag goes to the policy and no rights clause is added here; rows give item key in
     * column 0 and OID in column 1.
     */
    @Override
    public List<ItemData> getChildren(DefaultContext _ctx, String _itemKey, ItemData _item, int _level,
            IItemFilter _filter, boolean _isIgnoreRights) throws Throwable {
        IDBManager dbManager = _ctx.getDBManager();
        IDictPolicy policy = DictPolicyFactory.INSTANCE.createDictPolicy(_ctx, _itemKey);

        String filterSql = _filter == null ? null : ItemFilterUtil.getFilterSQL(_ctx, _filter);
        PrepareSQL psql = policy.getChildrenSQL(_item, filterSql, _level,_isIgnoreRights);
        String clusterCondition = ClusterUtil.createClusterCondition(_ctx,_item.getItemKey(),psql);
        String querySQL = DBUtil.appendSQLFilter(psql.getSQL(),clusterCondition);

        DataTable dataTable = dbManager.execPrepareQuery(querySQL, psql.getPrepareValues());
        dataTable.beforeFirst();

        List<ItemData> result = new ArrayList<ItemData>();
        while(dataTable.next()) {
            String itemKey = TypeConvertor.toString(dataTable.getObject(0));
            Long oid = TypeConvertor.toLong(dataTable.getObject(1));

            result.add(new ItemData(itemKey,oid));
        }

        return result;
    }
}
