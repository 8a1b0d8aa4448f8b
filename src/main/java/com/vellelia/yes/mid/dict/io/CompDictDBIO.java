/*
 * Reads items of a composite dictionary by asking an IDictPolicy from DictPolicyFactory for SQL
 * and running it on the context's database manager. An optional item filter is first turned into
 * SQL by ItemFilterUtil and handed to the policy. getAllItems collects OIDs and loads full items
 * through the inherited loadItems, while lookup, getParentID and getChildren build ItemData pairs
 * of item key and OID from the result rows. lookup also derives the sort order and paging from the
 * metadata of the last relation layer.
 */
package com.vellelia.yes.mid.dict.io;

import com.vellelia.yes.mid.dict.DictPolicyFactory;
import com.vellelia.yes.mid.dict.IDictPolicy;
import com.vellelia.yes.mid.dict.ItemFilterUtil;
import com.vellelia.yes.tools.preparesql.PrepareSQL;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaLayer;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.dict.Item;
import com.vellelia.yigo.struct.dict.ItemData;
import com.vellelia.yigo.tools.dict.IItemFilter;
import com.vellelia.yigo.tools.ve.VE;

import java.util.ArrayList;
import java.util.List;

public class CompDictDBIO extends DictDBIO {

	@Override
	public List<Item> getAllItems(DefaultContext context, String dictKey, IItemFilter filter, int stateMask, boolean ignoreSecurity) throws Throwable {

		IDBManager dbManager = context.getDBManager();
		IDictPolicy dictPolicy = DictPolicyFactory.INSTANCE.createDictPolicy(context, dictKey);
		PrepareSQL filterSQL = null;
		if (filter != null) {
			filterSQL = ItemFilterUtil.getFilterSQL(context, filter);
		}
		PrepareSQL prepareSQL = dictPolicy.getAllItemSQL(filterSQL, stateMask, ignoreSecurity);
		DataTable dtable = dbManager.execPrepareQuery(prepareSQL.getSQL(), prepareSQL.getPrepareValues());
		dtable.beforeFirst();
		List<Long> oids = new ArrayList<Long>();
		while (dtable.next()) {
			// Only the first result column is read, and it is converted to an OID.
			oids.add(TypeConvertor.toLong(dtable.getObject(0)));
		}
		List<Item> itemList = this.loadItems(context, dictKey, oids);
		return itemList;
	}

	@Override
	public List<Item> getAllItems(DefaultContext context, String dictKey, IItemFilter filter, int stateMask) throws Throwable {
		return this.getAllItems(context, dictKey, filter, stateMask, false);
	}

	@Override
	public List<ItemData> lookup(DefaultContext context, String dictKey, String columns, String where, IItemFilter filter, ItemData itemData, int stateMask, int offset, int limit,
			boolean ignoreRights, int queryMatchType) throws Throwable {
		VE ve = context.getVE();
		IDBManager dbManager = context.getDBManager();
		IDictPolicy dictPolicy = DictPolicyFactory.INSTANCE.createDictPolicy(context, dictKey);
		MetaDataObject metaObject = ve.getMetaFactory().getDataObject(dictKey);
		PrepareSQL prepareSQL = null;

		PrepareSQL conditionByFilter = null;
		String sortTemp = "";
		// The last layer of the relation supplies the item key; an empty relation list would make
		// this get fail.
		MetaLayer metaLayer = metaObject.getRelation().get(metaObject.getRelation().size() - 1);
		String itemKey = metaLayer.getItemKey();
		MetaDataObject itemObject = ve.getMetaFactory().getDataObject(itemKey);
		MetaTable table = null;
		if (columns == null || columns.isEmpty()) {
			columns = itemObject.getQueryColumnsStr();
		}
		table = itemObject.getMainTable();
		List<MetaColumn> sortList = table.getSortColumns();
		// Sort value 1 adds the bound column ascending, 2 adds it with desc, and any other value
		// is skipped; A with 1 and B with 2 give A,B desc after the leading comma is removed.
		if (sortList != null && !sortList.isEmpty()) {
			MetaColumn sortColumn = null;
			for (int i = 0; i < sortList.size(); i++) {
				sortColumn = sortList.get(i);
				if (sortColumn.getSort() == 1) {
					sortTemp += "," + sortColumn.getBindingDBColumnName();
				} else if (sortColumn.getSort() == 2) {
					sortTemp += "," + sortColumn.getBindingDBColumnName() + " desc";
				}
			}
			if (!sortTemp.isEmpty()) {
				sortTemp = sortTemp.substring(1);
			} else {
				// 如果没有到排序字段，那么则显示字典的第一个字段
				sortTemp = metaObject.getDisplayColumns().get(0).getBindingDBColumnName();
			}
		}
		// Rows are read back by this OID column name of the item's main table, not by position.
		String valueColum = table.getOIDColumn().getBindingDBColumnName();
		if (filter != null) {
			conditionByFilter = ItemFilterUtil.getFilterSQL(context, filter);
		}

		prepareSQL = dictPolicy.getQuerySQL(columns, where, conditionByFilter, itemData, stateMask, true, ignoreRights, queryMatchType);
		// The query's own values are captured before prepareSQL is replaced, since the limit
		// wrapper's PrepareSQL carries only its paging values.
		List<Object> list = prepareSQL.getPrepareValues();
		// A limit of zero or less disables paging; otherwise the end position offset + limit is
		// passed, which DMDBManager.getLimitString turns back into a count of limit rows.
		if (limit > 0) {
			prepareSQL = dbManager.getLimitString(prepareSQL.getSQL(), sortTemp, true, offset, offset + limit);
			// The paging placeholders sit at the end of the wrapped SQL, so their values are
			// appended after the query's values to keep the bind order.
			list.addAll(prepareSQL.getPrepareValues());
		}
		DataTable dtable = dbManager.execPrepareQuery(prepareSQL.getSQL(), list);

		dtable.beforeFirst();
		List<ItemData> itemDataList = new ArrayList<ItemData>();

		Long itemOID = 0l;
		String itemKeyValue = dictKey;
		// When the result has no ITEMKEY column, every row falls back to dictKey.
		boolean hasItemKeyColumn = dtable.getMetaData().findColumnIndexByKey("ITEMKEY") >= 0 ? true : false;

		while (dtable.next()) {
			if (hasItemKeyColumn) {
				itemKeyValue = dtable.getString("ITEMKEY");
			}
			// Each row yields one ItemData; the itemData parameter is overwritten here and is not
			// returned.
			itemOID = TypeConvertor.toLong(dtable.getObject(valueColum));
			itemData = new ItemData(itemKeyValue, itemOID.longValue());
			itemDataList.add(itemData);
		}
		return itemDataList;
	}

	@Override
	public List<ItemData> getParentID(DefaultContext context, String dictKey, ItemData item) throws Throwable {
		List<ItemData> list = new ArrayList<ItemData>();
		// A missing item or an OID of zero or less returns an empty list without querying.
		if (item == null || item.getOID() <= 0) {
			return list;
		}
		
		IDBManager dbManager = context.getDBManager();
		IDictPolicy dictPolicy = DictPolicyFactory.INSTANCE.createDictPolicy(context, dictKey);
		PrepareSQL prepareSQL = dictPolicy.getParentIDSQL(item);

		DataTable dtable = dbManager.execPrepareQuery(prepareSQL.getSQL(), prepareSQL.getPrepareValues());
		dtable.beforeFirst();
		while (dtable.next()) {
			// The parent SQL must return the item key in column 0 and the OID in column 1.
			String itemKeyValue = TypeConvertor.toString(dtable.getObject(0));
			Long itemOID = TypeConvertor.toLong(dtable.getObject(1));
			item = new ItemData(itemKeyValue, itemOID);
			list.add(item);
		}
		return list;
	}
	
	@Override
	public List<ItemData> getChildren(DefaultContext context, String dictKey, ItemData item, int stateMask, IItemFilter filter) throws Throwable {
		// Delegates with ignoreRights set to false.
		return this.getChildren(context, dictKey, item, stateMask, filter, false);
	}
	@Override
	public List<ItemData> getChildren(DefaultContext context, String dictKey, ItemData item, int stateMask, IItemFilter filter, boolean ignoreRights) throws Throwable {

		IDBManager dbManager = context.getDBManager();
		IDictPolicy dictPolicy = DictPolicyFactory.INSTANCE.createDictPolicy(context, dictKey);

		PrepareSQL filterSql = null;
		if (filter != null) {
			filterSql = ItemFilterUtil.getFilterSQL(context, filter);
		}

		PrepareSQL prepareSQL = dictPolicy.getChildrenSQL(item, filterSql, stateMask, ignoreRights);
		DataTable dtable = dbManager.execPrepareQuery(prepareSQL.getSQL(), prepareSQL.getPrepareValues());
		dtable.beforeFirst();
		List<ItemData> itemDataList = new ArrayList<ItemData>();
		ItemData itemData = null;
		while (dtable.next()) {
			// Like getParentID, this expects the item key in column 0 and the OID in column 1 of
			// each child row.
			String itemKeyValue = TypeConvertor.toString(dtable.getObject(0));
			Long itemOID = TypeConvertor.toLong(dtable.getObject(1));
			itemData = new ItemData(itemKeyValue, itemOID.longValue());
			itemDataList.add(itemData);
		}
		return itemDataList;
	}

}
